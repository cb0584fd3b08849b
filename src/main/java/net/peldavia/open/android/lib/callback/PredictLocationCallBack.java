package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.PredictLoc;

/**
 * 预测楼层回调
 */
public abstract class PredictLocationCallBack extends BaseCallBack {

    /**
     *
     * @param predictLocList 预测楼层
     */
    public abstract void onReceivePredictLocationList( List<PredictLoc> predictLocList);
}
