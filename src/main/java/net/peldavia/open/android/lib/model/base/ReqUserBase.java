/*
 * Base request fields filled from a parameter map: the given cmd, plus platform, version, model,
 * imei and net_2 read from fixed keys. setIfNotNull copies one optional map value onto a property
 * of the same name through PropertyUtil.
 */
package net.peldavia.open.android.lib.model.base;

import java.util.HashMap;

import net.peldavia.open.android.lib.util.PropertyUtil;

/**
 * 用户请求的基础参数
 * 
 */
public class ReqUserBase {

	private int cmd;
	private String platform;
	private String version;
	private String model;
	private String imei;
	// 字段名即序列化后的键名
	private int net_2;

	private final static String PLATFORM = "platform";
	private final static String VERSION = "version";
	private final static String MODEL = "model";
	private final static String IMEI = "imei";
	private final static String NET = "net";

	public ReqUserBase(int cmd, HashMap<String, Object> paramsMaps) {
		this.cmd = cmd;
		this.platform = (String) paramsMaps.get(PLATFORM);
		this.version = (String) paramsMaps.get("appVersion");
		this.model = (String) paramsMaps.get(MODEL);
		this.imei = (String) paramsMaps.get(IMEI);
		// netType must be present as an Integer. A missing value fails on unboxing with
		// NullPointerException, and a value of another type fails with ClassCastException.
		this.net_2 = (Integer) paramsMaps.get("netType");
	}

	protected void setIfNotNull(String pro, HashMap<String, Object> paramsMaps) {
		Object proValue = paramsMaps.get(pro);
		if (proValue != null) {
			PropertyUtil.setProperty(this, pro, proValue);
		}
	}
}
