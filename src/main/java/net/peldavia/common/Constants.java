/*
 * Shared constants: type codes that CollectionTable matches, with ALL (-1) meaning no type filter,
 * plus storage key names.
 */
package net.peldavia.common;

public class Constants {

	public static final int BUILDING = 0;
	public static final int UNIT = 1;
	public static final int HOSPITAL = 2;
	public static final int DEPARTMENTS = 3;
	public static final int ALL = -1;

	public static final String SP_SESSION = "session";
	public static final String SP_APATCH_VERSION = "apatchVersion";
	public static final String SP_USER="user";
	
	/**
	 * Evaluates to 604,800,000 ms, within int range.
	 */
	public static final int CACHE_LIMIT_TIME = 1000 * 60 * 60 * 24 * 7;        //缓存有效期一个星期

	public static String BUILDING_TYPE_UUID = "";

}
