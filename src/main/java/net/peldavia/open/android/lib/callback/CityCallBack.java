package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.City;

/**
 * 城市列表回调
 */
public abstract class CityCallBack extends BaseCallBack {
    /**
     * 城市列表获取成功
     *
     * @param cityList   城市列表
     * @param totalCount 总数
     */
    public abstract void onReceiveCityList(List<City> cityList, int totalCount);
}
