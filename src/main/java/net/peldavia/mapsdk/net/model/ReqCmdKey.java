/*
 * Request body for the key and initialization call, with command number 10001, filled from a map
 * of device details plus a separately passed key.
 */
package net.peldavia.mapsdk.net.model;

import java.util.HashMap;

/**
 * 初始化+key请求数据结构
 */
public class ReqCmdKey {
	
	public static final String PLATFORM = "platform";
	public static final String VERSION = "version";
	public static final String MODEL = "model";
	public static final String IMEI = "imei";
	public static final String NET = "net";
	public static final String KEY = "key";
	
	
	/**
	 * Stays 10001 unless setCmd changes it, since the constructor does not touch it.
	 */
	private int cmd = 10001;// 协议号
	private String platform;
	private String version;
	private String model;
	private String imei;
	private int net;
	private String secureCode;
	private String key;

	public ReqCmdKey(String key, HashMap<String, Object> map) {
		this.platform = (String) map.get(PLATFORM);
		// Version and network type are read from the appVersion and netType entries, not from the
		// VERSION and NET constant names; a missing netType throws NullPointerException on
		// unboxing.
		this.version = (String) map.get("appVersion");
		this.model = (String) map.get(MODEL);
		this.imei = (String) map.get(IMEI);
		this.net = (Integer) map.get("netType");
		this.secureCode = (String) map.get("secureCode");
		// The key comes from the argument, not from the map's KEY entry.
		this.key = key;
	}

	public int getCmd() {
		return cmd;
	}

	public String getImei() {
		return imei;
	}

	public String getKey() {
		return key;
	}

	public String getModel() {
		return model;
	}

	public int getNet() {
		return net;
	}

	public String getPlatform() {
		return platform;
	}

	public String getVersion() {
		return version;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
