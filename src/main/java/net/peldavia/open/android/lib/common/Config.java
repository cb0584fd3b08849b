/*
 * Holds the server host names and the HTTP base URLs built from them, which the engine classes
 * extend with a path, plus a static KEY that stays null until some code assigns it.
 */
package net.peldavia.open.android.lib.common;

public class Config {
	private static final String IP_ADDRESS = "open.sv.example";

	private static final String COL_IP_ADDRESS = "clt.sv.example";

	private static final String OAUTH_IP_ADDRESS = "oauth.sv.example";

	public static final String ROOT_URL = "http://" + IP_ADDRESS + "/ChihiroIndoorOpen/open/handler";
	public static final String ROOT_SHARE_URL = "http://" + IP_ADDRESS + "/ChihiroIndoorCollection/admin/base";
	public static final String ROOT_COL_URL = "http://" + COL_IP_ADDRESS + "/ChihiroIndoorCollection/col/handler";
	// oauth地址
	public static final String OAUTH_URL = "http://" + OAUTH_IP_ADDRESS + "/ChihiroIndoorOauth/oauth/handler";

	public static String KEY;
}
