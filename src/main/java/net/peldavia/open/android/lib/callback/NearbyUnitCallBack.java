package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.NearbyUnit;

/**
 * 附近商户回调
 */
public abstract class NearbyUnitCallBack extends BaseCallBack {

    /**
     * 附近商户列表成功获取
     * @param nearbyUnit 附近商户列表
     */
    public abstract void onReceiveNearbyUnit(NearbyUnit nearbyUnit);
}
