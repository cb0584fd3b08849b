package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.SiteAreaDetail;

/**
 * 配图介绍详情回调
 */
public abstract class SiteAreaDetailCallBack extends BaseCallBack {
    /**
     * @param data 配图介绍详情
     */
    public abstract void onReceiveSiteAreaDetail(SiteAreaDetail data);
}
