/*
 * Generic reply envelope holding a command number, a list of items of type T, a result code and
 * message, plus session, label, token and total count; getType builds the Gson Type needed to
 * deserialize a Cmd for a given item type.
 */
package net.peldavia.mapsdk.net.model;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class Cmd<T> {

	/**
	 * The item type is taken from the argument: a Type or Class is used as is, any other object by its class.
	 */
	public static  <D> Type getType(D d) {
		
		if (d == null) {
			// Without an argument the type is built from the type variable D itself, so it names
			// no concrete item class.
			return new TypeToken<Cmd<D>>() {}.getType();
		}
		// Class itself implements Type, so passing Foo.class yields item type Foo, and passing a
		// Foo instance also yields Foo through getClass.
		Type itemType = d instanceof Type ? (Type) d : d.getClass();
		Type type = TypeToken.getParameterized(Cmd.class, itemType).getType();
		return type;
    }
	
	private int cmd ;
	private ArrayList<T> items;

	private int resultCode;
	/**
	 * 会话序号
	 */
	private String session;
	/**
	 * 标签
	 */
	private String lable;
	/**
	 * 身份标识token
	 */
	private String token;
	/**
	 * 总条数
	 */
	private int totalNum;
	private String resultMsg;
	public Cmd(){
	}

	public int getCmd() {
		return cmd;
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public String getLable() {
		return lable;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
	
	
	public String getSession() {
		return session;
	}

	public String getToken() {
		return token;
	}
	
	public int getTotalNum() {
		return totalNum;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public void setItems(ArrayList<T> items) {
		this.items = items;
	}
	
	public void setLable(String lable) {
		this.lable = lable;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	@Override
	public String toString() {
		// Only cmd, items, resultCode and resultMsg are printed; items is appended through its own
		// toString.
		StringBuilder builder = new StringBuilder();
		builder.append("Cmd [cmd=");
		builder.append(cmd);
		builder.append(", items=");
		builder.append(items);
		builder.append(", resultCode=");
		builder.append(resultCode);
		builder.append(", resultMsg=");
		builder.append(resultMsg);
		builder.append("]");
		return builder.toString();
	}
}
