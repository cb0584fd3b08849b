/*
 * Lists collection items in a DragDelListView and acts as the view for MyCollectionPresent. The
 * presenter receives the intent, sets the title and loads data, then drives the screen through the
 * setters below. When the presenter's isStart is -1, the toolbar edit text, bottom delete button
 * and item clicks are wired to it. In other modes none of them get listeners, and the adapter's
 * pick buttons end the screen through setPlaceResult.
 */
package net.peldavia.view.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.user.present.MyCollectionPresent;
import net.peldavia.widget.sideslip.DragDelListView;

/**
 * MyCollectionActivity 的 控制层
 */
public class MyCollectionActivity extends BaseActivity implements MyCollectionPresent.MyCollectionView {


    private MyCollectionPresent myCollectionPresent;

    private TextView tvNoData;
    private LinearLayout emptyView;

    private Button bottomDel;

    // 自定义左滑效果

    private DragDelListView lv_sideslip;

    // Toolbar 相关
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private TextView title;
    private TextView rightTxt;




    @Override
    protected int setContentView() {
        return R.layout.ac_my_collection;
    }

    @Override
    protected void initInjector() {
        myCollectionPresent = new MyCollectionPresent(this);
        basePresent = myCollectionPresent;
    }

    @Override
    protected void handleIntent() {
        // The presenter reads the launch intent itself; the mode checked later through isStart()
        // is also read from the presenter.
        myCollectionPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        bottomDel = (Button) findViewById(R.id.sidesilp_bottem_del);
        lv_sideslip = (DragDelListView) findViewById(R.id.lv_sideslip);
        initTb();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);

        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_right,toolbarRight);
        title = (TextView) findViewById(R.id.toolbar_title);
        rightTxt = (TextView) findViewById(R.id.toolbar_tv_right);
        // The right image is hidden so only the text, first set to edit, shows.
        findViewById(R.id.toolbar_right_img).setVisibility(View.GONE);


        setSupportActionBar(toolbar);

        // The presenter sets the title through setTitleText, so title must be assigned before this
        // call.
        myCollectionPresent.initTitle();
        rightTxt.setText(R.string.edit);

        getSupportActionBar().setDisplayShowTitleEnabled(false);



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the presenter rather than finishing here.
                myCollectionPresent.onClickBack();
            }
        });

        // Only browsing mode makes the right area visible and clickable.
        if (myCollectionPresent.isStart() == -1) {
            toolbarRight.setVisibility(View.VISIBLE);
            toolbarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCollectionPresent.onClickToolBarRight();
                }
            });

        }
    }


    @Override
    protected void setListener() {
        // Bottom delete and item taps are wired in browsing mode only; in pick mode row taps do
        // nothing here.
        if (myCollectionPresent.isStart() == -1) {
            bottomDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCollectionPresent.onClickBottomDel();
                }
            });

            lv_sideslip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    myCollectionPresent.onClickSideslipItem(position);
                }
            });

        }


    }

    @Override
    protected void loadingData() {

        myCollectionPresent.loadingData();
    }

    @Override
    public void setTitleText(String msg) {
        title.setText(msg);
    }

    @Override
    public void setNoDataText(String msg) {
        tvNoData.setText(msg);
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(this,intent);
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }

    @Override
    public void setToolBarRightVisibility(int visibility) {
        // Toggles only the text view; the toolbarRight container keeps its visibility and click
        // listener.
        rightTxt.setVisibility(visibility);
    }

    @Override
    public void setPlaceResult(int resultCode, Intent intent) {
        // Sets the result before finishing so the caller receives it; CollectionAdapter passes
        // RESULT_OK with the place name and coordinates.
        setResult(resultCode,intent);
        finish();
    }

    @Override
    public void setToolBarRightText(String msg) {
        rightTxt.setText(msg);
    }

    @Override
    public void setToolBarRightText(int msgId) {
        // Resolves the string resource and reuses the String overload.
        String msg = getResources().getString(msgId);
        setToolBarRightText(msg);

    }

    @Override
    public void setSideslipCan(boolean can) {
        // Forwarded to the list's own setCan.
        lv_sideslip.setCan(can);
    }

    @Override
    public void setSideslipClickable(boolean clickable) {
        lv_sideslip.setClickable(clickable);
    }

    @Override
    public void setBottomDelVisibility(int visibility) {
        bottomDel.setVisibility(visibility);
    }

    @Override
    public void setSideslipAdapter(CollectionAdapter adapter) {
        lv_sideslip.setAdapter(adapter);
    }
}
