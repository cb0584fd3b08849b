/*
 * Shows a hospital map screen as a passive view for HospitalMapAcPresent. It builds the toolbar,
 * horizontal building list, right category panel, floor wheel, bottom info panel and two category
 * dialogs, then forwards every button click, wheel selection, lifecycle step and activity result
 * to the presenter. The presenter drives the screen back through the HospitalMapView methods
 * below, which set adapters, texts, visibility and enabled states. The presenter must exist before
 * initView runs, because several init helpers call it. Floor positions are shifted by one between
 * the two sides: presenter index i is wheel position i + 1, in every direction.
 */
package net.peldavia.view.inside;

import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.inside.present.HospitalMapAcPresent;
import net.peldavia.widget.WheelView;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;

/**
 * 医疗地图
 */
public class HospitalMapActivity extends BaseActivity implements HospitalMapAcPresent.HospitalMapView, View.OnClickListener{

    /**
     * Created in initInjector and also stored as basePresent; every view event and lifecycle call
     * in this class is routed to it.
     */
    private HospitalMapAcPresent hospitalMapAcPresent;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private LinearLayout toolbarCenter, toolbarRight;
    private RelativeLayout toolbarCenterDetail;
    private ImageButton ibSearch, ibDetail;
    private LinearLayout llFloorPlan;
    private Button ibLoc;
    private ImageButton ibZoomIn, ibZoomOut, ibArrow , ibListenLoc, ibGoHere;
    private RecyclerView rlvBuilding;
    private RecyclerView rlvRightCategory;
    private LinearLayout llRightCategory;
    private RelativeLayout rlContain;
    private RelativeLayout rlZoom;
    private TextView tvContainName, tvContainPosition;
    private ImageView ivContainIcon;
    /**
     * Zero means not yet read; needShowRightCategory fills it on first use and then uses it as the
     * sideways offset of the category panel.
     */
    private int rightCategoryWidth =  0;
    private WheelView wvFloorPlan;
    /**
     * Together with measureHeight and revertMargin, caches the info panel's measured height and
     * the zoom group's original bottom margin, both taken once on the first
     * changeZoomBtnMarginBottom call.
     */
    private boolean hadMeasure = false;
    private int measureHeight = 0, revertMargin = 0;
    private RecyclerView rlvSingleCategory;
    private AlertDialog hasCategoryDialog;
    private TextView tvHasCategoryTitle;
    private Dialog noCategoryDialog;
    private TextView tvAlertMsg;
    /**
     * Last value passed to needShowRightCategory, reported back by isShowRightCategory.
     */
    private boolean isShowRightCategory = false;

    @Override
    protected int setContentView() {
        return R.layout.ac_hospital_map;
    }

    @Override
    protected void initInjector() {
        hospitalMapAcPresent = new HospitalMapAcPresent(this);
        basePresent = hospitalMapAcPresent;
    }

