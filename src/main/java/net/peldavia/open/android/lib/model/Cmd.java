package net.peldavia.open.android.lib.model;

import java.util.ArrayList;

/**
 * Reply envelope of every request: result code and message, the items of type T with the total
 * number of matching rows, the session (login) or token (key request), and the label of the
 * request it answers, set on the client side.
 */
public class Cmd<T> {

	private int resultCode;
	private String resultMsg;
	private ArrayList<T> items;
	/**
	 * 总条数
	 */
	private int totalNum;
	/**
	 * 会话序号
	 */
	private String session;
	/**
	 * 身份标识token
	 */
	private String token;
	/**
	 * 标签
	 */
	private String lable;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public String getSession() {
		return session;
	}

	public String getToken() {
		return token;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}
}
