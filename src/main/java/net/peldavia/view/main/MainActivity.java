/*
 * Hosts the main screen. Its toolbar holds a portrait button, two radio buttons that make the
 * presenter switch fragments, and a right-hand text that shows the location or city state. The
 * same right-hand container opens a QQ/WeChat share board. MainPresent holds the logic and drives
 * this activity through the MainView callbacks: setting the portrait, reading and writing the
 * right-hand text, and showing the no-data and location-failure dialogs. The back key first
 * cancels an ongoing location. Otherwise it needs two presses within 2000 ms before the default
 * back handling runs.
 */
package net.peldavia.view.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import net.peldavia.R;
import net.peldavia.open.android.lib.net.RequestManager;
import net.peldavia.open.android.lib.net.SDKListenerManager;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.main.present.MainPresent;

public class MainActivity extends BaseActivity implements MainPresent.MainView {
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private MainPresent mainPresent;
    private ImageButton portrait;
    private TextView rightTxt;
    private RadioButton rbBuilding;
    private RadioButton rbHospital;
    private AlertDialog noDataDialog;
    private AlertDialog locFailureDialog;
    /**
     * True until the first back press; a delayed task sets it back to true 2000 ms later.
     */
    private boolean isFirstClick = true;

    @Override
    protected int setContentView() {
        return R.layout.ac_main;
    }

    @Override
    protected void initInjector() {
        // Every later step calls mainPresent, so it is created here and also stored in the
        // inherited basePresent.
        mainPresent = new MainPresent(this);
        basePresent = mainPresent;
    }

    @Override
    protected void handleIntent() {
    }

