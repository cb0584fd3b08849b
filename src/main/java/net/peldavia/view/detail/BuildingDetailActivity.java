/*
 * Shows the detail screen for a building or block: a draggable header panel over a map fragment,
 * with a detail list and zoom buttons below it. BuildingDetailPresent holds the logic: it reads
 * the intent, loads data, supplies adapters and handles clicks, and it calls back through the
 * BuildingDetailView methods here to fill the header and show dialogs. The BaseActivity hooks
 * share fields, so initInjector must create the presenter before handleIntent or initView use it.
 * When the header is dragged, its listener moves the list and the zoom controls by the same
 * offset, so the three stay lined up.
 */
package net.peldavia.view.detail;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.model.BlockDetail;
import net.peldavia.open.android.lib.model.BuildingDetail;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.util.AnimationUtil;
import net.peldavia.util.GenericTools;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.detail.present.BuildingDetailPresent;
import net.peldavia.view.outside.MapFragmentCallBack;
import net.peldavia.widget.DrawerLayout;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;

/**
 * Acts as the click listener for the map buttons, forwarding each click to the presenter, and as
 * the view the presenter reports back to.
 */
public class BuildingDetailActivity extends BaseActivity implements View.OnClickListener,MapFragmentCallBack, BuildingDetailPresent.BuildingDetailView {

    private DrawerLayout dlTouch;
    private RelativeLayout touch;
    private TextView tvEyesNum;
    private ImageView imgTitle;
    private TextView titleName;
    private RatingBar ratingBar;
    private RecyclerView rlvDetail;
    private ImageButton ibPosition;
    private ImageButton ibZoomIn;
    private ImageButton ibZoomOut;
    private ImageButton llInsideMap;
    private ImageButton llGoHere;
    private ImageButton ibUp;
    private LinearLayout llRlv;
    private RelativeLayout rlZoom;
    private LinearLayout llFooter;
    /**
     * Stays unclickable from loadingData until one of the detail success callbacks re-enables it.
     */
    private CheckBox ibCollect;
    //icheck collect
    private boolean isFromBottom = false;
    //标记是否来自底部的动画
    private int oldDLHeight;
    //上次布局的高度

    private int w;
    /**
     * w and h are both UNSPECIFIED specs of size 0, so each measure(w, h) call below yields a
     * view's natural size regardless of its parent; every measurement in this class reuses them.
     */
    private int h;
    private Toolbar toolbar;
    private Dialog phoneDialog;
    /**
     * Also stored as basePresent, so BaseActivity works with the same instance.
     */
    private BuildingDetailPresent buildingDetailPresent;


    @Override
    protected int setContentView() {
        return R.layout.ac_building_detail;
    }

    @Override
    protected void initInjector() {
        // initTab calls getType on this presenter, so it must exist before initView runs.
        buildingDetailPresent=new BuildingDetailPresent(this);
        basePresent=buildingDetailPresent;
    }

