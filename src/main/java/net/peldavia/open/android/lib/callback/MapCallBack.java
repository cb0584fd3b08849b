package net.peldavia.open.android.lib.callback;

/**
 * 地图回调
 */
public interface MapCallBack {
    /**
     * @param mapFile 地图文件
     */
    void onReceiveMap(byte[] mapFile);
}
