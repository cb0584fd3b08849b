/*
 * Hosts the indoor map screen: it finds the toolbar, floor wheel, zoom and locate buttons, a
 * sliding right-hand category list, a unit detail panel and a reusable alert dialog, and hands
 * every click and floor choice to an InMapPresent. The presenter drives the screen back through
 * the InMapView methods here, which only change views, so no decisions are made in this class.
 * inMapPresent is created in initInjector, and initView, handleIntent and loadingData all call
 * through it, so initInjector has to run before them. The activity is registered on RxBus in
 * initInjector and unregistered in onDestroy.
 */
package net.peldavia.view.inside;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;

import java.util.List;

import net.peldavia.R;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.util.GenericTools;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.inside.present.InMapPresent;
import net.peldavia.widget.WheelView;

public class InMapActivity extends BaseActivity implements View.OnClickListener, InMapPresent.InMapView {
    private InMapPresent inMapPresent;
    /**
     * Laid out vertically in initRecyclerView; its height is fixed once, from the item count, on
     * the first needShowRightCategory call.
     */
    private RecyclerView rcvRightCategory;
    private RelativeLayout rlZoom;
    private ImageButton ibZoomIn;
    private ImageButton ibZoomOut;
    private ImageButton ibPosition;
    private ImageButton ibArrow;
    private WheelView wvFloorPlan;
    private LinearLayout llRightContain;
    private RelativeLayout detailContainer;
    private RelativeLayout toolbarCenterDetail;
    private Dialog noCategoryDialog;
    private TextView tvAlertMsg;
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private TextView title;
    private ImageButton toolbarList;
    private ImageButton toolbarSearch;
    private LinearLayout toolbarRight;

    private LinearLayout llFloorPlan;
    private ImageView ivTitle;
    private TextView tvPopularity;
    private TextView titleName;
    private RatingBar ratingBar;
    private TextView tvAddress;
    private ImageButton ibListenLoc;
    private CheckBox ibCollect;

    /**
     * Zero means the category panel has not been sized yet; needShowRightCategory uses that as its
     * first-call test.
     */
    private int rightCategoryWidth;
    /**
     * Holds the last argument given to needShowRightCategory, which the presenter reads back
     * through isShowRightCategory.
     */
    private boolean hadShowRightCategory;
    /**
     * Both specs are UNSPECIFIED, so detailContainer is measured at its natural size regardless of
     * the screen.
     */
    private int measureHeightSpec;
    private int measureWidthSpec;

    @Override
    protected int setContentView() {
        // The specs are built here because measureMapBtn, reached from initView, uses them to
        // measure the detail panel.
        measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return R.layout.ac_in_map;
    }

    @Override
    protected void initInjector() {
        RxBus.get().register(this);

        // Also stored as basePresent, so code in BaseActivity that uses basePresent reaches this
        // presenter.
        inMapPresent = new InMapPresent(this);
        basePresent = inMapPresent;
    }

    @Override
    protected void handleIntent() {
        inMapPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        // Order matters: initUnitDetailLayout must come before initMapBtn, because measureMapBtn
        // measures detailContainer, and the dialog must exist before the presenter configures its
        // window.
        this.initTb();
        this.initChangeFloorPlan();
        this.initUnitDetailLayout();
        this.initRecyclerView();
        this.initMapBtn();
        this.initNoCategoryDialog();
    }

