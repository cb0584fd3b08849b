/*
 * Feedback request built from a parameter map, passing 10003 and the map to ReqCmd. content is
 * handed to setIfNotNull, while platform, version, model and imei are copied straight from the
 * map.
 */
package net.peldavia.open.android.lib.model.base;

import java.util.HashMap;

/**
 * 意见反馈 BugReport 的基础信息
 */
public class ReqCmdBugReport extends ReqCmd {
	
	public static final String PLATFORM = "platform";
	public static final String VERSION = "version";
	public static final String MODEL = "model";
	public static final String IMEI = "imei";
	public static final String NET = "net";
	
	private String platform;
	private String version;
	private String model;
	private String imei;
	private String content;

	
	public ReqCmdBugReport(HashMap<String, Object> maps) {
		super(10003, maps);
		// 添加反馈内容;
		setIfNotNull("content", maps);
		// 添加基础数据：平台，版本号，手机型号，手机唯一标识;
		this.platform = (String) maps.get(PLATFORM);
		// The version is read from the appVersion key, not from the VERSION key.
		this.version = (String) maps.get("appVersion");
		this.model = (String) maps.get(MODEL);
		this.imei = (String) maps.get(IMEI);
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
