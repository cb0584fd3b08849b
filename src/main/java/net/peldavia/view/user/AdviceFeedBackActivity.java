/*
 * Collects feedback text and a phone number and passes both to AdviceFeedBackPresent when the
 * toolbar's right-hand commit area is tapped. The toolbar gets a custom centered title and a right
 * area whose image is hidden and whose text reads commit. The presenter talks back through the
 * view methods at the end: hiding the keyboard and rewriting either field.
 */
package net.peldavia.view.user;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.user.present.AdviceFeedBackPresent;

/**
 * AdviceFeedBackActivity 的 控制层
 */
public class AdviceFeedBackActivity extends BaseActivity implements AdviceFeedBackPresent.AdviceFeedBackView {

    private AdviceFeedBackPresent adviceFeedBackPresent;

    private EditText content;
    private EditText phone;

    // Toolbar 相关
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private TextView title;
    private TextView rightTxt;
    private ImageView rightImg;


    @Override
    protected int setContentView() {
        return R.layout.ac_advice_feed_back;
    }

    @Override
    protected void initInjector() {
        adviceFeedBackPresent = new AdviceFeedBackPresent(this);
        basePresent = adviceFeedBackPresent;
    }

    @Override
    protected void handleIntent() {

    }

    @Override
    protected void initView() {
        // initTab runs before the two fields are found, which works because the commit listener
        // reads content and phone only when tapped.
        initTab();
        content = (EditText) findViewById(R.id.et_content);
        phone = (EditText) findViewById(R.id.et_phone);
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);

        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_right,toolbarRight);
        title = (TextView) findViewById(R.id.toolbar_title);
        rightTxt = (TextView) findViewById(R.id.toolbar_tv_right);
        rightImg = (ImageView) findViewById(R.id.toolbar_right_img);

        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.advice_feed_back));
        // The right layout holds both an image and a text; the image is hidden so only the commit
        // text shows.
        rightImg.setVisibility(View.GONE);
        rightTxt.setText(R.string.commit);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // toolbarRight is made visible explicitly so the commit action appears on this screen.
        toolbarRight.setVisibility(View.VISIBLE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field text is read at tap time as plain strings; empty fields arrive as empty
                // strings, and no check is made here.
                adviceFeedBackPresent.onClickToolBarRight(content.getText().toString(),phone.getText().toString());
            }
        });

    }


    @Override
    protected void setListener() {
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when it gains focus, so
        // the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void loadingData() {

    }

    /**
     * 隐藏键盘
     */
    @Override
    public void hideSoft() {
        // The window token comes from the focused view; with nothing focused there is no token and
        // the method does nothing.
        View view  = getCurrentFocus();
        if(view != null) {
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setContentText(String msg) {
        content.setText(msg);
    }

    @Override
    public void setPhoneText(String phoneText) {
        phone.setText(phoneText);
    }
}
