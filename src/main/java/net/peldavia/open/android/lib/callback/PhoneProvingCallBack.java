package net.peldavia.open.android.lib.callback;

/**
 * 手机验证码回调
 */
public abstract class PhoneProvingCallBack extends BaseCallBack {
    /**
     * 成功返回
     */
    public abstract void onReceivePhoneProving();
}
