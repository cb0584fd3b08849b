/*
 * Builds the key request with protocol number 10001: the base sets the number and the network
 * type, and this class reads the device's platform, version, model, imei and secureCode from the
 * same map and stores the key it is given.
 */
package net.peldavia.open.android.lib.model.base;

import java.util.HashMap;

/**
 * 初始化+key请求数据结构: the key with the device's data.
 */
public class ReqCmdKey extends ReqCmd {

	private String platform;
	private String version;
	private String model;
	private String imei;
	private String secureCode;
	private String key;

	public ReqCmdKey(String key, HashMap<String, Object> map) {
		// Runs first and reads "netType", so a map without it fails here, before any device field
		// is read.
		super(10001, map);
		// Each device field is a plain cast: a missing key leaves null, and a value that is not a
		// String throws ClassCastException.
		this.platform = (String) map.get("platform");
		// The version comes from "appVersion".
		this.version = (String) map.get("appVersion");
		this.model = (String) map.get("model");
		this.imei = (String) map.get("imei");
		this.secureCode = (String) map.get("secureCode");
		this.key = key;
	}
}
