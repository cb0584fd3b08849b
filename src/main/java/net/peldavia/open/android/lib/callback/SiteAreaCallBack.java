package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.SiteArea;

/**
 * 配图介绍回调
 */
public abstract class SiteAreaCallBack extends BaseCallBack {
    /**
     *配图介绍列表获取成功
     * @param data 配图介绍
     */
    public abstract void onReceiveSiteAreaList(List<SiteArea> data);
}
