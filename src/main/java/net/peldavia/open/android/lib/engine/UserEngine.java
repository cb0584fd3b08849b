/*
 * Runs the account requests against one shared auth handler endpoint: registration, phone
 * verification, login, password change and profile update. Each method fires onPreReq, merges the
 * builder's fields over the default helper's base request data, wraps the map in a command class
 * and serializes it with Gson. It then queues a GsonRequest whose listener reports a result or a
 * failure and then onPostReq. Registration and login return a user plus the response's session
 * key, while the other three report only success, since the endpoint is shared and the command
 * class decides the operation.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.callback.PhoneProvingCallBack;
import net.peldavia.open.android.lib.callback.RegisterCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserPwdCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.builder.LoginBuilder;
import net.peldavia.open.android.lib.model.builder.PhoneProvingBuilder;
import net.peldavia.open.android.lib.model.builder.RegisterBuilder;
import net.peldavia.open.android.lib.model.builder.UpdateUserBuilder;
import net.peldavia.open.android.lib.model.builder.UpdateUserPwdBuilder;
import net.peldavia.open.android.lib.model.req.ReqLogin;
import net.peldavia.open.android.lib.model.req.ReqPhoneProving;
import net.peldavia.open.android.lib.model.req.ReqRegister;
import net.peldavia.open.android.lib.model.req.ReqUpdateUserInfo;
import net.peldavia.open.android.lib.model.req.ReqUpdateUserPwd;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class UserEngine {
    /*
     * 用户注册
     */
    public void register(RegisterBuilder registerBuilder, final RegisterCallBack registerCallBack) {
        // A null callback means no request is sent and no callbacks fire; a null or empty builder
        // still sends the base fields alone.
        if (registerCallBack != null) {
            registerCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (registerBuilder != null && !registerBuilder.build().isEmpty()) {
                // Builder entries replace any base entry with the same key, so a field from the
                // builder wins over a default of the same name.
                maps.putAll(registerBuilder.build());
            }
            // The registration command is what tells the shared endpoint which account operation
            // to perform.
            ReqRegister req = new ReqRegister(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<User> reqListener = new SimpleResponseListener<User>() {
                @Override
                protected void onResultResponse(ArrayList<User> result, int totalNum, String sessionKey) {
                    // An empty list is reported as a null user, and the session key is passed on
                    // in both branches. For example, [] gives (null, key) and [u1, u2] gives (u1,
                    // key), with u2 dropped.
                    if (result.isEmpty()) {
                        registerCallBack.onReceiveRegister(null, sessionKey);
                    } else {
                        registerCallBack.onReceiveRegister(result.get(0), sessionKey);
                    }
                    registerCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    // A failure hands over the listener's code and message and then closes with
                    // onPostReq, just as success does.
                    registerCallBack.onFailure(errorCode, errorMsg);
                    registerCallBack.onPostReq();
                }
            };
            reqListener.setLable("register");
            GsonRequest<User> request = new GsonRequest<>("http://oauth.indoor.example/IndoorOauth/oauth/handler/sys",
                    reqJson, reqListener);
            request.setLable("register");
            reqHelp.addReq(request);
        }
    }

    /*
     * 验证手机号
     */
    public void phoneProving(PhoneProvingBuilder phoneProvingBuilder, final PhoneProvingCallBack phoneProvingCallBack) {
        if (phoneProvingCallBack != null) {
            phoneProvingCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (phoneProvingBuilder != null && !phoneProvingBuilder.build().isEmpty()) {
                maps.putAll(phoneProvingBuilder.build());
            }
            // Phone verification sends the same merged map in its own command and uses Object
            // because no payload is read back.
            ReqPhoneProving req = new ReqPhoneProving(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> result, int totalNum, String sessionKey) {
                    // The result, totalNum and sessionKey are all ignored; the callback only
                    // learns that the request succeeded.
                    phoneProvingCallBack.onReceivePhoneProving();
                    phoneProvingCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    phoneProvingCallBack.onFailure(errorCode, errorMsg);
                    phoneProvingCallBack.onPostReq();
                }
            };
            reqListener.setLable("phoneProving");
            GsonRequest<Object> request = new GsonRequest<>("http://oauth.indoor.example/IndoorOauth/oauth/handler/sys",
                    reqJson, reqListener);
            request.setLable("phoneProving");
            reqHelp.addReq(request);
        }
    }

    /*
     * 用户登录
     */
    public void login(LoginBuilder loginBuilder, final LoginCallBack loginCallBack) {
        if (loginCallBack != null) {
            loginCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (loginBuilder != null && !loginBuilder.build().isEmpty()) {
                maps.putAll(loginBuilder.build());
            }
            // Login builds the same base-plus-builder map and differs from registration only in
            // its command class and callback.
            ReqLogin req = new ReqLogin(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<User> reqListener = new SimpleResponseListener<User>() {
                @Override
                protected void onResultResponse(ArrayList<User> result, int totalNum, String sessionKey) {
                    // The same first-element rule applies: an empty list gives onReceiveUser(null,
                    // sessionKey), and otherwise the first user is delivered with the session key.
                    if (result.isEmpty()) {
                        loginCallBack.onReceiveUser(null, sessionKey);
                    } else {
                        loginCallBack.onReceiveUser(result.get(0), sessionKey);
                    }
                    loginCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    loginCallBack.onFailure(errorCode, errorMsg);
                    loginCallBack.onPostReq();
                }
            };
            reqListener.setLable("login");
            GsonRequest<User> request = new GsonRequest<>("http://oauth.indoor.example/IndoorOauth/oauth/handler/sys",
                    reqJson, reqListener);
            request.setLable("login");
            reqHelp.addReq(request);
        }
    }

    /*
     * 修改用户登录密码
     */
    public void updateUserPwd(UpdateUserPwdBuilder updateUserPwdBuilder, final UpdateUserPwdCallBack updateUserPwdCallBack) {
        if (updateUserPwdCallBack != null) {
            updateUserPwdCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (updateUserPwdBuilder != null && !updateUserPwdBuilder.build().isEmpty()) {
                maps.putAll(updateUserPwdBuilder.build());
            }
            // The password change sends its fields through the builder; the response content is
            // discarded and only success or failure is reported.
            ReqUpdateUserPwd req = new ReqUpdateUserPwd(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> result, int totalNum, String sessionKey) {
                    // Any successful response calls onSuccess, whatever the result list holds.
                    updateUserPwdCallBack.onSuccess();
                    updateUserPwdCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    updateUserPwdCallBack.onFailure(errorCode, errorMsg);
                    updateUserPwdCallBack.onPostReq();
                }
            };
            reqListener.setLable("updateUserPwd");
            GsonRequest<Object> request = new GsonRequest<>("http://oauth.indoor.example/IndoorOauth/oauth/handler/sys",
                    reqJson, reqListener);
            request.setLable("updateUserPwd");
            reqHelp.addReq(request);
        }
    }

    /*
     * 修改用户信息
     */
    public void updateUser(UpdateUserBuilder updateUserBuilder, final UpdateUserCallBack updateUserCallBack) {
        if (updateUserCallBack != null) {
            updateUserCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (updateUserBuilder != null && !updateUserBuilder.build().isEmpty()) {
                maps.putAll(updateUserBuilder.build());
            }
            // The profile update follows the password change exactly, except for its command class
            // and callback type.
            ReqUpdateUserInfo req = new ReqUpdateUserInfo(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> result, int totalNum, String sessionKey) {
                    updateUserCallBack.onSuccess();
                    updateUserCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    updateUserCallBack.onFailure(errorCode, errorMsg);
                    updateUserCallBack.onPostReq();
                }
            };
            reqListener.setLable("updateUser");
            // Like every request in this class, it goes to the shared auth handler and is queued
            // asynchronously, so the method returns before the outcome is known.
            GsonRequest<Object> request = new GsonRequest<>("http://oauth.indoor.example/IndoorOauth/oauth/handler/sys",
                    reqJson, reqListener);
            request.setLable("updateUser");
            reqHelp.addReq(request);
        }
    }
}