    @Override
    protected void handleIntent() {
        // Lets the presenter read the launching intent before any view is built.
        buildingDetailPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);//使用对方的布局参数
        h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);//使用对方的布局参数

        ibUp= (ImageButton) findViewById(R.id.ib_up);
        // Order matters: initTab sets toolbar and initDrawerLayout sets dlTouch, and both
        // initRecycleView and setZoomButtonMarginTop measure those two fields.
        initTab();
        initDrawerLayout();
        initRecycleView();
        initMapButton();

        llInsideMap= (ImageButton) findViewById(R.id.ll_inside_map);
        llGoHere= (ImageButton) findViewById(R.id.ll_go_here);
    }

    private void initTab() {
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        LinearLayout toolbar_right= (LinearLayout) findViewById(R.id.toolbar_right);
        LinearLayout toolbar_center= (LinearLayout) findViewById(R.id.toolbar_center);

        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_right_2ib,toolbar_right);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbar_center);

        TextView title= (TextView) findViewById(R.id.toolbar_title);
        ibCollect= (CheckBox) findViewById(R.id.ib_collect);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A type of 0 gives the building title; any other value gives the hospital title.
        if(buildingDetailPresent.getType()==0){
            assert title != null;
            title.setText(R.string.building_detail);
        }else{
            assert title != null;
            title.setText(R.string.hospital_detail);
        }

        assert toolbar_right != null;
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setBackgroundColor(getResources().getColor(R.color.no_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDrawerLayout() {
        dlTouch= (DrawerLayout) findViewById(R.id.dl_move);
        // Inflated with no parent, so it has no layout params until the ones below are set, before
        // it is added to the drawer.
        touch= (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_detail_title_touch,null);
        imgTitle= (ImageView) touch.findViewById(R.id.img_title);
        tvEyesNum= (TextView) touch.findViewById(R.id.tv_eyes_num);
        titleName= (TextView) touch.findViewById(R.id.tv_building_name);
        ratingBar= (RatingBar) touch.findViewById(R.id.ratingBar);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        touch.setLayoutParams(params);
        dlTouch.addView(touch);
    }



    private void initRecycleView() {
        llRlv= (LinearLayout) findViewById(R.id.ll_rlv);
        rlvDetail= (RecyclerView) findViewById(R.id.rlv);
        llFooter= (LinearLayout) findViewById(R.id.ll_footer);

        // Hands the footer to the drawer before the heights below are measured.
        dlTouch.setBottom(llFooter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        DisplayMetrics metrics=getResources().getDisplayMetrics();

        dlTouch.measure(w, h);
        toolbar.measure(w,h);
        llFooter.measure(w,h);

        int dlHeight=dlTouch.getMeasuredHeight();
        oldDLHeight=dlHeight;
        int tbHeight=toolbar.getMeasuredHeight();
        int llHeight=llFooter.getMeasuredHeight();
        // The list starts halfway down the area below the toolbar, offset by the header height.
        // For example, a 1920px screen, 300px header and 168px toolbar give (1920+300-168)/2 =
        // 1026.
        int marginTop=(metrics.heightPixels+dlHeight-tbHeight)/2;

        // The bottom margin equal to the footer height keeps the list's last rows from sitting
        // under the footer.
        params.setMargins(0,marginTop,0,llHeight);
        llRlv.setLayoutParams(params);

        // The drawer's window is the screen minus the toolbar, e.g. 1920-168 = 1752px.
        int height=metrics.heightPixels-tbHeight;
        dlTouch.setWinHeight(height);

        LinearLayoutManager manager = new LinearLayoutManager(this) ;
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvDetail.setLayoutManager(manager);

        HorizontalDividerItemDecoration decoration=new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.divider_liner)
                .margin(48,48)
                .build();
        rlvDetail.addItemDecoration(decoration);

        //set adapter
        buildingDetailPresent.setBuildingDetailAdapter(rlvDetail);
    }

    private void initMapButton(){
        ibPosition= (ImageButton) findViewById(R.id.ib_position);
        ibZoomIn= (ImageButton) findViewById(R.id.ib_zoomin);
        ibZoomOut= (ImageButton) findViewById(R.id.ib_zoomout);
        rlZoom= (RelativeLayout) findViewById(R.id.rl_zoom);

        setZoomButtonMarginTop();
    }

    private void setZoomButtonMarginTop(){
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        dlTouch.measure(w, h);
        toolbar.measure(w,h);
        rlZoom.measure(w,h);
        int dlHeight=dlTouch.getMeasuredHeight();
        int tbHeight=toolbar.getMeasuredHeight();
        int zHeight=rlZoom.getMeasuredHeight();

        // Puts the zoom controls directly above the header: the list top minus the zoom block
        // height minus the header height. With the numbers above and a 120px zoom block,
        // 1026-120-300 = 606.
        int marginTop=(metrics.heightPixels+dlHeight-tbHeight)/2-zHeight-dlHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets the controls 4dp from the left and lifts them 4dp so they do not touch the
        // header.
        params.setMargins(GenericTools.dip2px(getApplicationContext(),4),marginTop-GenericTools.dip2px(getApplicationContext(),4),0,0);
        rlZoom.setLayoutParams(params);
    }



    @Override
    protected void setListener() {
        ibUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingDetailPresent.onClickIbUp(dlTouch);
            }
        });

        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingDetailPresent.onClickTouch(dlTouch);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buildingDetailPresent.onClickCollect(ibCollect, isChecked);
            }
        });

        // y is the change in offset for this step of the drag. Adding it to both top margins keeps
        // the list and zoom controls moving with the header.
        dlTouch.setListener(new DrawerLayout.ScrollListener() {
            private boolean normalVisible = false;

            @Override
            public void scroll(final int y, DrawerLayout.Type type) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();


                // Records the largest header height seen so far; up() compares the current height
                // against it.
                if(oldDLHeight<dlTouch.getMeasuredHeight()){
                    oldDLHeight=dlTouch.getMeasuredHeight();
                }


                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRlv.getLayoutParams();
                params.topMargin += y;
                llRlv.setLayoutParams(params);

                params1.topMargin += y;
                rlZoom.setLayoutParams(params1);

                // A drag that begins after the panel settled at the bottom hides the up arrow that
                // was shown there.
                if(isFromBottom){
                    isFromBottom=false;
                    ibUp.setVisibility(View.GONE);
                    ibUp.clearAnimation();
                }
            }

            @Override
            public void up(final int y, DrawerLayout.Type type) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRlv.getLayoutParams();
                params.topMargin += y;
                llRlv.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
                params1.topMargin += y;
                if(normalVisible&&oldDLHeight-dlTouch.getMeasuredHeight()>0){
                    params1.topMargin+=oldDLHeight-dlTouch.getMeasuredHeight()-y;
                    oldDLHeight=dlTouch.getMeasuredHeight();
                }
                rlZoom.setLayoutParams(params1);

                // Resting in the middle hides the up arrow if it was shown from the bottom state.
                if(dlTouch.getType()==DrawerLayout.Type.MID){
                    if(isFromBottom){
                        isFromBottom=false;
                        ibUp.setVisibility(View.GONE);
                        ibUp.clearAnimation();
                    }
                }else if(dlTouch.getType()==DrawerLayout.Type.BOTTOM){
                    //设置顶部图片的位置
                    isFromBottom=true;
                    // The header is measured again because its height may differ from the value
                    // measured at setup.
                    dlTouch.measure(w,h);
                    llFooter.measure(w,h);

                    int footHeight= llFooter.getMeasuredHeight();
                    int dlHeight= dlTouch.getMeasuredHeight();

                    RelativeLayout.LayoutParams paramsUp = (RelativeLayout.LayoutParams) ibUp.getLayoutParams();
                    // Places the arrow just above the header and footer, e.g. 300+150 = 450px from
                    // the bottom, and then fades it in.
                    paramsUp.bottomMargin=dlHeight+footHeight;
                    ibUp.setLayoutParams(paramsUp);
                    ibUp.setVisibility(View.VISIBLE);
                    AnimationUtil.shadeAlpha(ibUp);
                }
            }
        });

        ibPosition.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        llInsideMap.setOnClickListener(this);
        llGoHere.setOnClickListener(this);

    }

    public BuildingDetailPresent getPresent(){return buildingDetailPresent;}

    @Override
    public void onClick(View v) {
        // Passes both zoom buttons along with the clicked view, so the presenter can act on them
        // as well as on the click.
        buildingDetailPresent.onClick(v,ibZoomIn,ibZoomOut);
    }

    @Override
    protected void loadingData() {
        // Blocks toggling the favourite before a detail has loaded; onReqBuildingDetailSuccess or
        // onReqBlockDetailSuccess turns clicks back on.
        ibCollect.setClickable(false);
        buildingDetailPresent.loadingData();
    }

    @Override
    public void onMapClick() {
        // A tap on the map collapses the panel to its bottom state, which also triggers the
        // up-arrow logic in the drawer listener.
        dlTouch.setType(DrawerLayout.Type.BOTTOM);
    }

    @Override
    public void onBackPressed() {
        // Plays the exit transition before the default back handling finishes the activity.
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    @Override
    public int getCompassMargin() {
        toolbar.measure(w,h);
        // The compass has to sit below both the toolbar and the status bar, so the margin is their
        // summed heights.
        int margin=toolbar.getMeasuredHeight()+GenericTools.getStatusBarHeight(this);
        return margin;
    }

    @Override
    public void addFragmentToStack(BuildingDetailMapFragment bFragment) {
        // Replaces whatever fragment is in fl_map rather than stacking another one.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_map,bFragment);
        // If the activity is already destroyed when the presenter delivers the fragment, the
        // transaction is built but never committed.
        if (!isDestroyed()) {
            ft.commit();
        }
    }

    @Override
    public void onReqBuildingDetailSuccess(BuildingDetail bDetail) {
        // Reputation is searchCount/3 plus viewCount, truncated to an int; for example 10 searches
        // and 5 views give 3.33+5 = 8.33, shown as "8".
        String reputation=""+(int)(((float)bDetail.getSearchCount()/3f)+bDetail.getViewCount());
        titleName.setText(bDetail.getName());
        ratingBar.setRating(bDetail.getStar());
        tvEyesNum.setText(reputation);
        Glide.with(getApplicationContext())
                .load(bDetail.getLogoWebPath()).into(imgTitle);
        ibCollect.setClickable(true);
    }

    @Override
    public void onReqBlockDetailSuccess(BlockDetail blockDetail) {
        String reputation="" + blockDetail.getHot();
        titleName.setText(blockDetail.getName());
        // The star rating is derived from hot divided by 1000, while the counter shows the raw hot
        // value.
        ratingBar.setRating(blockDetail.getHot() / 1000);
        tvEyesNum.setText(reputation);
        Glide.with(getApplicationContext())
                .load(blockDetail.getLogo()).into(imgTitle);
        ibCollect.setClickable(true);
    }

    @Override
    public void showWebDialog(final String web) {
        // The dialog button shows the address itself; tapping it lets the presenter open the
        // address and then closes the dialog.
        final Dialog webDialog = new Dialog(this, R.style.processDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_web_dialog, null);
        Button openWeb = (Button) view.findViewById(R.id.btn_open_web);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        openWeb.setText(web);
        openWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingDetailPresent.onClickWeb(web);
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
        // Like the phone dialog, it is anchored to the bottom, stretched to the full display
        // width, and closes on an outside tap.
        webDialog.setCanceledOnTouchOutside(true);
        Window window = webDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//设置Dialog从底部显示
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
        windowParams.width = d.getWidth(); //设置dialog宽度为屏幕宽度
        window.setAttributes(windowParams);
        webDialog.show();
    }

    @Override
    public void showPhoneDialog(List<String> phoneList) {
        // Kept in a field because onClickPhone dismisses it later, so onClickPhone relies on
        // showPhoneDialog having run first.
        phoneDialog = new Dialog(this, R.style.processDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_phone_dialog, null);

        RecyclerView rlvPhone = (RecyclerView) view.findViewById(R.id.rlv_phone);
        LinearLayoutManager manager = new LinearLayoutManager(this) ;
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        HorizontalDividerItemDecoration decoration=new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.divider_liner)
                .margin(48,48)
                .build();
        rlvPhone.addItemDecoration(decoration);
        rlvPhone.setLayoutManager(manager);

        // The presenter fills the list from phoneList; tapping an entry is expected to come back
        // through onClickPhone.
        buildingDetailPresent.setPhoneDialogAdapter(rlvPhone,phoneList);

        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.setContentView(view);
        phoneDialog.setCanceledOnTouchOutside(true);
        Window window = phoneDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//设置Dialog从底部显示
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
        windowParams.width = d.getWidth(); //设置dialog宽度为屏幕宽度
        window.setAttributes(windowParams);
        phoneDialog.show();
    }

    @Override
    public void goHere(Intent intent) {
        // Starts the route screen through the shared transition helper rather than with
        // startActivity directly.
        AnimationActivityUtil.startAcRinLoutAnim(this, intent);
    }

    @Override
    public void onClickPhone() {
        phoneDialog.dismiss();
    }

    @Override
    public void setIbCollectChecked(boolean isChecked) {
        // CompoundButton.setChecked calls the change listener set in setListener whenever the
        // state changes, so this also invokes onClickCollect on the presenter.
        ibCollect.setChecked(isChecked);
    }
}
