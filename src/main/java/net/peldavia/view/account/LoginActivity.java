/*
 * Login screen: sends the typed account and password to MapOutOPenManager and shows a loading
 * indicator while the request runs. On success it caches the user and session and returns them to
 * whoever started it. The toolbar's right side opens RegisterActivity and the forgot button opens
 * ForgetPwdActivity, both started for a result. initView finds the views, setListener attaches the
 * click handlers, and loadingData fetches the manager that onClick relies on.
 */
package net.peldavia.view.account;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.builder.LoginBuilder;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed with the started activities and checked in onActivityResult, where only
     * REQUEST_CODE_REGIST triggers any action.
     */
    public static final int REQUEST_CODE_FORGET_PWD = 1;
    public static final int REQUEST_CODE_REGIST = 2;

    private Button btnLogin;
    private Button btnForgetPwd;
    /**
     * 账户、密码
     */
    private EditText etAccount;
    private EditText etPwd;
    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private Toolbar toolbar;
    private MapOutOPenManager mapOutOPenManager;


    @Override
    protected int setContentView() {
        return R.layout.ac_login;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void handleIntent() {

    }

    @Override
    protected void initView() {
        initTab();
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnForgetPwd = (Button) findViewById(R.id.btn_forget_pwd);

        etAccount = (EditText) findViewById(R.id.et_login_account);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        // Both toolbar layouts are inflated into their containers first, so the title, text and
        // image views inside them can then be found by id.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_right,toolbarRight);
        TextView tvCenter = (TextView) findViewById(R.id.toolbar_title);
        TextView tvRight = (TextView) findViewById(R.id.toolbar_tv_right);
        ImageView ivRight = (ImageView) findViewById(R.id.toolbar_right_img);
        tvCenter.setText(getResources().getString(R.string.main_title));
        tvRight.setText(getResources().getString(R.string.register));
        // The right slot shows only the register text: its icon is hidden, and the container is
        // made visible and clickable as a whole.
        ivRight.setVisibility(View.GONE);
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationActivityUtil.startAc4ResRinLoutAnim(LoginActivity.this,
                        REQUEST_CODE_REGIST,new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);

    }

    @Override
    protected void loadingData() {
        // mapOutOPenManager is assigned only here, so a login click before this hook has run would
        // find it null.
        mapOutOPenManager = MapOutOPenManager.getDafaultManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Fields are sent as typed with no local check, so an empty account or password
                // still goes to login.
                String account = etAccount.getText().toString();
                String pwd = etPwd.getText().toString();
                LoginBuilder builder = new LoginBuilder();
                builder.account(account).pwd(pwd);
                // onPreReq and onPostReq bracket the request by showing and hiding the loading
                // indicator. A null user counts as failure and shows a toast, while onFailure
                // shows the message it receives.
                mapOutOPenManager.login(builder, new LoginCallBack() {
                    @Override
                    public void onPreReq() {
                        super.onPreReq();
                        showLoading(R.string.loading);
                    }

                    @Override
                    public void onReceiveUser(User user, String session) {
                        if(user==null){
                            showToast(R.string.login_failed);
                        } else {
                            // The keys user and session are the same ones RegisterActivity writes,
                            // so either screen leaves the same cached login.
                            ObjectCacheUtil.saveObject(getApplicationContext(),"user",user);
                            ObjectCacheUtil.saveObject(getApplicationContext(),"session",session);
                            // The result is put on the intent that started this screen. The screen
                            // closes after a successful login.
                            Intent intent = getIntent();
                            intent.putExtra("loginUser",user);
                            intent.putExtra("loginSession",session);
                            setResult(RESULT_OK,intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onPostReq() {
                        super.onPostReq();
                        hideLoading();
                    }
                });
                break;
            case R.id.btn_forget_pwd:
                // Nothing is done with this screen's result, since onActivityResult only acts on
                // REQUEST_CODE_REGIST.
                AnimationActivityUtil.startAc4ResRinLoutAnim(LoginActivity.this,
                        REQUEST_CODE_FORGET_PWD, new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from registration closes login, whatever the result code. RegisterActivity
        // sets code 2 on success, and backing out gives a cancelled result, which also lands here.
        if (requestCode == REQUEST_CODE_REGIST) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
