/*
 * Names shared by the database layer: the content provider authority used to build each table's
 * content URI, the table names, and a date-time pattern string.
 */
package net.peldavia.db;

public class DBConstant {

    public static final String AUTHORITY = "com.mapout.provider";

    // 城市表名
    public final static String CITY_TABLE = "city";
    // 大楼/医院-收藏、取消收藏、查询收藏表名
    public final static String COLLECTION_TABLE = "collection";
    // 大楼/医院-历史
    public final static String HISTORY_TABLE = "history";
    //ibeacon
    public final static String IBEACON_TABLE = "iBeacon";
    //timeCount
    public final static String TIMECOUNT_TABLE = "timeCount";


    public final static String SEARCH_TABLE = "search";

    // 新建、更新时间格式
    public static final String DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
