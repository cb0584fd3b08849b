/*
 * Shows the outdoor map screen: a map fragment with a draggable bottom drawer that lists
 * buildings, in one of two modes chosen by the fullName extra. With a name it runs a single
 * search, sorts the hits by distance from the starting position and posts them to the map on the
 * "searchBuilding2map" bus event. Without one it loads paged building lists, which site-area and
 * order tabs can filter and reorder, and posts each page on "building2map". The request fields
 * order, pageIndex, siteAreaUuid and total are shared between the filter tabs, the load-more
 * listener and reqBuildingList. Each drag of the drawer shifts the list and zoom controls by the
 * same amount.
 */
package net.peldavia.view.outside;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.common.Constants;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.db.SearchTable;
import net.peldavia.db.model.Search;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.SiteAreaCallBack;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.BuildingType;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.SiteArea;
import net.peldavia.open.android.lib.model.builder.BuildingBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.SiteareaBuilder;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.util.AnimationUtil;
import net.peldavia.util.GenericTools;
import net.peldavia.util.MapUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.search.SearchActivity;
import net.peldavia.widget.DrawerLayout;
import net.peldavia.widget.expand.ExpandPopTabView;
import net.peldavia.widget.expand.KeyValueBean;
import net.peldavia.widget.expand.PopOneListView;
import net.peldavia.widget.pullrecyclerview.PullRecyclerView;
import net.peldavia.widget.pullrecyclerview.decoration.FlexibleDividerDecoration;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

/**
 * The activity is registered on RxBus in initInjector and unregistered in onDestroy. It also
 * serves as the map fragment's callback and as the click listener for the three map buttons.
 */
public class OutMapActivity extends BaseActivity implements MapFragmentCallBack, View.OnClickListener {
    private LinearLayout dlRes;
    private DrawerLayout dlTouch;
    private ExpandPopTabView expandPopTabView;
    private PullRecyclerView rlvBuilding;
    private BuildingAdapter buildingAdapter;
    private SearchBuildingAdapter searchBuildingAdapter;
    private BaiduFragment baiduFragment;
    private ImageButton ibUp;
    private RelativeLayout rlZoom;
    private ImageButton ibZoomIn, ibZoomOut;
    private ImageButton ibPosition;

    /**
     * Server sort order, starting at 1. loadingOrder turns the chosen tab index i into order i +
     * 1, so the first entry matches this default.
     */
    private int order = 1;
    /**
     * Page numbers start at 1. A filter change resets this to 1, load-more raises it before
     * requesting, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Server total for the current query. It stays 0 until a browse response arrives and it is
     * what stops paging.
     */
    private int total = 0;

    /**
     * Site-area filter with three states: null means never chosen, an empty string means "all" was
     * picked, and anything else is the selected area's uuid. Only a non-empty value is sent with
     * the building request.
     */
    private String siteAreaUuid;
    private String cityUuid;
    private String fullName;
    /**
     * Starting position taken in handleIntent. It is the origin for distance sorting, for the
     * distances shown in search rows and for recentring the map when "all" is picked.
     */
    private double lat;
    private double lon;
    private ImageView arrow;
    /**
     * True while the drawer rests at BOTTOM and the arrow shows its down icon.
     */
    private boolean isBottom;
    /**
     * Set when the drawer settles at BOTTOM and ibUp is shown. The next drag, or settling at MID,
     * hides ibUp and clears this flag.
     */
    private boolean isFromBottom = false;

    private int measureWidthSpec;
    private int measureHeightSpec;
    private MapOutOPenManager manager;
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private TextView title;
    private TextView rightTxt;
    private ImageView rightImg;
    public final static String INTENT_FULL_NAME = "fullName";

    @Override
    protected int setContentView() {
        // An unspecified size mode makes each later measure call report the view's natural size,
        // so layout offsets can be worked out before the first layout pass.
        measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return R.layout.ac_out_map;
    }

    @Override
    protected void initInjector() {
        RxBus.get().register(this);
    }

