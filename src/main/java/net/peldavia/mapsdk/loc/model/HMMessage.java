/*
 * Push message with a title and content text that can be carried across an Android Parcel;
 * writeToParcel and the Parcel constructor must agree on field order, and CREATOR ties them
 * together.
 */
package net.peldavia.mapsdk.loc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HMMessage implements Parcelable {

	private String pushMessageContent;
	private String pushMessageTitle;

	public String getPushMessageContent() {
		return pushMessageContent;
	}

	public String getPushMessageTitle() {
		return pushMessageTitle;
	}

	public void setPushMessageContent(String pushMessageContent) {
		this.pushMessageContent = pushMessageContent;
	}

	public void setPushMessageTitle(String pushMessageTitle) {
		this.pushMessageTitle = pushMessageTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Content is written before title; swapping these lines alone would make a received
		// message show its content as its title.
		dest.writeString(this.pushMessageContent);
		dest.writeString(this.pushMessageTitle);
	}

	/**
	 * Reads content then title, matching writeToParcel.
	 */
	protected HMMessage(Parcel in) {
		this.pushMessageContent = in.readString();
		this.pushMessageTitle = in.readString();
	}

	public HMMessage(){
		
	}
	
	public static final Creator<HMMessage> CREATOR = new Creator<HMMessage>() {
		@Override
		public final HMMessage createFromParcel(Parcel source) {
			return new HMMessage(source);
		}

		@Override
		public final HMMessage[] newArray(int size) {
			return new HMMessage[size];
		}
	};
}
