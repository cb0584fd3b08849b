/*
 * Backs the main screen. It resolves the user's portrait resource from the cached user object and
 * requests the city list. It sends a positioning request built from a raw location plus the latest
 * Wi-Fi scan, stores a located city as both the selected and the current city, and wraps
 * ObjectCacheUtil for saving and reading named objects. Every cache access goes through mContext,
 * and getPortraitId reads the same "user" key that saveObject can write.
 */
package net.peldavia.view.main.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.model.CityInfo;
import net.peldavia.model.LocationInfo;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.callback.IndoorCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.base.WiFiReading;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.open.android.lib.model.builder.IndoorBuilder;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.util.ResUtil;
import net.peldavia.view.BaseModel;

public class MainModel extends BaseModel {


    public MainModel(Context context) {
        super(context);
    }


    /**
     * 获取用户头像
     *
     * @return 头像
     */
    public int getPortraitId() {
        int id;
        User user = (User) ObjectCacheUtil.readObject(mContext, "user");
        if (user != null) {
            // ".png" is stripped so the head name can be looked up as a resource name, e.g.
            // "face2.png" becomes "face2"; replace removes every occurrence, not just a trailing
            // one.
            String head = user.getHead().replace(".png", "");
            id = ResUtil.getResId(head);
        } else {
            // With no cached user, the default portrait is used.
            id = R.mipmap.user_icon;
        }
        return id;
    }

    /**
     * 请求获取城市列表
     *
     * @param cityCallBack 回调
     */
    public void reqCityList(CityCallBack cityCallBack) {
        manager.reqCityList(new CityBuilder(), cityCallBack);
    }

    /**
     * 请求定位定位
     *
     * @param locationInfo 原始定位
     * @param wm           WifiManager
     * @param callBack     回调
     */
    public void reqIndoor(LocationInfo locationInfo, WifiManager wm, IndoorCallBack callBack) {
        //		read current wifi
        manager.reqIndoor(new IndoorBuilder(locationInfo.getLatitude(), locationInfo.getLongitude(),
                getCurrentWifis(wm)), callBack);
    }


    /**
     * 保存定位城市
     *
     * @param city 城市
     */
    public void saveLocationCityInfo(City city) {
        CityInfo cityInfo = new CityInfo(city.getUuid(), city.getName(), city.getLat(), city
                .getLon());
        // The selected and the current city are both given this one CityInfo; the other models in
        // this package key their requests on SELECT_CITY.cityUuid.
        Position.SELECT_CITY.setCityInfo(cityInfo);
        Position.CURRENT_CITY.setCityInfo(cityInfo);
    }

    /**
     * 获取当前的wifi
     *
     * @param wm WifiManager
     * @return 当前wifi
     */
    public List<WiFiReading> getCurrentWifis(WifiManager wm) {
        List<WiFiReading> wifiList = new ArrayList<>();
        // getScanResults returns the last completed scan without starting a new one, so readings
        // can be stale, and an empty scan gives an empty list.
        List<ScanResult> resultList = wm.getScanResults();
        WiFiReading w;
        for (ScanResult sr : resultList) {
            w = new WiFiReading();
            w.setBssid(sr.BSSID);
            // level is the signal strength in dBm, as Android reports it.
            w.setRssi(sr.level);
            w.setSsid(sr.SSID);
            wifiList.add(w);
        }
        return wifiList;
    }

    /**
     * 保存一个obj
     *
     * @param objName obj名字
     * @param obj     obj
     */
    public void saveObject(String objName, Object obj) {
        ObjectCacheUtil.saveObject(mContext, objName, obj);
    }

    /**
     * 读取obj
     *
     * @param objName obj名字
     * @return obj
     */
    public Object readObject(String objName) {
        return ObjectCacheUtil.readObject(mContext, objName);
    }
}
