package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.BlockDetail;

/**
 * block详情回调
 */
public abstract class BlockDetailCallBack extends BaseCallBack {
    /**
     * block详情请求成功
     *
     * @param data 详情
     */
    public abstract void onReceiveBlockDetail(BlockDetail data);
}
