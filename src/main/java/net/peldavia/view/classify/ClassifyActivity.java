/*
 * Hosts the category screen and acts as the view for ClassifyPresent, which owns the data and
 * decides what to show. The activity inflates the toolbar and sets up three RecyclerViews: a
 * horizontal category strip, a four-column unit grid inside a pull-to-refresh view, and a
 * five-column floor grid inside a dialog. Clicks on the toolbar and the "all" button are forwarded
 * unchanged to the presenter. The presenter drives the ClassifyView methods below to update
 * titles, selection marks, the floor dialog and the final result.
 */
package net.peldavia.view.classify;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.header.DefaultHeader;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.classify.present.ClassifyPresent;
import net.peldavia.widget.CircleImageView;

public class ClassifyActivity extends BaseActivity implements View.OnClickListener, ClassifyPresent.ClassifyView {
    private RecyclerView rcvClassify;
    private RecyclerView rcvUnit;
    private CoolRefreshView coolRefreshView;
    private RecyclerView rcvFloor;

    //toolbar
    private CircleImageView tbNavBtn;
    private LinearLayout tbRight;
    private TextView tbTitle;
    private TextView tbFloorPlanName;

    private TextView btnAll;
    private ImageView ivAllSelected;

    //floor dialog
    private AlertDialog floorDialog;


    //present
    private ClassifyPresent classifyPresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_classify;
    }

    @Override
    protected void initInjector() {
        // basePresent is set to the same presenter. initView and handleIntent both use
        // classifyPresent, so it must exist first.
        classifyPresent = new ClassifyPresent(this);
        basePresent = classifyPresent;
    }

    @Override
    protected void handleIntent() {
        classifyPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        btnAll = (TextView) findViewById(R.id.btn_all);
        ivAllSelected = (ImageView) findViewById(R.id.ib_selected);

        initToolbar();
        initRcvClassify();
        initRcvUnit();
        initFloorDialog();
    }

    private void initToolbar() {
        tbNavBtn = (CircleImageView) findViewById(R.id.toolbar_nav_btn);
        LinearLayout tbCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        tbRight = (LinearLayout) findViewById(R.id.toolbar_right);
        // The two layouts are inflated into the toolbar containers before the title and floor plan
        // name views are looked up.
        LayoutInflater.from(this).inflate(R.layout.view_main_toolbar_center, tbCenter);
        LayoutInflater.from(this).inflate(R.layout.view_toolbar_right_unit_list, tbRight);

        tbNavBtn.setBackgroundResource(R.drawable.select_close);
        tbTitle = (TextView) findViewById(R.id.toolbar_title);
        tbTitle.setTextColor(getResources().getColor(R.color.toolbar_color));
        tbFloorPlanName = (TextView) findViewById(R.id.tv_floor_plan_name);
        // The floor plan label shows the "all" string until setTbFloorPlanName replaces it.
        tbFloorPlanName.setText(R.string.all);
    }

    private void initRcvClassify() {
        rcvClassify = (RecyclerView) findViewById(R.id.rcv_classify);

        // With HORIZONTAL orientation, the span count of 2 gives two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rcvClassify.setLayoutManager(layoutManager);

        // rcvClassify and its layout manager are ready before the presenter is asked for an
        // adapter, and setClassifyAdapter attaches adapters to this view.
        classifyPresent.setRcvClassifyAdapter();
    }


    private void initRcvUnit() {
        rcvUnit = (RecyclerView) findViewById(R.id.rcv_unit);
        coolRefreshView = (CoolRefreshView) findViewById(R.id.coolRefresh);
        coolRefreshView.setPullHeader(new DefaultHeader());

        // The presenter builds the unit grid's layout manager with 4 spans.
        rcvUnit.setLayoutManager(classifyPresent.createNewGridLayoutManager(4));
        classifyPresent.setRcvUnitAdapter();
    }

    private void initFloorDialog() {
        // Inflated with no parent because the view becomes the dialog's content. rcvFloor is found
        // in that view, not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_classify_floor, null);
        rcvFloor = (RecyclerView) view.findViewById(R.id.rcv_floor);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rcvFloor.setLayoutManager(layoutManager);

        classifyPresent.setRcvFloorAdapter();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The dialog is only created here; needShowFloorDialog shows or hides it.
        floorDialog = builder.create();
    }

    @Override
    protected void setListener() {
        tbNavBtn.setOnClickListener(this);
        tbRight.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }

    @Override
    protected void loadingData() {
        classifyPresent.loadingData();
    }

    @Override
    public void onClick(View view) {
        classifyPresent.onClick(view);
    }


    @Override
    public void setTbTitle(String title) {
        tbTitle.setText(title);
    }

    @Override
    public void setResultBack(Intent intent, int resultCode) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public CoolRefreshView getCoolRefreshView() {
        return coolRefreshView;
    }

    @Override
    public void setTbFloorPlanName(String floorPlanName) {
        tbFloorPlanName.setText(floorPlanName);
    }

    @Override
    public void setClassifyAdapter(ClassifyAdapter classifyAdapter) {
        rcvClassify.setAdapter(classifyAdapter);
    }

    @Override
    public void notifyClassifyDataSetChange() {
        // Refreshes whichever adapter setClassifyAdapter last attached.
        rcvClassify.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void needShowFloorDialog(boolean needShow) {
        if (needShow) {
            floorDialog.show();
        } else {
            // Dismiss is called only while the dialog is showing, so hiding a hidden dialog does
            // nothing.
            if (floorDialog.isShowing()) {
                floorDialog.dismiss();
            }
        }
    }

    @Override
    public void setFloorAdapter(FloorAdapter floorAdapter) {
        rcvFloor.setAdapter(floorAdapter);
    }

    @Override
    public void setBtnAllBg(int resId) {
        btnAll.setBackgroundResource(resId);
    }

    @Override
    public void setIvAllSelectedVisibility(int visibility) {
        ivAllSelected.setVisibility(visibility);
    }
}
