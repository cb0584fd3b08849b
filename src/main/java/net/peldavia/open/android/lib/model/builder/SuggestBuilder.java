/*
 * Puts all eight suggestion fields into the map when constructed, each under its own key, and
 * offers no optional setters.
 */
package net.peldavia.open.android.lib.model.builder;

public class SuggestBuilder extends BaseBuilder {

	public static final String TYPE = "type";
	public static final String PLATFORM = "platform";
	public static final String VERSION = "version";
	public static final String SYS = "sys";
	public static final String MODEL = "model";
	public static final String IMEI = "imei";
	public static final String PHONE = "phone";
	/**
	 * This content key is Content with a capital C, unlike the lower-case content key used by
	 * BugBuilder.
	 */
	public static final String CONTENT = "Content";

	public SuggestBuilder(String type, String platform, String version,
			String sys, String model, String imer, String phone, String content) {
		
		paramMaps.put(TYPE, type);
		paramMaps.put(PLATFORM, platform);
		paramMaps.put(VERSION, version);
		paramMaps.put(SYS, sys);
		paramMaps.put(MODEL, model);
		// The imer argument is stored under the imei key.
		paramMaps.put(IMEI, imer);
		paramMaps.put(PHONE, phone);
		paramMaps.put(CONTENT, content);
		
	}

}
