/*
 * Holds the endpoint addresses of the open, collection and oauth services as string constants. Of
 * these, only SYS_URL is used by the shown code, as the target of the token request.
 */
package net.peldavia.open.android.lib.net;

public class URLHelper {

    /**
     * TokenEngine posts the key and device data here to obtain a token.
     */
    public static final String SYS_URL = "https://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/sys";
    /**
     * Collection service system handler, on a different host from the open service.
     */
    public static final String COL_SYS_URL = "http://clt.sv.vendor.example/ChihiroIndoorCollection/col/handler/sys";
    public static final String COL_SUGGEST_URL = "http://clt.sv.vendor.example/ChihiroIndoorCollection/col/handler/suggest";
    /**
     * System handler of the oauth service, on its own host.
     */
    public static final String OAUTH_SYS_URL = "http://oauth.sv.vendor.example/ChihiroIndoorOauth/oauth/handler/sys";
    /**
     * Open-service handlers share one host and path prefix and differ only in the last segment.
     */
    public static final String BLOCK_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/block";
    public static final String BUILDING_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/building";
    public static final String BUILDING_TYPE_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/buildingtype";
    public static final String CATEGORY_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/category";
    /**
     * Upload handler under the collection service's handler path.
     */
    public static final String COL_UPLOAD_URL = "http://clt.sv.vendor.example/ChihiroIndoorCollection/col/handler/upload/up";
    public static final String FLOORPLAN_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/floorplan";
    public static final String PROVIENCE_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/provience";
    public static final String COLLECTION_PATH_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/collection";
    public static final String LOCATION_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/location";
    public static final String SITEAREA_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/sitearea";
    /**
     * These share-page addresses end with an empty uuid query parameter, so each is complete only
     * once an identifier is appended.
     */
    public static final String SHARE_BUILDING = "http://open.sv.vendor.example/ChihiroIndoorCollection/admin/base/building.do?action=shareDetail&uuid=";
    public static final String SHARE_UNIT = "http://open.sv.vendor.example/ChihiroIndoorCollection/admin/base/unit.do?action=shareDetail&uuid=";
    public static final String IBEACON_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/ibeacon";
    public static final String UNIT_TYPE_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/unittype";
    public static final String UNIT_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/unit";
    public static final String SCENIC_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/scenic";
    public static final String CITY_URL = "http://open.sv.vendor.example/ChihiroIndoorOpen/open/handler/city";
}
