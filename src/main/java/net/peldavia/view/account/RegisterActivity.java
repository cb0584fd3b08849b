/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * phone and code to MapOutOPenManager. Requesting a code disables its button. Once the code is
 * sent, a one-second Timer starts, and its task posts messages to a main-thread Handler that
 * counts down on the button and re-enables it at the end. Successful registration stores the user,
 * session and phone in UserInfo and the object cache, then returns to LoginActivity. secondsLeft,
 * timer and task are shared between the click callbacks and the Handler, and onDestroy stops both
 * the timer and any pending ticks.
 */
package net.peldavia.view.account;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.peldavia.R;
import net.peldavia.model.UserInfo;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.PhoneProvingCallBack;
import net.peldavia.open.android.lib.callback.RegisterCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.builder.PhoneProvingBuilder;
import net.peldavia.open.android.lib.model.builder.RegisterBuilder;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.CheckUtil;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etProvingCode;
    private Button btnProvingCode;
    private Button btnSure;
    private MapOutOPenManager mapOutOPenManager;
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    /**
     * Created on the main thread with no explicit Looper, so handleMessage runs there and may
     * touch views. The TimerTask runs on the Timer's own thread and only posts messages.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Countdown tick. The first tick shows 59 and the 59th shows 1, after which secondsLeft
            // reaches 0 and the button is enabled again.
            if (msg.what == 1) {
                // The number is read before the decrement: with secondsLeft at 59, this tick shows
                // 59 and leaves 58.
                String txt = secondsLeft + getResources().getString(R.string.s_to_resend);
                btnProvingCode.setText(txt);
                secondsLeft--;
                if (secondsLeft == 0) {
                    setBtnClickable(true);
                    btnProvingCode.setText(R.string.get_proving_code);
                    timer.cancel();
                    // a cancelled Timer cannot be reused, so prepare a fresh countdown for the next request
                    secondsLeft = 59;
                    timer = new Timer();
                    task = new TimerTask() {
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                }
            }
        }


    };

    /**
     * Seconds shown on the next tick, reset to 59 when a countdown ends.
     */
    private int secondsLeft = 59;
    private Timer timer = new Timer();
    /**
     * Once scheduled, runs on the Timer thread every second and hands each tick to the Handler as
     * message 1.
     */
    private TimerTask task = new TimerTask() {

        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

    };

    @Override
    protected int setContentView() {
        return R.layout.ac_register;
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
        etPhone = (EditText) findViewById(R.id.et_register_phone);
        etProvingCode = (EditText) findViewById(R.id.et_register_proving);
        btnProvingCode = (Button) findViewById(R.id.btn_register_proving);
        btnSure = (Button) findViewById(R.id.btn_sure);
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        TextView tvCenter = (TextView) findViewById(R.id.toolbar_title);
        tvCenter.setText(R.string.register);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        btnProvingCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void loadingData() {
        mapOutOPenManager = MapOutOPenManager.getDafaultManager();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and removing message 1 drops any already queued,
        // so the Handler does not touch views after destruction.
        timer.cancel();
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The phone is validated for both buttons before anything else, and an invalid number only
        // shows a toast. It is final because the register callback stores it in UserInfo.
        final String phone = etPhone.getText().toString();
        boolean isPhone = CheckUtil.checkPhone(phone);
        if (isPhone) {
            switch (v.getId()) {
                case R.id.btn_register_proving:
                    // Disabled at once so repeated taps cannot send another request; it stays
                    // disabled through the countdown or until the request fails.
                    setBtnClickable(false);
                    mapOutOPenManager.phoneProving(new PhoneProvingBuilder(phone), new PhoneProvingCallBack() {
                        @Override
                        public void onReceivePhoneProving() {
                            // If the screen was destroyed, onDestroy has cancelled the timer, and
                            // scheduling on a cancelled Timer would throw IllegalStateException.
                            if (isDestroyed()) {
                                return;
                            }
                            // 60 is shown at once, and the first scheduled tick one second later
                            // shows 59, so the count runs down without a gap.
                            String txt = 60 + getString(R.string.s_to_resend);
                            btnProvingCode.setText(txt);
                            timer.schedule(task, 1000, 1000);
                            L.e("success");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Re-enabled so the user can ask for a code again after a failure.
                            setBtnClickable(true);
                            showToast(msg);
                            L.e(msg);
                        }
                    });
                    break;
                case R.id.btn_sure:
                    String code = etProvingCode.getText().toString();
                    // An empty code only shows a toast; the phone was already validated above.
                    if (TextUtils.isEmpty(code)) {
                        showToast(getString(R.string.input_proving_code));
                    } else {
                        // Disabled while registration is in flight. It is enabled again when
                        // registration fails.
                        btnSure.setEnabled(false);
                        mapOutOPenManager.register(new RegisterBuilder(phone, code), new RegisterCallBack() {

                            @Override
                            public void onReceiveRegister(User user, String session) {
                                if (user == null) {
                                    btnSure.setEnabled(true);
                                    showToast(getString(R.string.register_failed));
                                } else {
                                    // UserInfo is set through static fields, alongside the cached
                                    // copies under the same keys LoginActivity uses.
                                    UserInfo.user=user;
                                    UserInfo.session = session;
                                    UserInfo.phone=phone;
                                    ObjectCacheUtil.saveObject(getApplicationContext(),"user",user);
                                    ObjectCacheUtil.saveObject(getApplicationContext(),"session",session);
                                    // The result code is the value of REQUEST_CODE_REGIST, 2, with
                                    // no data. LoginActivity checks only its request code and
                                    // closes on any result.
                                    setResult(LoginActivity.REQUEST_CODE_REGIST);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                btnSure.setEnabled(true);
                                showToast(getString(R.string.register_failed));
                            }
                        });
                    }
                    break;
            }
        } else {
            showToast(getString(R.string.input_right_phone));
        }
    }

    /**
     * Enabled state and look change together: disabled shows the flat normal_bg color, and enabled
     * restores the select_blue_5 drawable.
     */
    private void setBtnClickable(boolean isClickable) {
        btnProvingCode.setEnabled(isClickable);
        if (!isClickable) {
            btnProvingCode.setBackgroundColor(getResources().getColor(R.color.normal_bg));
        } else {
            btnProvingCode.setBackground(getResources().getDrawable(R.drawable.select_blue_5));
        }
    }
}
