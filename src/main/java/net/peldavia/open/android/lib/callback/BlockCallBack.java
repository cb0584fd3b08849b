package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.Block;

/**
 * block列表回调
 */
public abstract class BlockCallBack extends BaseCallBack {

    /**
     * block请求成功
     *
     * @param blockList  列表
     * @param totalCount 总数
     */
    public abstract void onReceiveBlock(List<Block> blockList, int totalCount);
}