    @Override
    protected void handleIntent() {
        hospitalMapAcPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        // initRlvRightCategory, initRlvBuilding, initHasCategoryDialog and initNoCategoryDialog
        // all call hospitalMapAcPresent, so the presenter must already be created when this runs.
        initTb();
        initRlvRightCategory();
        initRlvBuilding();
        initWvFloorPlan();
        initRlContain();
        initHasCategoryDialog();
        initNoCategoryDialog();

        llRightCategory = (LinearLayout) findViewById(R.id.ll_right_category);
        rlZoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        ibLoc = (Button) findViewById(R.id.ib_loc);
        ibZoomIn = (ImageButton) findViewById(R.id.ib_zoomin);
        ibZoomOut = (ImageButton) findViewById(R.id.ib_zoomout);
        ibArrow = (ImageButton) findViewById(R.id.ib_arrow);
        llFloorPlan = (LinearLayout) findViewById(R.id.ll_change_floor);
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        // The center and right toolbar layouts are inflated into their containers first, because
        // the title, search and detail views looked up below live inside them.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_center, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toolbar_right_2btn, toolbarRight);
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarCenterDetail = (RelativeLayout) findViewById(R.id.toolbar_center_detail);
        ibSearch = (ImageButton) findViewById(R.id.ib_search);
        ibDetail = (ImageButton) findViewById(R.id.ib_detail);
        // The detail button starts hidden but still gets the shared click listener in setListener.
        ibDetail.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRlvBuilding() {
        rlvBuilding = (RecyclerView) findViewById(R.id.rlv_building_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvBuilding.setLayoutManager(manager);
        // The layout manager is set before the presenter is asked for the adapter;
        // setRlvBuildingAdapter below is the view method that attaches a building adapter to this
        // list.
        hospitalMapAcPresent.setRlvBuildingAdapter();
    }

    private void initRlvRightCategory() {
        rlvRightCategory = (RecyclerView) findViewById(R.id.rlv_right_category);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvRightCategory.setLayoutManager(manager);
        hospitalMapAcPresent.setRlvRightCategoryAdapter();
    }

    private void initWvFloorPlan() {
        wvFloorPlan = (WheelView) findViewById(R.id.wv_fp);
        // The wheel receives resource ids: white text for ordinary floors, toolbar-colored text on
        // a white circle for the selected one, and no_color for the other backgrounds and the
        // stroke.
        wvFloorPlan.setCommonTextColor(android.R.color.white);
        wvFloorPlan.setSelectTextColor(R.color.toolbar_color);
        wvFloorPlan.setSelectTextBackground(R.drawable.shape_circle_white);
        wvFloorPlan.setCommonTextBackground(R.color.no_color);
        wvFloorPlan.setStrokeColor(R.color.no_color);
    }

    private void initRlContain() {
        rlContain = (RelativeLayout) findViewById(R.id.rl_contain);
        tvContainName = (TextView) findViewById(R.id.tv_name);
        tvContainPosition = (TextView) findViewById(R.id.tv_position);
        ibListenLoc = (ImageButton) findViewById(R.id.ib_listen_loc);
        ibGoHere = (ImageButton) findViewById(R.id.ib_go_here);
        ivContainIcon = (ImageView) findViewById(R.id.iv_icon);
    }

    private void initHasCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent; the builder's setView later places it inside the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_has_category, null);

        rlvSingleCategory = (RecyclerView) view.findViewById(R.id.rlv_category);
        tvHasCategoryTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayoutManager manager = new LinearLayoutManager((this));
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvSingleCategory.setLayoutManager(manager);
        rlvSingleCategory.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_liner).build());
        hospitalMapAcPresent.setRlvSingleCategoryAdapter();

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog instance so showHasCategoryDialog can reuse it; it is
                // dismissed only in onDestroy.
                hasCategoryDialog.hide();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming passes the choice to the presenter; this listener does not close the
                // dialog itself, hideHasCategoryDialog does.
                hospitalMapAcPresent.selectSingeCategoryToShow();
            }
        });
        builder.setView(view);
        hasCategoryDialog = builder.create();
        hasCategoryDialog.getWindow().setBackgroundDrawableResource(R.color.no_color);
    }

    private void initNoCategoryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_no_category, null);

        Button btnKnew = (Button) view.findViewById(R.id.btn_sure);
        tvAlertMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnKnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noCategoryDialog.hide();
            }
        });

        // Built as a plain Dialog with the processDialog style rather than through a builder;
        // tapping outside cancels it.
        noCategoryDialog = new Dialog(this, R.style.processDialog);
        noCategoryDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noCategoryDialog.setCanceledOnTouchOutside(true);
        // Must come after noCategoryDialog is assigned, since getNoCategoryDialogWindow reads that
        // field.
        hospitalMapAcPresent.setNoCategoryDialogWindow();
    }

    @Override
    protected void setListener() {
        ibSearch.setOnClickListener(this);
        ibDetail.setOnClickListener(this);
        ibLoc.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        ibArrow.setOnClickListener(this);
        ibListenLoc.setOnClickListener(this);
        ibGoHere.setOnClickListener(this);
        toolbarCenterDetail.setOnClickListener(this);

        // The wheel reports its own position; subtracting one gives the presenter's floor index,
        // e.g. wheel position 3 becomes floor index 2.
        wvFloorPlan.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hospitalMapAcPresent.changeFloor(selectedIndex - 1, item);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        hospitalMapAcPresent.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are only hidden during use, so they are dismissed here, before
        // super.onDestroy, to release their windows while the activity still exists.
        hasCategoryDialog.dismiss();
        noCategoryDialog.dismiss();
        super.onDestroy();
        hospitalMapAcPresent.onDestroy();
    }

    @Override
    protected void loadingData() {
        hospitalMapAcPresent.loadingData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode and the data intent reach the presenter; resultCode is not passed on.
        hospitalMapAcPresent.onActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all buttons registered in setListener; the presenter tells them
        // apart by the clicked view.
        hospitalMapAcPresent.onClick(v);
    }

    @Override
    public void setZoomInEnable(boolean enable) {
        ibZoomIn.setEnabled(enable);
    }

    @Override
    public void setZoomOutEnable(boolean enable) {
        ibZoomOut.setEnabled(enable);
    }


    @Override
    public void setTbTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setRlContainVisibility(int visibility) {
        rlContain.setVisibility(visibility);
        // GONE drops the zoom group back to its original margin; any other value, INVISIBLE
        // included, lifts it by the panel height.
        if (visibility == View.GONE) {
            changeZoomBtnMarginBottom(false);
        } else {
            changeZoomBtnMarginBottom(true);
        }
    }

    @Override
    public void initRlContain(String name, String logo, String address) {
        tvContainName.setText(name);
        tvContainPosition.setText(address);
        // Glide loads the logo asynchronously from the given string source; the overload below
        // does the same from in-memory image bytes.
        Glide.with(this).load(logo).into(ivContainIcon);
    }

    @Override
    public void initRlContain(String name, byte[] logoByte, String address) {
        tvContainName.setText(name);
        tvContainPosition.setText(address);
        Glide.with(this).load(logoByte).into(ivContainIcon);
    }

    @Override
    public void setRlvBuildingAdapter(FooterBuildingAdapter fbAdapter) {
        rlvBuilding.setAdapter(fbAdapter);
    }

    @Override
    public void scrollRlvBuildingToPosition(int position) {
        rlvBuilding.scrollToPosition(position);
    }

    @Override
    public void setRlvRightCategoryAdapter(RightCategoryAdapter rcAdapter) {
        rlvRightCategory.setAdapter(rcAdapter);
    }

    @Override
    public void notifyRightCategoryDataChange() {
        // Requires setRlvRightCategoryAdapter to have run first, since getAdapter returns null
        // while no adapter is set; the same holds for the single category list below.
        rlvRightCategory.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifySingeCategoryDateChange() {
        rlvSingleCategory.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setRlvSingleCategoryAdapter(SingleCategoryAdapter scAdapter) {
        rlvSingleCategory.setAdapter(scAdapter);
    }

    @Override
    public void changeZoomBtnMarginBottom(boolean isChanged) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
        // The info panel is measured with unspecified width and height, giving its natural content
        // height; this happens only once, so later content changes do not update measureHeight.
        if (!hadMeasure) {
            hadMeasure = true;
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            rlContain.measure(w, h);
            measureHeight = rlContain.getMeasuredHeight();
            revertMargin = layoutParams.bottomMargin;
        }

        // Example: with an original bottom margin of 16 px and a measured panel height of 120 px,
        // showing the panel sets the margin to 136 px and hiding it restores 16 px.
        if (isChanged) {
            layoutParams.bottomMargin = revertMargin + measureHeight;
        } else {
            layoutParams.bottomMargin = revertMargin;
        }
        rlZoom.setLayoutParams(layoutParams);
    }

    @Override
    public void needShowRightCategory(boolean isNeed) {
        isShowRightCategory = isNeed;
        ViewGroup.LayoutParams layoutParams = rlvRightCategory.getLayoutParams();
        // First call only: reads the panel width from width_54 and fixes the list height from
        // height_361, both dimension values truncated to whole pixels.
        if (rightCategoryWidth == 0) {
            rightCategoryWidth = (int) getResources().getDimension(R.dimen.width_54);
            layoutParams.height = (int) getResources().getDimension(R.dimen.height_361);
            rlvRightCategory.setLayoutParams(layoutParams);
        }

        // Showing the category panel resets its offset and clears the map controls: the info panel
        // goes GONE through setRlContainVisibility, which also restores the zoom margin, while the
        // location button and zoom group become INVISIBLE.
        if (isNeed) {
            llRightCategory.setTranslationX(0);
            ibArrow.setVisibility(View.GONE);
            setRlContainVisibility(View.GONE);
            ibLoc.setVisibility(View.INVISIBLE);
            rlZoom.setVisibility(View.INVISIBLE);
        } else {
            // Hiding shifts the panel right by rightCategoryWidth and shows the arrow, zoom group
            // and location button again; the info panel is left as it is.
            llRightCategory.setTranslationX(rightCategoryWidth);
            ibArrow.setVisibility(View.VISIBLE);
            rlZoom.setVisibility(View.VISIBLE);
            ibLoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWvFloorPlanItems(List<String> floorPlanItems, int currentFloorIndex) {
        wvFloorPlan.setItems(floorPlanItems);
        // Example: currentFloorIndex 0 selects wheel position 1; getWVSelectionPosition and
        // wvSetSelection apply the same one-step shift.
        wvFloorPlan.setSelection(currentFloorIndex + 1);
    }

    @Override
    public int getWVSelectionPosition() {
        return wvFloorPlan.getSelectedIndex() - 1;
    }

    @Override
    public void wvSetSelection(int position) {
        wvFloorPlan.setSelection(position + 1);
    }

    @Override
    public void setChangeFloorEnable(boolean enable) {
        wvFloorPlan.setEnabled(enable);
        llFloorPlan.setEnabled(enable);

        // Disabling posts a re-enable 1000 ms later on a Handler of the calling thread, which
        // calls this method again with true and so also re-enables map change in the presenter.
        // Each false call posts its own timer, so the earliest pending one re-enables everything.
        hospitalMapAcPresent.setEnableChangeMap(enable);
        if (!enable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setChangeFloorEnable(true);
                }
            }, 1000);
        }
    }

    @Override
    public void setLocEnable(boolean enable) {
        // Only clickability changes; the button's enabled state is left untouched.
        ibLoc.setClickable(enable);
    }

    @Override
    public void showHasCategoryDialog(int dataSize) {
        // The list height is row count times row height, capped at height_361. Example with a 55
        // px row and a 361 px cap: 4 items give 220 px, 8 items would give 440 px and are capped
        // to 361 px, and 0 items give 0.
        ViewGroup.LayoutParams lp = rlvSingleCategory.getLayoutParams();
        int maxHeight = getResources().getDimensionPixelOffset(R.dimen.height_361);
        int singleHeight = getResources().getDimensionPixelOffset(R.dimen.height_55);
        if (maxHeight < dataSize * singleHeight) {
            lp.height = maxHeight;
        } else {
            lp.height = dataSize * singleHeight;
        }

        rlvSingleCategory.setLayoutParams(lp);

        hasCategoryDialog.show();
    }

    @Override
    public void hideHasCategoryDialog() {
        hasCategoryDialog.hide();
    }

    @Override
    public void setHasCategoryTitle(String title) {
        tvHasCategoryTitle.setText(title);
    }

    @Override
    public Window getNoCategoryDialogWindow() {
        return noCategoryDialog.getWindow();
    }

    @Override
    public void showNoCategoryDialog(String alertMsg) {
        tvAlertMsg.setText(alertMsg);
        noCategoryDialog.show();
    }

    @Override
    public float getFooterHeight() {
        // Measures the building list with no size limits and returns its natural height in pixels
        // as a float; each call runs a fresh measure pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlvBuilding.measure(w, h);
        return rlvBuilding.getMeasuredHeight();
    }

    @Override
    public void setIbListenLocBg(AnimationDrawable drawable) {
        ibListenLoc.setBackground(drawable);
    }

    @Override
    public void isHasMap(boolean isHas) {
        // With a map, the floor selector, location button, zoom group and category panel all
        // become VISIBLE, overriding any INVISIBLE set by needShowRightCategory; without one they
        // are all GONE.
        if (isHas) {
            llFloorPlan.setVisibility(View.VISIBLE);
            ibLoc.setVisibility(View.VISIBLE);
            rlZoom.setVisibility(View.VISIBLE);
            llRightCategory.setVisibility(View.VISIBLE);
        } else {
            llFloorPlan.setVisibility(View.GONE);
            ibLoc.setVisibility(View.GONE);
            rlZoom.setVisibility(View.GONE);
            llRightCategory.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowRightCategory() {
        return isShowRightCategory;
    }
}
