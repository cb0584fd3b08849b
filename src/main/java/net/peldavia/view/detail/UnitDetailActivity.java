/*
 * Screen that shows the details of one unit and acts as the passive view for UnitDetailPresent.
 * The presenter receives the launching intent, loads the data and then calls back into
 * loadUnitDetail, loadBigImg, the collect-state setters and the phone or web dialogs. The activity
 * forwards user actions back to the presenter, namely checkbox changes and web button taps. The
 * presenter also owns the adapters for the detail list and the phone list. initInjector has to run
 * before handleIntent, initView and loadingData, because each of them uses unitDetailPresent.
 */
package net.peldavia.view.detail;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.detail.present.UnitDetailPresent;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;

public class UnitDetailActivity extends BaseActivity implements UnitDetailPresent.UnitDetailView {

    private TextView titleName, tvEyesNum;
    private CheckBox ibCollect;
    private ImageView ivTitle, ivDescribe;
    private Dialog phoneDialog;
    private Toolbar toolbar;
    private UnitDetailPresent unitDetailPresent;
    private RecyclerView rlvDetail;
    private RatingBar ratingBar;

    @Override
    protected int setContentView() {
        return R.layout.ac_unit_detail;
    }


    @Override
    protected void initInjector() {
        unitDetailPresent = new UnitDetailPresent(this);
        // The same presenter object is also handed to the BaseActivity through basePresent.
        basePresent = unitDetailPresent;
    }


    @Override
    protected void handleIntent() {
        unitDetailPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {

        // Looked up before initImageView, which resizes this view.
        ivDescribe = (ImageView) findViewById(R.id.iv_describe);

        initTab();
        initImageView();
        initTitleView();
        initRecyclerView();
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        LinearLayout toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_right_2ib, toolbarRight);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        ibCollect = (CheckBox) findViewById(R.id.ib_collect);
        setSupportActionBar(toolbar);
        // Hides the default action-bar title so that only the custom centre title set below is
        // shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText(R.string.unit_detail);

        //设置toolbar的颜色
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setBackgroundColor(getResources().getColor(R.color.no_color));

    }

    private void initImageView() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Gives the banner a 16:7 shape at full screen width. For example, a width of 1080 gives
        // 1080 / 16 * 7 = 472.5, which truncates to 472 px.
        int height =  (int) (screenWidth / 16f * 7f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        ivDescribe.setLayoutParams(lp);
    }

    private void initTitleView() {
        ivTitle = (ImageView) findViewById(R.id.img_title);
        tvEyesNum = (TextView) findViewById(R.id.tv_eyes_num);
        titleName = (TextView) findViewById(R.id.tv_building_name);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
    }

    private void initRecyclerView() {
        rlvDetail = (RecyclerView) findViewById(R.id.rlv_unit_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvDetail.setLayoutManager(manager);
        rlvDetail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_liner)
                .margin(48, 48)
                .build());

        // The presenter creates the detail adapter and attaches it to this list.
        unitDetailPresent.setDetailAdapter(rlvDetail);
    }

    @Override
    protected void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when setCollectChecked changes the state from code, because
                // setChecked notifies this listener.
                unitDetailPresent.onClickCollect(isChecked);
            }
        });
    }

    @Override
    public void showPhoneDialog(List<String> phoneList) {

        // Each call builds a new dialog; it is kept in a field so that onClickPhone can dismiss
        // it.
        phoneDialog = new Dialog(this, R.style.processDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_phone_dialog, null);
        RecyclerView rlvPhone = (RecyclerView) view.findViewById(R.id.rlv_phone);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvPhone.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_liner)
                .margin(48, 48)
                .build());
        rlvPhone.setLayoutManager(manager);
        // The presenter binds the given numbers to the list, using its own adapter.
        unitDetailPresent.setPhoneAdapter(rlvPhone, phoneList);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.setContentView(view);
        phoneDialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after setContentView so that the dialog sits at the
        // bottom and spans the full screen width.
        Window window = phoneDialog.getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        windowparams.width = display.getWidth();
        window.setAttributes(windowparams);
        phoneDialog.show();
    }

    @Override
    public void showWebDialog(String web) {

        final Dialog webDialog = new Dialog(this, R.style.processDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_web_dialog, null);
        Button openWeb = (Button) view.findViewById(R.id.btn_open_web);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Only the label is lowercased; onClickWeb still receives the string unchanged.
        openWeb.setText(web.toLowerCase());
        openWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitDetailPresent.onClickWeb(web);
                webDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
            }
        });
        webDialog.setContentView(view);
        webDialog.setCanceledOnTouchOutside(true);
        Window window = webDialog.getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        windowparams.width = display.getWidth();
        window.setAttributes(windowparams);
        webDialog.show();
    }

    @Override
    public void onClickPhone() {
        // phoneDialog is null until showPhoneDialog has run, so this relies on that call happening
        // first.
        phoneDialog.dismiss();
    }

    @Override
    public void setCollectChecked(boolean isChecked) {
        ibCollect.setChecked(isChecked);
    }

    @Override
    public void setCollectClickable(boolean isClickable) {
        // Lets the presenter block further toggles, for example while it is handling one.
        ibCollect.setClickable(isClickable);
    }

    @Override
    public void loadBigImg() {
        // Loads a bundled drawable, not an image taken from the unit's data.
        Glide.with(getApplicationContext()).load(R.mipmap.detail).into(ivDescribe);
    }

    @Override
    protected void loadingData() {
        unitDetailPresent.loadingData();

    }

    @Override
    public void loadUnitDetail(UnitDetail uDetail) {
        String unitName = uDetail.getName();
        titleName.setText(unitName);
        ratingBar.setRating(uDetail.getStar());

        // The count is searchCount / 3 + viewCount, truncated toward zero. With 10 searches and 5
        // views, that is 3.33 + 5 = 8.33, which is shown as "8".
        String reputation = (int) ((float) uDetail.getSearchCount() / 3f + (float) uDetail.getViewCount()) +"";
        tvEyesNum.setText(reputation);
        Glide.with(getApplicationContext()).load(uDetail.getPictureWebPath()).into(ivTitle);
    }
}
