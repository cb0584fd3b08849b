package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.Indoor;

/**
 * 室内信息回调
 */
public abstract class IndoorCallBack extends BaseCallBack {
    /**
     * 获取室内数据成功
     * @param indoorDetail 室内信息
     */
    public abstract void onReceiveIndoor(Indoor indoorDetail);
}
