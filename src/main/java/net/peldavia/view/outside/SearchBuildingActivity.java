/*
 * Shows the buildings returned by a search for the name passed in the intent, within the currently
 * selected city, and lets the user return one as a start or end point. Loading first makes sure a
 * building-type id is cached in Constants, fetching the type list if none is stored yet. It then
 * issues the search and fills the list. Each row's button returns the building's name, "Lat" and
 * "Lon" through the activity result, the same keys OutMapChooseActivity uses.
 */
package net.peldavia.view.outside;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.common.Constants;
import net.peldavia.common.Position;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.model.BuildingType;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.builder.BuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

public class SearchBuildingActivity extends BaseActivity {

    private RecyclerView rlvBuildings;
    private SBuildingsAdapter sBuildingsAdapter;

    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private TextView tvTitle;

    private MapOutOPenManager mapOutOPenManager;
    private String cityUuid;
    private String fullName;
    /**
     * A value of 1 labels rows for the start point; the default of 0, or any other value, labels
     * them for the end point.
     */
    private int isStart;
    public static final String INTENT_FULL_NAME = "fullName";
    public static final String INTENT_IS_START = "isStart";

    @Override
    protected int setContentView() {
        return R.layout.ac_sbuildings;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void handleIntent() {
        // fullName is both the search text and the toolbar title.
        fullName = getIntent().getStringExtra(INTENT_FULL_NAME);
        // The city comes from the globally selected city at the time the screen opens, not from
        // the intent.
        cityUuid = Position.SELECT_CITY.cityUuid;
        isStart = getIntent().getIntExtra(INTENT_IS_START,0);
    }

    @Override
    protected void initView() {
        initTb();
        initRecyclerView();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        // Inflates the centre title layout into the toolbar so toolbar_title exists for the lookup
        // below.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(fullName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        rlvBuildings = (RecyclerView) findViewById(R.id.rlv_sbuildings);
        sBuildingsAdapter = new SBuildingsAdapter(getApplicationContext(), R.layout.item_sbuildings);
        PullLinearLayoutManager manager = new PullLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvBuildings.setLayoutManager(manager);
        // Rows are separated by dividers inset 48 at each end.
        rlvBuildings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_liner)
                .margin(48, 48)
                .build());
        rlvBuildings.setAdapter(sBuildingsAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadingData() {
        // The manager from getDafaultManager serves both the type request and the search request.
        mapOutOPenManager = MapOutOPenManager.getDafaultManager();
        loadBuildings();
    }

    private void loadBuildings() {
        // The building-type id is cached in a static field, so only a search with no stored id
        // fetches the type list; later ones go straight to the search.
        if (TextUtils.isEmpty(Constants.BUILDING_TYPE_UUID)){
            mapOutOPenManager.reqBuildingTypeList(new BuildingTypeBuilder(), new BuildingTypeCallBack() {
                @Override
                public void onReceiveBudingTypeList(List<BuildingType> list, int total) {
                    // The first type's uuid is used. An empty or null list stores nothing and
                    // skips the search, with no message shown.
                    if (list != null && list.size() != 0) {
                        Constants.BUILDING_TYPE_UUID = list.get(0).getUuid();
                        reqSearchBuildingList();
                    }
                }

                @Override
                public void onFailure(int code,String msg) {
                    showToast(R.string.net_error);
                }
            });
        }else {
            reqSearchBuildingList();
        }
    }

    /**
     * 请求搜索出来的列表
     */
    private void reqSearchBuildingList() {
        // The request combines the search name, the city and the cached building-type id, which
        // loadBuildings sets before calling here.
        mapOutOPenManager.reqSearchBuildingList(new SearchBuildingBuilder(fullName,cityUuid)
                .builidngTypeUuid(Constants.BUILDING_TYPE_UUID)
                , new SearchBuildingCallBack() {
            @Override
            public void onReceiveSearchList(List<SearchBuilding> list) {
                // Each result replaces the list's previous contents rather than appending to them.
                sBuildingsAdapter.clear();
                sBuildingsAdapter.addAll(list);
            }

            @Override
            public void onFailure(int code,String msg) {
                showToast(R.string.net_error);
            }
        });
    }

    class SBuildingsAdapter extends RecyclerQuickAdapter<SearchBuilding> {
        public SBuildingsAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(int viewType, RecylerViewHelper helper, final SearchBuilding searchBuilding) {

            // The button label depends only on isStart, so every row shows the same action.
            if (isStart == 1){
                helper.setText(R.id.btn_right,getString(R.string.set_be_start));
            }else {
                helper.setText(R.id.btn_right,getString(R.string.set_be_end));
            }

            // Loads the building's picture from its web path into the row icon.
            Glide.with(getApplicationContext())
                    .load(searchBuilding.getPictureWebPath())
                    .into((ImageView) helper.getView(R.id.iv_icon));

            helper.setText(R.id.tv_name,searchBuilding.getName());
            helper.setText(R.id.tv_address,searchBuilding.getAddress());

            helper.setOnClickListener(R.id.btn_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result reuses the intent that started this screen, so its extras, such
                    // as fullName and isStart, travel back together with the name and coordinates.
                    Intent intent = getIntent();
                    intent.putExtra(GuideActivity.INTENT_NAME,searchBuilding.getName());
                    intent.putExtra("Lat",searchBuilding.getLat());
                    intent.putExtra("Lon",searchBuilding.getLon());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

}