    private void initTb() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) this.findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) this.findViewById(R.id.toolbar_right);
        // The toolbar pieces are inflated into their containers before the lookups below, so views
        // from these layouts can be found from the activity.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_center, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_right_2btn, toolbarRight);

        toolbarCenterDetail = (RelativeLayout) this.findViewById(R.id.toolbar_center_detail);
        title = (TextView) this.findViewById(R.id.toolbar_title);
        toolbarList = (ImageButton) this.findViewById(R.id.ib_detail);
        toolbarSearch = (ImageButton) this.findViewById(R.id.ib_search);

        this.setSupportActionBar(toolbar);
        // The action bar's own title is turned off; the title TextView is filled instead through
        // setToolBarTitleText, which the presenter calls next.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        inMapPresent.setToolBarTitle();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarRight.setVisibility(View.VISIBLE);
    }

    private void initChangeFloorPlan() {
        wvFloorPlan = (WheelView) this.findViewById(R.id.wv_fp);
        llFloorPlan = (LinearLayout) this.findViewById(R.id.ll_change_floor);
        wvFloorPlan = (WheelView) this.findViewById(R.id.wv_fp);
        wvFloorPlan.setCommonTextColor(android.R.color.white);
        wvFloorPlan.setSelectTextColor(R.color.toolbar_color);
        wvFloorPlan.setSelectTextBackground(R.drawable.shape_circle_white);
        wvFloorPlan.setCommonTextBackground(R.color.no_color);
        wvFloorPlan.setStrokeColor(R.color.no_color);
    }

    private void initUnitDetailLayout() {
        detailContainer = (RelativeLayout) this.findViewById(R.id.detail_container);
        ivTitle = (ImageView) this.findViewById(R.id.img_title);
        tvPopularity = (TextView) this.findViewById(R.id.tv_popularity);
        titleName = (TextView) this.findViewById(R.id.tv_building_name);
        ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
        tvAddress = (TextView) this.findViewById(R.id.tv_address);
        ibListenLoc = (ImageButton) this.findViewById(R.id.ib_listen_loc);
        ibCollect = (CheckBox) this.findViewById(R.id.ib_collect);
    }

    private void initRecyclerView() {
        llRightContain = (LinearLayout) this.findViewById(R.id.ll_right_category);
        ibArrow = (ImageButton) this.findViewById(R.id.ib_arrow);
        rcvRightCategory = (RecyclerView) this.findViewById(R.id.rlv_right_category);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRightCategory.setLayoutManager(manager);
        // The layout manager is set first; the presenter then builds the adapter and passes it
        // back through setRlvRightCategoryAdapter.
        inMapPresent.setRlvRightCategoryAdapter();
    }

    private void initMapBtn() {
        ibZoomIn = (ImageButton) this.findViewById(R.id.ib_zoomin);
        ibZoomOut = (ImageButton) this.findViewById(R.id.ib_zoomout);
        ibPosition = (ImageButton) this.findViewById(R.id.ib_position);
        rlZoom = (RelativeLayout) this.findViewById(R.id.rl_zoom);
        this.measureMapBtn();
    }
    private void measureMapBtn() {
        // The panel is measured before any layout pass so setContainVisibility can use
        // getMeasuredHeight to lift the zoom controls above it.
        detailContainer.measure(this.measureWidthSpec, this.measureHeightSpec);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
        // Starting margin of 4 dp at the right and bottom, matching the hidden-panel case in
        // setContainVisibility.
        params.setMargins(0, 0, GenericTools.dip2px(getApplicationContext(), 4), GenericTools.dip2px(getApplicationContext(), 4));
        rlZoom.setLayoutParams(params);
    }

    private void initNoCategoryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_no_category, null);
        Button btnKnew = (Button) view.findViewById(R.id.btn_sure);
        tvAlertMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnKnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding keeps the dialog for reuse; showNoDadaDialog sets new text and shows this
                // same instance, and onDestroy dismisses it.
                noCategoryDialog.hide();
            }
        });
        noCategoryDialog = new Dialog(this, R.style.processDialog);
        noCategoryDialog.setContentView(view, new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        noCategoryDialog.setCanceledOnTouchOutside(true);

        inMapPresent.setNoCategoryDialogWindow();
    }

    @Override
    protected void setListener() {
        ibZoomIn.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        ibPosition.setOnClickListener(this);
        ibListenLoc.setOnClickListener(this);
        ibArrow.setOnClickListener(this);
        toolbarCenterDetail.setOnClickListener(this);
        toolbarList.setOnClickListener(this);
        toolbarSearch.setOnClickListener(this);
        ibCollect.setOnClickListener(this);
        // The presenter gets zero-based floor indices because the wheel index is shifted back by
        // one, the reverse of the +1 in setWvFloorPlanItems and wvSetSelection.
        wvFloorPlan.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // selectedIndex从1开始，因为显示顺序相差1
                inMapPresent.changeFloor(selectedIndex-1);
            }
        });
    }

    @Override
    protected void loadingData() {
        inMapPresent.loadingData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        noCategoryDialog.dismiss();
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered button, the toolbar detail area and the collect box all arrive here;
        // the presenter tells them apart by the view.
        inMapPresent.onClick(v);
    }

    @Override
    public void setToolBarTitleText(String str) {
        title.setText(str);
    }

    @Override
    public void startActivity4ResWithAnim(Intent intent, int requestCode) {
        AnimationActivityUtil.startAc4ResRinLoutAnim(this, requestCode, intent);
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(this, intent);
    }

    @Override
    public void setIbListenLocBg(AnimationDrawable animationDrawable) {
        ibListenLoc.setBackground(animationDrawable);
    }

    @Override
    public void setRlvRightCategoryAdapter(RightCategoryAdapter rightCategoryAdapter) {
        rcvRightCategory.setAdapter(rightCategoryAdapter);
    }

    @Override
    public void needShowRightCategory(boolean isNeedShow) {
        // The adapter must already be set, since the first call sizes the list from
        // getAdapter().getItemCount().
        ViewGroup.LayoutParams layoutParams = rcvRightCategory.getLayoutParams();
        hadShowRightCategory = isNeedShow;
        // 首次显示adapter赋值
        if (rightCategoryWidth == 0) {
            rightCategoryWidth = (int) getResources().getDimension(R.dimen.width_54);
            layoutParams.height =  (int) getResources().getDimension(R.dimen.height_60)
                    * rcvRightCategory.getAdapter().getItemCount();
            rcvRightCategory.setLayoutParams(layoutParams);
        }
        if (isNeedShow) {
            // Showing the panel first clears the unit detail, and the locate and zoom controls
            // become INVISIBLE so they still take up layout space.
            inMapPresent.clearAndHideDetail();
            llRightContain.setTranslationX(0);
            ibArrow.setVisibility(View.GONE);
            ibPosition.setVisibility(View.INVISIBLE);
            rlZoom.setVisibility(View.INVISIBLE);
        } else {
            // A positive translation slides the panel right by its own width, off the edge,
            // leaving the arrow button as the way to reopen it.
            llRightContain.setTranslationX(rightCategoryWidth);
            ibArrow.setVisibility(View.VISIBLE);
            ibPosition.setVisibility(View.VISIBLE);
            rlZoom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyRightCategoryDataChange() {
        rcvRightCategory.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setContainVisibility(int visibility) {
        detailContainer.setVisibility(visibility);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
        // With the panel gone the address text is cleared, and the zoom controls drop back to the
        // 4 dp margin.
        if (visibility == View.GONE) {
            this.setDetailDirection("");
            params.setMargins(0, 0, GenericTools.dip2px(getApplicationContext(), 4), GenericTools.dip2px(getApplicationContext(), 4));
        } else {
            // Otherwise the bottom margin adds the panel's measured height: a 300 px panel plus 8
            // px for 4 dp puts the controls 308 px above the bottom.
            params.setMargins(0, 0, GenericTools.dip2px(getApplicationContext(), 4),
                    detailContainer.getMeasuredHeight() + GenericTools.dip2px(getApplicationContext(), 4));
        }
        rlZoom.setLayoutParams(params);
    }

    @Override
    public int getContainVisibility() {
        return detailContainer.getVisibility();
    }

    @Override
    public void setDetailIcon(String icon) {
        // Glide loads the string source asynchronously into the detail image; the byte[] overload
        // below does the same for raw image data.
        Glide.with(getApplicationContext()).load(icon).into(ivTitle);
    }

    @Override
    public void setDetailIcon(byte[] icon) {
        Glide.with(getApplicationContext()).load(icon).into(ivTitle);
    }

    @Override
    public void setDetailName(String buildingName) {
        titleName.setText(buildingName);
    }

    @Override
    public void setDetailRating(int rating) {
        ratingBar.setRating(rating);
    }

    @Override
    public void setDetailPopularity(String st) {
        tvPopularity.setText(st);
    }

    @Override
    public void setDetailDirection(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setDetailCollectVisibility(int visibility) {
        ibCollect.setVisibility(visibility);
    }

    @Override
    public void setDetailRatingVisibility(int visibility) {
        ratingBar.setVisibility(visibility);
    }

    @Override
    public void setDetailPopularityVisibility(int visibility) {
        tvPopularity.setVisibility(visibility);
    }

    @Override
    public void setCollectChecked(boolean isCollected) {
        ibCollect.setChecked(isCollected);
    }

    @Override
    public void setCollectClickable(boolean clickable) {
        ibCollect.setClickable(clickable);
    }

    @Override
    public Window getNoCategoryDialogWindow() {
        return noCategoryDialog.getWindow();
    }

    @Override
    public void showNoDadaDialog(String showMsg) {
        tvAlertMsg.setText(showMsg);
        // Only the message changes between calls; the window setup from setNoCategoryDialogWindow
        // stays in place.
        noCategoryDialog.show();
    }

    @Override
    public boolean isShowRightCategory() {
        return hadShowRightCategory;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and data are forwarded; the result code is not checked before the
        // presenter handles them.
        inMapPresent.onActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The closing transition is started before super.onBackPressed finishes the activity.
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    @Override
    public void setWvFloorPlanItems(List<String> items, int currentIndex) {
        wvFloorPlan.setItems(items);
        // A presenter floor index of 2 becomes wheel selection 3, which onSelected maps back to
        // changeFloor(2).
        wvFloorPlan.setSelection(currentIndex + 1); // 因为第二个为中间的
    }

    @Override
    public void wvSetSelection(int selection) {
        // 因为第二个为中间的
        wvFloorPlan.setSelection(selection + 1);
    }

    @Override
    public void setChangeFloorEnable(final boolean isEnable) {
        // The wheel and its container are disabled together, so neither responds while a floor
        // change is under way.
        wvFloorPlan.setEnabled(isEnable);
        llFloorPlan.setEnabled(isEnable);
        if (!isEnable) {
            // Disabling is always temporary: after 1000 ms the runnable calls back with true,
            // which enables both views and posts nothing further. The Handler is bound to the
            // calling thread's looper, so this must be called on a looper thread such as the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setChangeFloorEnable(true);
                }
            }, 1000);
        }
    }

    @Override
    public void setLocEnable(boolean isEnable) {
        // Only clickability changes, so the button's look stays the same while locating is
        // blocked.
        ibPosition.setClickable(isEnable);
    }

    @Override
    public boolean isCheckedCollect() {
        return ibCollect.isChecked();
    }

    @Override
    public void setZoomInEnable(boolean isEnable) {
        ibZoomIn.setEnabled(isEnable);
    }

    @Override
    public void setZoomOutEnable(boolean isEnable) {
        ibZoomOut.setEnabled(isEnable);
    }
}
