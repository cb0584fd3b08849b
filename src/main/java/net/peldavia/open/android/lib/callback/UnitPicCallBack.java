package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.UnitPic;

/**
 * 商户图片回调
 */
public abstract class UnitPicCallBack extends BaseCallBack {
    /**
     *商户图片获取成功信息
     * @param data 商户图片
     */
    public abstract void onReceiveUnitPic(UnitPic data);
}