    @Override
    protected void initView() {
        initTb();
        initNoDataDialog();
        initLocFailureDialog();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        portrait = (ImageButton) findViewById(R.id.ib_portrait);
        // rb_building, rb_hospital and toolbar_tv_right come from these two inflated layouts, so
        // the lookups below must follow the inflation.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_2rbtn, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_right, toolbarRight);

        rbBuilding = (RadioButton) findViewById(R.id.rb_building);
        rbHospital = (RadioButton) findViewById(R.id.rb_hospital);
        rightTxt = (TextView) findViewById(R.id.toolbar_tv_right);

        setSupportActionBar(toolbar);
        // Hides the built-in title so only the custom center and right views show.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Called after portrait is found, since the presenter answers through
        // setPortraitBackgroundResource.
        mainPresent.resetPortrait();

        // 分享
        toolbarRight.setVisibility(View.VISIBLE);
        ImageView ivRight = (ImageView) toolbarRight.findViewById(R.id.toolbar_right_img);
        // The image slot stays hidden, so only the text shows; a click anywhere in the container
        // opens sharing.
        ivRight.setVisibility(View.GONE);
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMImage thumb =  new UMImage(MainActivity.this, R.drawable.umeng_socialize_fav);

                ShareBoardConfig config = new ShareBoardConfig();
                // Hides the page indicator on the share board.
                config.setIndicatorVisibility(false);
               // Shares fixed text, title, a bundled thumbnail and a target link, and offers only
               // QQ and WeChat.
               new ShareAction(MainActivity.this)
                    .withText("hello")
                    .withTitle("testShare")
                   .withMedia(thumb)
                   .withTargetUrl("http://www.share-site.example")
                   .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener(){

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Only errors whose message contains this code produce a toast; other
                            // errors show nothing.
                            if (throwable.getMessage().contains("2008")){
                                showToast("未检测到应用");
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            showToast("分享取消");
                        }
                    })
                    .open(config);
            }
        });
    }

    /**
     * The message is left unset here because showNoDataDialog fills it with the current city text
     * each time.
     */
    private void initNoDataDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                noDataDialog.dismiss();
                // After closing, the presenter handles the same action as the toolbar-right
                // control.
                mainPresent.onClickToolBarRight();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                noDataDialog.dismiss();
            }
        });
        noDataDialog = builder.create();
        // Back and outside touches cannot close it, so the user must pick one of the buttons.
        noDataDialog.setCancelable(false);
        noDataDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Built once and reused. "Sure" sends the user to the toolbar-right action, "relocation" asks
     * the presenter to locate again, and neither back nor outside touches dismiss it.
     */
    private void initLocFailureDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.loc_failure_choose_city);

        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                locFailureDialog.dismiss();
                mainPresent.onClickToolBarRight();
            }
        });
        builder.setNeutralButton(R.string.relocation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                locFailureDialog.dismiss();
                mainPresent.onClickReLoc();
            }
        });

        locFailureDialog = builder.create();
        locFailureDialog.setCancelable(false);
        locFailureDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainPresent.onResume();
    }

    /**
     * Registers with the shared SDKListenerManager; both failure and error end in the presenter's
     * token-fail dialog. Each call adds another listener.
     */
    public void setTokenFailListener() {
        SDKListenerManager.getInstance().addOnSDKInitListener(new RequestManager.OnSDKInitListener() {
            @Override
            public void onFailure(int id) {
                mainPresent.getTokenFailDialog();
            }

            @Override
            public void onError(int id) {
                mainPresent.getTokenFailDialog();
            }
        });
    }

    @Override
    protected void setListener() {
      setTokenFailListener();

        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPresent.onClickPortrait();
            }
        });

        // The presenter registers for location results, which update the toolbar text and dialogs
        // through the view callbacks.
        mainPresent.setOutLocationEngineListener();

        // Only rbBuilding is watched. The callback fires on both checking and unchecking, and the
        // presenter can read the current state through getBuildingChecked.
        rbBuilding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mainPresent.switchFragment();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // A repeat count of 0 ignores auto-repeated events from holding the key down.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (e.getRepeatCount() == 0)) {
            // While a location is running, back cancels it and shows the failed text instead of
            // leaving the screen.
            if (mainPresent.needLocating()) {
                mainPresent.setNeedLocating(false);
                mainPresent.stopLoc();
                rightTxt.setText(R.string.located_failed);
                return true;
            } else {
                // Example: a press at 0 s shows the toast and is consumed. A second press at 1.5 s
                // finds the flag false and reaches super.onKeyDown. A press at 2.5 s would show
                // the toast again.
                if (isFirstClick) {
                    showToast("再按一次退出程序");
                    isFirstClick = false;
                    // Created on the UI thread, so the reset runs on the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isFirstClick = true;
                        }
                    }, 2000);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void loadingData() {
        // Shown before the presenter starts locating; later results overwrite it through
        // setToolBarRightText.
        rightTxt.setText(R.string.locating);
        mainPresent.loadingData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets the result first, then the presenter receives the same result,
        // including MainPresent.REQUEST_CODE from the city list.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        mainPresent.onActivityResult(requestCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainPresent.onStop();
    }

    @Override
    public void onBackPressed() {
        // Runs the exit animation before the default back handling finishes the activity.
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    @Override
    public void startCityListActivity(Intent intent) {
        // The result comes back through onActivityResult to the presenter.
        AnimationActivityUtil.startAc4ResRinLoutAnim(this, MainPresent.REQUEST_CODE, intent);
    }

    @Override
    public void setPortraitBackgroundResource(int imgId) {
        portrait.setBackgroundResource(imgId);
    }

    @Override
    public void setToolBarRightText(String text) {
        rightTxt.setText(text);
    }

    @Override
    public String getToolBarRightText() {
        // Lets the presenter read back the city or status text it set earlier.
        return rightTxt.getText().toString();
    }

    @Override
    public boolean getBuildingChecked() {
        return rbBuilding.isChecked();
    }

    @Override
    public void showNoDataDialog() {
        // Built from the current right-hand text, e.g. "Suzhou" gives "暂无Suzhou数据，请选择其它城市".
        noDataDialog.setMessage("暂无" + rightTxt.getText() + "数据，请选择其它城市");
        noDataDialog.show();
    }

    @Override
    public void showLocFailureDialog() {
        locFailureDialog.show();
    }

    @Override
    public void startUserPageActivity(Intent intent) {
        AnimationActivityUtil.startAcLinRoutAnim(this,intent);
    }
}
