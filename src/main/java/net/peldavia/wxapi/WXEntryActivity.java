package net.peldavia.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

//微信授权登录回调
public class WXEntryActivity extends WXCallbackActivity {
}