    @Override
    protected void handleIntent() {
        // A non-empty name switches the whole screen to search mode: toolbar title, drawer title,
        // adapter, data loading and the map's top offset.
        fullName = getIntent().getStringExtra(INTENT_FULL_NAME);
        CityInfo currentCity = Position.SELECT_CITY;
        // The city uuid is copied once here. It scopes the site-area, building and search requests
        // and is also stored with each search history entry.
        cityUuid = currentCity.cityUuid;
        lat = Position.getCurrentPosition().getLat();
        lon = Position.getCurrentPosition().getLon();
    }

    @Override
    protected void initView() {
        ibUp = (ImageButton) findViewById(R.id.ib_up);
        expandPopTabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);
        initTb();
        initMapView();
        initDrawerLayout();
        initRecyclerView();
        initMapButton();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        // Both toolbar slots are filled from layouts before the lookups below, because the title,
        // right text and right image views live in those inflated layouts.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_right, toolbarRight);

        title = (TextView) findViewById(R.id.toolbar_title);
        rightTxt = (TextView) findViewById(R.id.toolbar_tv_right);
        rightImg = (ImageView) findViewById(R.id.toolbar_right_img);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rightTxt.setVisibility(View.GONE);
        rightImg.setVisibility(View.GONE);

        // Depends on handleIntent having already set fullName. Otherwise the default title is
        // shown even in search mode.
        if (!TextUtils.isEmpty(fullName)) {
            title.setText("搜索·" + fullName);
        } else {
            title.setText(R.string.main_title);
        }

