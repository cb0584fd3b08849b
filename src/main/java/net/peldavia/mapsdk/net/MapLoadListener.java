package net.peldavia.mapsdk.net;

import java.util.List;

import net.peldavia.mapsdk.model.MapInfo;

public interface MapLoadListener {

    /**
     * @param stylePath 地图style路径
     * @param mapInfos 地图列表
     */
    void onMapInfo(String stylePath, List<MapInfo> mapInfos);

    /**
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 加载完成
     */
    void onFinished();
}
