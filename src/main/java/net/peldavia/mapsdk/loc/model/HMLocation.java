/*
 * Mutable location record of latitude, longitude, floor plan identifier and integer accuracy that
 * can be sent through an Android Parcel; CREATOR rebuilds it with the protected Parcel
 * constructor.
 */
package net.peldavia.mapsdk.loc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HMLocation implements Parcelable {

	private double lat;
	private double lon;
	private String floorPlanUuid;
	private int accuracy;

	public int getAccuracy() {
		return accuracy;
	}

	public String getFloorPlanUuid() {
		return floorPlanUuid;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setFloorPlanUuid(String floorPlanUuid) {
		this.floorPlanUuid = floorPlanUuid;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(floorPlanUuid);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeInt(accuracy);
	}

	/**
	 * Mirror of writeToParcel, called from CREATOR.createFromParcel.
	 */
	protected HMLocation(Parcel in) {
		floorPlanUuid = in.readString();
		lat = in.readDouble();
		lon = in.readDouble();
		accuracy = in.readInt();
	}

	public HMLocation() {
	}

	public static final Creator<HMLocation> CREATOR = new Creator<HMLocation>() {
		@Override
		public final HMLocation createFromParcel(Parcel in) {
			return new HMLocation(in);
		}

		@Override
		public final HMLocation[] newArray(int size) {
			return new HMLocation[size];
		}
	};
}
