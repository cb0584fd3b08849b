/*
 * Plain holder for a push message's content and title, each a String read and written through its
 * own getter and setter.
 */
package net.peldavia.open.android.lib.model.base;

public class Message {
	
	private String pushMessageContent;	// String 推送内容
	private String pushMessageTitle;	// String 推送标题
	
	public String getPushMessageContent() {
		return pushMessageContent;
	}
	public void setPushMessageContent(String pushMessageContent) {
		this.pushMessageContent = pushMessageContent;
	}
	public String getPushMessageTitle() {
		return pushMessageTitle;
	}
	public void setPushMessageTitle(String pushMessageTitle) {
		this.pushMessageTitle = pushMessageTitle;
	}

	
}