        // 设置右侧搜索
        toolbarRight.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The whole right slot acts as one button that opens the search screen with type 0, using
        // the slide-in animation.
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(), SearchActivity.class);
                it.putExtra("type", 0);
                AnimationActivityUtil.startAcRinLoutAnim(OutMapActivity.this, it);
            }
        });
    }

    private void initMapView() {
        // The map fragment is kept in a field because later taps recentre, zoom, locate and clear
        // markers through it.
        baiduFragment = new BaiduFragment();
        addFragmentToStack(baiduFragment);
    }

    private void initDrawerLayout() {
        dlTouch = (DrawerLayout) findViewById(R.id.dl_touch);
        dlRes = (LinearLayout) findViewById(R.id.ll_dlres);
        TextView tvBottomTitle = (TextView) findViewById(R.id.tv_bottom_title);
        if (!TextUtils.isEmpty(fullName)) {
            tvBottomTitle.setText(R.string.search_result);
        }

        arrow = (ImageView) findViewById(R.id.iv_arrow);
        // The filter tab bar is given to the drawer as its head view.
        dlTouch.setHead(expandPopTabView);
    }

    private void initRecyclerView() {
        rlvBuilding = (PullRecyclerView) findViewById(R.id.rlv);
        PullLinearLayoutManager manager = new PullLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvBuilding.setLayoutManager(manager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Measures the drawer and toolbar at their natural heights so the list's start can be
        // placed before layout.
        dlTouch.measure(measureWidthSpec, measureHeightSpec);
        toolbar.measure(measureWidthSpec, measureHeightSpec);
        int dlHeight = dlTouch.getMeasuredHeight();
        int tbHeight = toolbar.getMeasuredHeight();
        // Puts the list's top about halfway down the area below the toolbar, pushed down by half
        // the drawer strip. For example, a screen height of 1920, drawer height of 144 and toolbar
        // height of 168 give (1920 + 144 - 168) / 2 = 948 px. The drawer scroll callbacks then
        // move this margin by each drag delta.
        int marginTop = (metrics.heightPixels + dlHeight - tbHeight) / 2;
        params.setMargins(0, marginTop, 0, 0);
        rlvBuilding.setLayoutParams(params);
        // Pull-to-refresh is off; only load-more paging is used.
        rlvBuilding.setRefreshEnable(false);
        // Dividers are indented 48 on each side, and the divider for the item at position 0 is
        // hidden.
        rlvBuilding.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_liner).margin(48, 48).visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                return (position == 0);
            }
        }).build());
        // Only the adapter for the current mode is created and the other field stays null, so
        // later code has to keep to the adapter that matches the same fullName test.
        if (!TextUtils.isEmpty(fullName)) {
            searchBuildingAdapter = new SearchBuildingAdapter(getApplicationContext(), R.layout.item_building);
            rlvBuilding.setAdapter(searchBuildingAdapter);
        } else {
            buildingAdapter = new BuildingAdapter(getApplicationContext(), R.layout.item_building);
            rlvBuilding.setAdapter(buildingAdapter);
        }
    }

    private void initMapButton() {
        ibPosition = (ImageButton) findViewById(R.id.ib_position);
        ibZoomIn = (ImageButton) findViewById(R.id.ib_zoomin);
        ibZoomOut = (ImageButton) findViewById(R.id.ib_zoomout);
        rlZoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dlTouch.measure(measureWidthSpec, measureHeightSpec);
        toolbar.measure(measureWidthSpec, measureHeightSpec);
        rlZoom.measure(measureWidthSpec, measureHeightSpec);
        int dlHeight = dlTouch.getMeasuredHeight();
        int tbHeight = toolbar.getMeasuredHeight();
        int zHeight = rlZoom.getMeasuredHeight();
        // Places the zoom controls just above the drawer strip: the list top from
        // initRecyclerView, minus the zoom block's height, minus the drawer height. With the
        // numbers above and a zoom height of 120, that gives 948 - 120 - 144 = 684 px; a further 4
        // dp is taken off below.
        int marginTop = (metrics.heightPixels + dlHeight - tbHeight) / 2 - zHeight -dlHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(GenericTools.dip2px(getApplicationContext(), 4), marginTop - GenericTools.dip2px(getApplicationContext(), 4), 0, 0);
        rlZoom.setLayoutParams(params);

        // The drawer is told how much height it can use, which is the screen minus the toolbar.
        int height = metrics.heightPixels - tbHeight;
        dlTouch.setWinHeight(height);
    }


    private void addFragmentToStack(Fragment fragment) {
        Bundle bundle = new Bundle();
        // These locals hide the fields of the same name and hold the same unspecified specs. They
        // are needed because initMapView runs from initView, possibly before other code relies on
        // the fields.
        int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toolbar.measure(measureWidthSpec, measureHeightSpec);
        int expandHeight = 0;
        // The 48 dp filter tab bar is counted only in browse mode, since filter tabs are only
        // added there.
        if (TextUtils.isEmpty(fullName)) {
            expandHeight = (int) getResources().getDimension(R.dimen.height_48);
        }
        // The top offset for the map content that the fragment receives as the "position"
        // argument. It is the status bar plus the toolbar, plus the tab bar in browse mode. For
        // example, 72 + 168 + 144 = 384 px.
        int position = GenericTools.getStatusBarHeight(getApplicationContext()) + toolbar.getMeasuredHeight() + expandHeight;
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // replace, not add, leaves at most one fragment in the map container. No back-stack entry
        // is recorded.
        ft.replace(R.id.fl_map, fragment);
        ft.commit();
    }

    @Override
    protected void setListener() {
        ibUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button, shown only while the drawer sits at the bottom, raises the drawer
                // to its middle stop.
                dlTouch.setType(DrawerLayout.Type.MID);
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandPopTabView.dismissPopWindow();
            }
        });
        ibPosition.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        // Tapping the drawer strip toggles between the bottom and middle stops. From the top stop
        // a tap drops it to the middle.
        dlRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlTouch.getType() == DrawerLayout.Type.BOTTOM) {
                    dlTouch.setType(DrawerLayout.Type.MID);
                } else if (dlTouch.getType() == DrawerLayout.Type.MID) {
                    dlTouch.setType(DrawerLayout.Type.BOTTOM);
                } else if (dlTouch.getType() == DrawerLayout.Type.TOP) {
                    dlTouch.setType(DrawerLayout.Type.MID);
                }
            }
        });

        // Returning false lets the touch continue, so the click listener above still fires after
        // the popup is closed.
        dlRes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                expandPopTabView.dismissPopWindow();
                return false;
            }
        });

        expandPopTabView.setOnExpandViewClickListener(new ExpandPopTabView.OnExpandViewClickListener() {
            @Override
            public void onClick() {
                // Opening a filter tab first lowers the drawer so the popup list is not covered.
                dlTouch.setType(DrawerLayout.Type.BOTTOM);
            }
        });

        dlTouch.setListener(new DrawerLayout.ScrollListener() {
            @Override
            public void scroll(int y, DrawerLayout.Type type) {
                // The y value is added to the current margin, so it is a change since the last
                // callback rather than an absolute position. The list and zoom controls move
                // together and keep their gap.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlvBuilding.getLayoutParams();
                params.topMargin += y;
                rlvBuilding.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
                params1.topMargin += y;
                rlZoom.setLayoutParams(params1);
                // Moving away from a bottom rest puts the arrow back to its normal icon.
                if (DrawerLayout.Type.BOTTOM == type && isBottom) {
                    isBottom = false;
                    arrow.setBackgroundResource(R.mipmap.mappage_icon_arrow_nor);
                }

                // Any drag hides the up button that was shown when the drawer settled at the
                // bottom.
                if (isFromBottom) {
                    isFromBottom = false;
                    ibUp.setVisibility(View.GONE);
                    ibUp.clearAnimation();
                }

            }

            @Override
            public void up(int y, DrawerLayout.Type type) {
                // Same shift as in scroll, applied for the final movement when the finger lifts.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlvBuilding.getLayoutParams();
                params.topMargin += y;
                rlvBuilding.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
                params1.topMargin += y;
                rlZoom.setLayoutParams(params1);
                // The arrow reflects the stop the drawer settles at: the down icon only at BOTTOM.
                if (DrawerLayout.Type.BOTTOM == type) {
                    isBottom = true;
                    arrow.setBackgroundResource(R.mipmap.mappage_icon_arrow_down);
                } else {
                    isBottom = false;
                    arrow.setBackgroundResource(R.mipmap.mappage_icon_arrow_nor);
                }
                if (dlTouch.getType() == DrawerLayout.Type.MID) {
                    //不显示上移按钮
                    if (isFromBottom) {
                        isFromBottom = false;
                        ibUp.setVisibility(View.GONE);
                        ibUp.clearAnimation();
                    }
                } else if (dlTouch.getType() == DrawerLayout.Type.BOTTOM) {
                    // At the bottom stop the up button is anchored just above the drawer by using
                    // the drawer's measured height as its bottom margin, then faded in.
                    isFromBottom = true;
                    dlTouch.measure(measureWidthSpec, measureHeightSpec);
                    int dlHeight = dlTouch.getMeasuredHeight();
                    RelativeLayout.LayoutParams paramsUp = (RelativeLayout.LayoutParams) ibUp.getLayoutParams();
                    paramsUp.bottomMargin = dlHeight;
                    ibUp.setLayoutParams(paramsUp);
                    ibUp.setVisibility(View.VISIBLE);
                    AnimationUtil.shadeAlpha(ibUp);
                }
            }
        });


        rlvBuilding.setLoadDataListener(new PullRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Paging stops once the pages already requested cover the server total. With total
                // 45 and pageSize 20: page 1 gives 20 < 45, so page 2 loads; 40 < 45, so page 3
                // loads; 60 ≥ 45, so loading stops. In search mode total stays 0, so 1 * 20 > 0
                // and no further page is ever requested.
                if (pageIndex * pageSize >= total) {
                    rlvBuilding.loadMoreComplate();
                } else {
                    // The page number goes up before the request. reqBuildingList's failure
                    // callback lowers it again so the same page can be retried.
                    pageIndex++;
                    loadBuildings();
                }
            }
        });


        // Row taps go to the handler for the current mode; each tap is logged to analytics first.
        if (!TextUtils.isEmpty(fullName)) {
            searchBuildingAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    UmengManager.sendToUMeng(OutMapActivity.this, "outmap_click_list_enter_building");
                    SearchBuilding building = searchBuildingAdapter.getItem(position);
                    clickSearchItem(building);
                }
            });
        } else {
            buildingAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    UmengManager.sendToUMeng(OutMapActivity.this, "outmap_click_list_enter_building");
                    Building building = buildingAdapter.getItem(position);
                    clickBuildingItem(building);
                }
            });
        }
    }

    /**
     * Records the tapped search hit in the local search history table and then opens the indoor
     * map for its building.
     */
    public void clickSearchItem(SearchBuilding searchBuilding) {
        SearchTable table = new SearchTable(getApplicationContext());
        // The hit's type is stored shifted down by one, and the same shifted value decides below
        // whether unit and floor extras are sent.
        Search search = new Search(searchBuilding.getUuid(), searchBuilding.getType() - 1);
        search.setUnitName(searchBuilding.getName());
        search.setBuildingUuid(searchBuilding.getBuildingUuid());
        search.setBuildingName(searchBuilding.getBuildingName());
        search.setFloorUuid(searchBuilding.getFloorPlanUuid());
        CityInfo currentCity = Position.SELECT_CITY;
        // History stores the city uuid captured when the screen opened, while the intent below
        // reads the currently selected city at tap time.
        search.setCityUuid(cityUuid);
        search.setCityName(currentCity.cityName);
        String address = searchBuilding.getAddress();
        search.setAddress(address);
        search.setPictureWebPath(searchBuilding.getPictureWebPath());
        search.setLat(searchBuilding.getLat());
        search.setLon(searchBuilding.getLon());
        table.insert(search);
        Intent it = new Intent(getApplicationContext(), InMapActivity.class);
        it.putExtra("buildingName", searchBuilding.getBuildingName());
        it.putExtra("buildingUuid", searchBuilding.getBuildingUuid());
        it.putExtra("cityUuid", Position.SELECT_CITY.cityUuid);
        // Only when the shifted type equals 1 does the indoor map get the unit and floor uuids as
        // well. Other hits open on the building alone.
        if (1 == searchBuilding.getType() - 1) {
            it.putExtra("unitUuid", searchBuilding.getUuid());
            it.putExtra("floorUuid", searchBuilding.getFloorPlanUuid());
        }
        AnimationActivityUtil.startAcRinLoutAnim(this, it);
    }

    /**
     * Browse rows open the indoor map with just the building's name, uuid and the selected city.
     */
    public void clickBuildingItem(Building building) {
        Intent it = new Intent(getApplicationContext(), InMapActivity.class);
        it.putExtra("buildingName", building.getName());
        it.putExtra("buildingUuid", building.getUuid());
        it.putExtra("cityUuid", Position.SELECT_CITY.cityUuid);
        AnimationActivityUtil.startAcRinLoutAnim(this, it);
    }


    @Override
    protected void loadingData() {
        // The manager must be set here before any loader runs, because every request goes through
        // it.
        manager = MapOutOPenManager.getDafaultManager();
        if (!TextUtils.isEmpty(fullName)) {
            loadSearchBuildings();
        } else {
            loadBuildings();
            // Browse mode also builds the filter tabs. Search mode has no tabs.
            loadBigBuildingTypes();
        }
    }

    private void loadingOrder() {
        String[] stringArray = getResources().getStringArray(R.array.order_list);
        List<String> orders = Arrays.asList(stringArray);
        List<KeyValueBean> orderKeyValues = new ArrayList<>();
        int len = orders.size();
        // Each entry's key is its index as text, so "0" maps to order 1, "1" to order 2 and so on.
        for (int i = 0; i < len; i++) {
            orderKeyValues.add(new KeyValueBean(String.valueOf(i), orders.get(i)));
        }
        // The first entry is preselected and shown as the tab label.
        addItem(
                expandPopTabView,
                orderKeyValues, orders.get(0),
                orders.get(0),
                new PopOneListView.OnSelectListener() {
                    @Override
                    public void getValue(String key, String value) {
                        UmengManager.sendToUMeng(OutMapActivity.this,
                                "outmap_click_filtrate");
                        L.e("key :" + key + " ,value :" + value);
                        // For example, choosing key "2" gives order 3. A reload from page 1
                        // happens only when the order actually changes, and the drawer drops to
                        // the middle either way.
                        int tmp = Integer.valueOf(key) + 1;
                        dlTouch.setType(DrawerLayout.Type.MID);
                        if (order != tmp) {
                            order = tmp;
                            pageIndex = 1;
                            loadBuildings();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initInjector so the bus no longer holds this activity after
        // it is destroyed.
        RxBus.get().unregister(this);
    }


    /**
     * 获取搜索列表数据
     */
    private void loadSearchBuildings() {
        // The building type uuid is shared static state. The first type from the server is fetched
        // once and cached, so later loads skip this request. If the server returns no types,
        // nothing is loaded and no message is shown.
        if (TextUtils.isEmpty(Constants.BUILDING_TYPE_UUID)) {
            manager.reqBuildingTypeList(new BuildingTypeBuilder(), new BuildingTypeCallBack() {
                @Override
                public void onReceiveBudingTypeList(List<BuildingType> buildingTypes, int totalNum) {
                    if (buildingTypes != null && buildingTypes.size() != 0) {
                        Constants.BUILDING_TYPE_UUID = buildingTypes.get(0).getUuid();
                        reqSearchBuildingList();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(R.string.net_error);
                }
            });
        } else {
            reqSearchBuildingList();
        }
    }

    private void reqSearchBuildingList() {
        // One unpaged search by name inside the current city, limited to the cached building type.
        // total is never set here, which is what keeps load-more from paging in search mode.
        manager.reqSearchBuildingList(new SearchBuildingBuilder(fullName, cityUuid).builidngTypeUuid(Constants.BUILDING_TYPE_UUID), new SearchBuildingCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                showLoading(R.string.loading);
            }

            @Override
            public void onReceiveSearchList(List<SearchBuilding> searchBuildingList) {
                // An empty result still clears the list and is still posted to the map, so old
                // hits disappear.
                if (searchBuildingList.isEmpty()) {
                    showToast(R.string.temporary_update_data);
                }
                // The map receives the list in server order; only the adapter copy is sorted by
                // distance.
                RxBus.get().post("searchBuilding2map", searchBuildingList);
                searchBuildingAdapter.clear();

                // Sorted by distance from the starting lat/lon, the same origin the search rows
                // use to show distances.
                List<SearchBuilding> list = MapUtil.sortByDistanceSBuilding(searchBuildingList, lat, lon);
                searchBuildingAdapter.addAll(list);
                rlvBuilding.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(R.string.net_error);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                hideLoading();
            }
        });
    }


    /**
     * 获取大类型
     */
    private void loadBigBuildingTypes() {
        SiteareaBuilder builder = new SiteareaBuilder(cityUuid);
        // Only the first page of 20 site areas of type 1 is requested, so at most 20 areas appear
        // in the tab.
        builder.type(1).pageIndex(1).pageSize(20);
        manager.reqSiteAreaList(builder, new SiteAreaCallBack() {
            @Override
            public void onReceiveSiteAreaList(final List<SiteArea> siteAreas) {
                List<KeyValueBean> orderKeyValues = new ArrayList<>();
                // The "all" entry uses the localized "all" text as both key and value. The
                // listener below tells it apart from real areas by comparing keys with that text.
                KeyValueBean keyValueBean = new KeyValueBean(getString(R.string.all), getString(R.string.all));
                orderKeyValues.add(keyValueBean);
                for (SiteArea siteArea : siteAreas) {
                    orderKeyValues.add(new KeyValueBean(siteArea.getUuid(), siteArea.getName()));
                }

                addItem(
                        expandPopTabView,
                        orderKeyValues, orderKeyValues.get(0).getValue(),
                        getString(R.string.all),
                        new PopOneListView.OnSelectListener() {
                            @Override
                            public void getValue(String key, String value) {
                                UmengManager.sendToUMeng(OutMapActivity.this,
                                        "inside4building_click_classify");
                                dlTouch.setType(DrawerLayout.Type.MID);
                                L.e("key :" + key + " ,value :" + value);
                                if (!getString(R.string.all).equals(key)) {
                                    // Picking the same area again does nothing. A new area is
                                    // stored and the map is recentred on that area's coordinates
                                    // before the reload.
                                    if (siteAreaUuid != null && siteAreaUuid.equals(key)) {
                                        return;
                                    } else {
                                        siteAreaUuid = key;
                                        for (int i = 0; i < siteAreas.size(); i++) {
                                            if (siteAreas.get(i).getUuid().equals(key)) {
                                                L.e("changeLat= " + siteAreas.get(i).getLat());
                                                L.e("changeLon= " + siteAreas.get(i).getLon());
                                                baiduFragment.setCurrent2CenterMap(siteAreas.get(i).getLat(), siteAreas.get(i).getLon());
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // Picking "all" for the first time only records the empty
                                    // state without reloading, because the list is already
                                    // unfiltered. After an area had been chosen, "all" clears the
                                    // filter, recentres on the starting position and reloads.
                                    if (siteAreaUuid == null) {
                                        siteAreaUuid = "";
                                        return;
                                    } else {
                                        if (siteAreaUuid.equals("")) {
                                            return;
                                        } else {
                                            siteAreaUuid = "";
                                            baiduFragment.setCurrent2CenterMap(lat, lon);
                                        }
                                    }
                                }
                                // Any real filter change restarts paging from the first page.
                                pageIndex = 1;
                                loadBuildings();
                            }
                        });
                // The order tab is added only after the site-area tab, so the tabs always appear
                // in that order. If the site-area request fails, the order tab never appears.
                loadingOrder();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(R.string.net_error);
            }
        });

    }

    /**
     * 获取建筑列表数据列表数据
     */
    private void loadBuildings() {
        // Same lazy, shared building type lookup as loadSearchBuildings, followed by a paged
        // request instead of a search.
        if (TextUtils.isEmpty(Constants.BUILDING_TYPE_UUID)) {
            manager.reqBuildingTypeList(new BuildingTypeBuilder(), new BuildingTypeCallBack() {
                @Override
                public void onReceiveBudingTypeList(List<BuildingType> buildingTypes, int totalNum) {
                    if (buildingTypes != null && buildingTypes.size() != 0) {
                        Constants.BUILDING_TYPE_UUID = buildingTypes.get(0).getUuid();
                        reqBuildingList();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(R.string.net_error);
                }
            });
        } else {
            reqBuildingList();
        }

    }

    private void reqBuildingList() {
        BuildingBuilder builder = new BuildingBuilder(cityUuid);
        // Each request carries the current order, starting position, cached building type and page
        // settings, so callers only change those fields and call loadBuildings.
        builder.order(order).LatLon(lat, lon).buildingTypeUuid(Constants.BUILDING_TYPE_UUID).pageIndex(pageIndex).pageSize(pageSize);
        // An empty or null siteAreaUuid leaves out the area filter, which covers both the
        // never-chosen and the "all" states.
        if (!TextUtils.isEmpty(siteAreaUuid)) {
            builder.siteAreaUuid(siteAreaUuid);
        }
        manager.reqBuildingList(builder, new BuildingCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                showLoading(R.string.loading);
            }

            @Override
            public void onReceiveBuildingList(List<Building> buildings, int totalNum) {
                // An empty later page leaves the current rows and total untouched and only shows a
                // toast. An empty first page also clears the rows, markers and total of the
                // earlier query.
                if (buildings.isEmpty()) {
                    showToast(R.string.temporary_update_data);
                    if (pageIndex == 1) {
                        baiduFragment.clearMarker();
                        buildingAdapter.clear();
                        total = totalNum;
                    }
                    rlvBuilding.getAdapter().notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        baiduFragment.clearMarker();
                        buildingAdapter.clear();
                    }
                    // The total is refreshed on every non-empty page, so a change on the server
                    // moves the paging limit used by onLoadMore.
                    total = totalNum;
                    buildingAdapter.addAll(buildings);
                    rlvBuilding.getAdapter().notifyDataSetChanged();
                    // Only the new page is posted. Markers are cleared on page 1 only, so the map
                    // builds up markers as more pages load.
                    RxBus.get().post("building2map", buildings);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(msg);
                // Undoes the increment from onLoadMore so the page can be requested again. Page 1
                // is never lowered below 1.
                if (pageIndex > 1) pageIndex--;
                showToast(R.string.net_error);
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                // Ends the list's load-more state once the request is finished, whether it
                // succeeded or failed.
                rlvBuilding.loadMoreComplate();
                hideLoading();
            }
        });
    }


    /**
     * Builds a single-choice popup list and adds it as a tab on the filter bar, passing selections
     * on to the given listener.
     */
    public void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> lists, String defaultSelect, String defaultShowText, PopOneListView.OnSelectListener listener) {
        PopOneListView poplv = new PopOneListView(this);
        // The default is matched by value. Both callers pass the first entry's value, so the first
        // row starts selected.
        poplv.setDefaultSelectByValue(defaultSelect);
        poplv.setCallBackAndData(lists, expandTabView,
                new PopOneListView.OnSelectListener() {
                    @Override
                    public void getValue(String value, String showText) {
                        listener.getValue(value, showText);
                    }
                });
        toolbar.measure(measureWidthSpec, measureHeightSpec);
        expandTabView.measure(measureWidthSpec, measureHeightSpec);
        int tbHeight = toolbar.getMeasuredHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each popup row is taken as 48 dp tall.
        int height = GenericTools.dip2px(this, 48);
        // The popup can use at most half of the screen left after the toolbar and one row. For
        // example, at 3x density one row is 144 px, and a 1920 px screen with a 168 px toolbar
        // gives (1920 - 168 - 144) / 2 = 804 px.
        int screen = (metrics.heightPixels - tbHeight - height) / 2;
        int viewHeight = height * lists.size();

        // With the numbers above, 7 rows (1008 px) are cut to 804 px and the list scrolls, while 3
        // rows (432 px) keep their full height.
        if (viewHeight > screen) {
            viewHeight = screen;
        }
        expandTabView.addItemToExpandTab(defaultShowText, poplv, viewHeight, false);
    }


    /**
     * A tap on the map lowers the drawer to its bottom stop and closes any open filter popup,
     * leaving the map mostly visible.
     */
    @Override
    public void onMapClick() {
        dlTouch.setType(DrawerLayout.Type.BOTTOM);
        expandPopTabView.dismissPopWindow();
    }

    @Override
    public void onClick(View v) {
        // Any of the three map buttons first closes an open filter popup.
        expandPopTabView.dismissPopWindow();
        switch (v.getId()) {
            case R.id.ib_position:  //定位到当前位置
                baiduFragment.startLoc();
                break;

            case R.id.ib_zoomin: //地图放大
                // The fragment is handed both zoom buttons, together with the direction flag, when
                // it zooms.
                baiduFragment.controlZoomShow(ibZoomIn, ibZoomOut, true);
                break;

            case R.id.ib_zoomout: //地图缩小
                baiduFragment.controlZoomShow(ibZoomIn, ibZoomOut, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the matching exit animation before the default back handling finishes the
        // activity.
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    /**
     * 楼栋适配器
     */
    class BuildingAdapter extends RecyclerQuickAdapter<Building> {

        public BuildingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * The distance shown comes from the server's value for each building, not from a local
         * calculation.
         */
        @Override
        protected void convert(int viewType, RecylerViewHelper helper, final Building building) {
            Glide.with(getApplicationContext()).load(building.getLogoWebPath()).into((ImageView) helper.getView(R.id.iv_icon));

            helper.setText(R.id.tv_name, building.getName());

            helper.setText(R.id.tv_position, building.getAddress());
            String disText = MapUtil.getDisTxt(building.getDis());
            helper.setText(R.id.tv_distance, disText);

            // The enter button inside a row opens the guide screen with the building's name and
            // coordinates, separately from the row tap, which opens the indoor map.
            helper.setOnClickListener(R.id.ll_enter_room, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
                    intent.putExtra("buildingName", building.getName());
                    intent.putExtra("Lat", building.getLat());
                    intent.putExtra("Lon", building.getLon());
                    AnimationActivityUtil.startAcRinLoutAnim(OutMapActivity.this, intent);
                }
            });
        }
    }

    /**
     * 搜索建筑适配器
     */
    class SearchBuildingAdapter extends RecyclerQuickAdapter<SearchBuilding> {

        public SearchBuildingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(int viewType, RecylerViewHelper helper, final SearchBuilding building) {
            Glide.with(getApplicationContext()).load(building.getPictureWebPath()).into((ImageView) helper.getView(R.id.iv_icon));

            helper.setText(R.id.tv_name, building.getName());

            helper.setText(R.id.tv_position, building.getAddress());
            // Search hits have no server distance, so it is computed here from the starting
            // lat/lon, the same origin used for sorting.
            double distance = MapUtil.getDistance(lat, lon, building.getLat(), building.getLon());
            String disText = MapUtil.getDisTxt(distance);
            helper.setText(R.id.tv_distance, disText);
            helper.setOnClickListener(R.id.ll_enter_room, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
                    intent.putExtra("buildingName", building.getName());
                    intent.putExtra("Lat", building.getLat());
                    intent.putExtra("Lon", building.getLon());
                    AnimationActivityUtil.startAcRinLoutAnim(OutMapActivity.this, intent);
                }
            });
        }
    }


}
