package net.peldavia.open.android.lib.callback;

/**
 * style回调
 */
public interface MapStyleCallBack {
    /**
     * @param styleFile    style文件
     * @param styleVersion style版本号
     */
    void onReceiveMapStyle(byte[] styleFile, int styleVersion);
}
