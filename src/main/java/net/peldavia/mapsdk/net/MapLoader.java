/*
 * Loads a map in two cached stages, the style file and then the map database, each downloaded only
 * when its cached copy is missing, under 10 bytes, or a day old. loadMap either continues to
 * downloadDb or lets StyleFileCallback write the style and call downloadDb. downloadDb either
 * parses the cached database or lets DbFileCallback unzip a fresh one and call parseAndNotify. The
 * listener gets onMapInfo then onFinished, or onError then onFinished. loadMap must run first
 * because it sets the listener and the NetworkManager that downloadDb uses.
 */
package net.peldavia.mapsdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.peldavia.mapsdk.map.AssetCopier;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.net.codes.RequestParams;
import net.peldavia.mapsdk.net.model.ReqMap;
import net.peldavia.mapsdk.net.model.ReqStyle;
import net.peldavia.mapsdk.net.storage.CacheDirs;
import net.peldavia.mapsdk.net.util.JsonCrypto;
import net.peldavia.mapsdk.net.util.MapFileScanner;

/**
 * 优先使用本地缓存的style与地图数据，缓存需要更新时下载、解压并解析地图，
 * 结果通过回调返回
 */
public class MapLoader {

    /**
     * Directory mapDir/<mapId> holding the extracted database; set in downloadDb and read by
     * DbFileCallback and parseAndNotify.
     */
    String dbPath;
    /**
     * Path of the style file passed to onMapInfo; set in loadMap for a cached style or by
     * StyleFileCallback after a download.
     */
    String stylePath;
    private NetworkManager netManager;
    /**
     * Callbacks read this field when their response arrives, so they report to the listener of the
     * latest loadMap call.
     */
    MapLoadListener listener;
    private Handler handler = new MainThreadHandler(this, Looper.getMainLooper());

    final void parseAndNotify(String mapId) {
        ArrayList<MapInfo> mapList = new ArrayList<>();
        // Fills mapList from the files under dbPath for this map id.
        MapFileScanner.loadMapInfos(dbPath, mapId, mapList);
        listener.onMapInfo(stylePath, mapList);
        listener.onFinished();
    }

    final void downloadDb(HashMap<String, Object> body, String mapId) {
        String fileName = mapId + ".zip";
        File mapFile = new File(CacheDirs.mapDir, fileName);
        // needsDownload creates mapDir when it is absent, which forces a download.
        boolean needsDownloadDb = needsDownload(CacheDirs.mapDir, mapFile);
        // Set before either branch so that the download callback and the direct parse use the same
        // directory.
        dbPath = CacheDirs.mapDir.getAbsolutePath() + "/" + mapId;
        if (needsDownloadDb) {
            // Adds the map id to the request body that ReqMap wraps for the database request.
            body.put("uuid", mapId);
            String data = JsonCrypto.encodeJson(new ReqMap(body));
            FileResponseCallback callback = new DbFileCallback(this, mapFile, mapId);
            callback.setTag("downloadDb");
            ByteRequest request = new ByteRequest("https://api.mapsdk.example/service/open/handler/building", data, callback);
            request.setTag(MapLoader.class.getSimpleName());
            // RequestManager2 drops a new request whose label matches one still pending, and the
            // callback's tag must equal this label for removal.
            request.setLable("downloadDb");
            netManager.addRequest(request);
        } else {
            //不下载数据库，直接解析地图数据
            parseAndNotify(mapId);
        }
    }

    /**
     * Returns true when the directory had to be created, or when the file is missing, shorter than
     * 10 bytes, or modified at least 86,400,000 ms ago. Example: a file written 25 hours ago gives
     * ms = 90,000,000 and is downloaded again; one written 2 hours ago with 10 or more bytes is
     * kept.
     */
    private static boolean needsDownload(File staticStylePath, File cachedStyle) {
        boolean needsDownload;
        if (!staticStylePath.exists()) {
            staticStylePath.mkdirs();
            needsDownload = true;
        } else {
            if (cachedStyle.exists()) {
                long ms = Calendar.getInstance().getTimeInMillis() - cachedStyle.lastModified();
                //缓存文件过小，或经过时间达到1天时，重新下载
                if (cachedStyle.length() < 10L || ms >= 24L * 60L * 60L * 1000L) {
                    needsDownload = true;
                } else {
                    needsDownload = false;
                }
            } else {
                needsDownload = true;
            }
        }
        return needsDownload;
    }


    public final void loadMap(String mapId, MapLoadListener listener) {
        this.listener = listener;
        netManager = NetworkManager.getInstance();
        // Style cache location inside styleDir; StyleFileCallback writes the downloaded style to
        // exactly this file.
        File styleDir = new File(CacheDirs.styleDir, CacheDirs.styleDirName);
        boolean needsDownloadStyle = needsDownload(CacheDirs.styleDir, styleDir);
        // Base request parameters, reused for the database request after the style stage.
        HashMap<String, Object> body = RequestParams.build(AssetCopier.getInstance().getContext());
        if (!needsDownloadStyle) {
            stylePath = styleDir.getAbsolutePath();
            downloadDb(body, mapId);
        } else {
            String data = JsonCrypto.encodeJson(new ReqStyle(body));
            FileResponseCallback callback = new StyleFileCallback(this, styleDir, body, mapId);
            callback.setTag("downloadStyle");
            ByteRequest request = new ByteRequest("https://api.mapsdk.example/service/open/handler/building", data, callback);
            request.setTag(MapLoader.class.getSimpleName());
            request.setLable("downloadStyle");
            netManager.addRequest(request);
        }
    }
}
