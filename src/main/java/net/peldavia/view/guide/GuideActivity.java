/*
 * Runs a route-planning screen: the user fills a start and an end field, picks places from a
 * search list, and sees the route on a map fragment under a bottom drawer list. GuideManager,
 * built in handleIntent, supplies the map fragment, the drawer list's adapter, the toolbar popup
 * and item-click handling, while this class wires views and layout. Typing in either field runs
 * searchForWords, which asks MapOutOPenManager for matching buildings and refills SearchAdapter
 * with the default rows first. isStart records which field is the target, for search picks and for
 * results from other activities. loadingData must run before any search or drawer callback, since
 * it sets manager and the measure specs w and h.
 */
package net.peldavia.view.guide;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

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
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.FloorPlanCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingTotalCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.BuildingType;
import net.peldavia.open.android.lib.model.FloorPlan;
import net.peldavia.open.android.lib.model.SearchBuildingTotal;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.model.builder.FloorPlanBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingTotalBuilder;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.AnimationUtil;
import net.peldavia.util.GenericTools;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.inside.HMMapFragment;
import net.peldavia.view.outside.BaiduRouteFragment;
import net.peldavia.view.outside.MapFragmentCallBack;
import net.peldavia.widget.DrawerLayout;
import net.peldavia.widget.expand.ExpandPopTabView;
import net.peldavia.widget.expand.KeyValueBean;
import net.peldavia.widget.expand.PopOneListView;
import net.peldavia.widget.pullrecyclerview.decoration.HorizontalDividerItemDecoration;

public class GuideActivity extends BaseActivity implements View.OnClickListener, MapFragmentCallBack {

    private Toolbar toolbar;

    private LinearLayout toolbarCenter;
    private LinearLayout toolbarRight;
    private RadioButton rbOutside;
    private DrawerLayout dlTouch;
    private RecyclerView rlv;

    private DisplayMetrics metrics;
    /**
     * Measure specs with UNSPECIFIED mode, set in loadingData and reused by the drawer's up
     * callback and by addItem; several methods declare locals of the same names that hide these
     * fields.
     */
    private int w, h;
    /**
     * Toolbar height written by measureBtn and read right after by initMapButton to size the
     * drawer's window.
     */
    private int tbHeight;
    private String cityUuid;
    private RelativeLayout rlZoom;
    private ImageButton ibUp;
    private ImageButton ibZoomIn;
    private ImageButton ibZoomOut;
    private ImageButton ibPosition;
    private EditText etStart;
    private EditText etEnd;
    private RecyclerView rlvResult;
    private SearchAdapter searchAdapter;
    private List<SearchResult> baseDatas;
    private MapOutOPenManager manager;
    private ExpandPopTabView expandPopTabView;
    private String fUuid;
    private String buildingUuid;
    /**
     * Floors from the last floor-plan response, set in loadFloorPlan's callback.
     */
    private List<FloorPlan> curretFloors;
    /**
     * The out* and in* strings hold the text and hints of both fields for the outside and inside
     * modes, swapped when rbOutside is checked.
     */
    private String outStartHint;
    private String outEndHint;
    private String outStartTxt;
    private String outEndTxt;
    private String inStartHint;
    private String inEndHint;
    private String inStartTxt;
    private String inEndTxt;
    private LinearLayout llSearchContainer;
    private String buildingName;
    private GuideManager guideManager;
    private boolean navi;
    /**
     * Extra key read in onActivityResult for the picked place name.
     */
    public static String INTENT_NAME = "name";
    /**
     * Extra key read in handleIntent and copied into the map fragment's arguments.
     */
    public static String INTENT_NAVI = "navi";
    public static final int INTENT_COLLECT_REQ_CODE = 1;
    public static final int INTENT_SEARCH_REQ_CODE = 2;
    public static final int INTENT_MAP_POS_REQ_CODE = 2;

    /**
     * 1 while the start field is the target, 0 for the end field; set by each field's focus and
     * click handlers and read by searchForWords, the item click and onActivityResult.
     */
    private int isStart = 1;

    @Override
    protected int setContentView() {
        return R.layout.ac_guide;
    }

    @Override
    protected void initInjector() {
        // Registered here and unregistered in onDestroy, so the bus never keeps a finished
        // activity.
        RxBus.get().register(this);
    }

    @Override
    protected void handleIntent() {
        // Created before anything else because handleIntent, initView and the listeners all
        // delegate to it.
        guideManager = new GuideManager(this);
        // The city is read once here; every later building search uses this copy.
        cityUuid = Position.SELECT_CITY.cityUuid;
        buildingName = getIntent().getStringExtra("buildingName");
        buildingUuid = getIntent().getStringExtra("buildingUuid");
        fUuid = getIntent().getStringExtra(HMMapFragment.FLOOR_UUID);
        navi = getIntent().getBooleanExtra(INTENT_NAVI, false);
        guideManager.handleIntent(this.getIntent());
        ObjectCacheUtil.saveObject(getApplicationContext(), "preference", null);
    }

    /**
     * The order of the init calls matters: initTb sets toolbar, which guideManager.initView and
     * measureBtn use; initDrawerLayout sets dlTouch before initRecyclerView measures it;
     * initSearChView sets llSearchContainer before initMapView measures it in addFragmentToStack.
     */
    @Override
    protected void initView() {
        ibUp = (ImageButton) findViewById(R.id.ib_up);
        metrics = this.getResources().getDisplayMetrics();
        expandPopTabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);

        initTb();
        guideManager.initView(this, toolbar, expandPopTabView);
        initDrawerLayout();
        initRecyclerView();
        initSearChView();
        initMapView();
        initMapButton();
    }

    //-----drawerLayout 滑动布局------
    private void initDrawerLayout() {
        dlTouch = (DrawerLayout) findViewById(R.id.dl_touch);
        // The drawer starts collapsed at the bottom.
        dlTouch.setType(DrawerLayout.Type.BOTTOM);
    }

    //-----搜索栏布局------
    private void initSearChView() {
        llSearchContainer = (LinearLayout) findViewById(R.id.ll_search_container);
        etStart = (EditText) findViewById(R.id.et_start);
        etEnd = (EditText) findViewById(R.id.et_end);
        // The end field starts with the building name passed in the intent.
        etEnd.setText(buildingName);
    }

    //-----地图控制按钮布局------
    private void initMapButton() {
        rlZoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        ibZoomIn = (ImageButton) findViewById(R.id.ib_zoomin);
        ibZoomOut = (ImageButton) findViewById(R.id.ib_zoomout);
        ibPosition = (ImageButton) findViewById(R.id.ib_position);
        measureBtn();
        int height = metrics.heightPixels - tbHeight;
        // tbHeight has just been set by measureBtn, so the drawer gets the screen height less the
        // toolbar.
        dlTouch.setWinHeight(height);
    }

    // 根据抽屉和toolbar的高度定位缩放按钮
    private void measureBtn() {
        // UNSPECIFIED specs let each view report its natural height before the first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dlTouch.measure(w, h);
        toolbar.measure(w, h);
        rlZoom.measure(w, h);
        int dlHeight = dlTouch.getMeasuredHeight();
        tbHeight = toolbar.getMeasuredHeight();

        int zHeight = rlZoom.getMeasuredHeight();
        // The formula reduces to (screen - toolbar - drawer) / 2 - zoom height; with 1920, 160,
        // 400 and 200 pixels it gives 1080 - 200 - 400 = 480.
        int marginTop = (metrics.heightPixels + dlHeight - tbHeight) / 2 - zHeight - dlHeight;
        // The new params carry no alignment rules, so the zoom group's place comes only from the
        // margins set below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4dp in from the left and raised 4dp from the computed top.
        params.setMargins(GenericTools.dip2px(getApplicationContext(), 4), marginTop - GenericTools.dip2px(getApplicationContext(), 4), 0, 0);
        rlZoom.setLayoutParams(params);
    }

    //-----设置toolbar ------
    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_2rbtn, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_guide_toolbar_right, toolbarRight);

        rbOutside = (RadioButton) findViewById(R.id.rb_building);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // INVISIBLE keeps the right area's space in the toolbar while hiding it.
        toolbarRight.setVisibility(View.INVISIBLE);
        // The radio button is restyled to look like a fixed title tab on the toolbar colour.
        rbOutside.setText(R.string.side);

        rbOutside.setBackgroundResource(R.color.toolbar_color);
        rbOutside.setTextColor(getResources().getColor(R.color.white));
        rbOutside.setTextSize(17);

    }

    //-----初始化界面设置recyclerview的布局 ------
    private void initRecyclerView() {
        rlv = (RecyclerView) findViewById(R.id.rlv);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        rlv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_liner).build());
        rlv.setLayoutManager(manager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dlTouch.measure(w, h);
        toolbar.measure(w, h);
        int dlHeight = dlTouch.getMeasuredHeight();
        int tbHeight = toolbar.getMeasuredHeight();
        // The list top sits at (screen + drawer - toolbar) / 2 less height_1; with 1920, 400, 160
        // and a 100 pixel dimension it is 1080 - 100 = 980, and the drawer callbacks later shift
        // this margin.
        int marginTop = (metrics.heightPixels + dlHeight - tbHeight) / 2 - getResources().getDimensionPixelSize(R.dimen.height_1);
        params.setMargins(0, marginTop, 0, 0);
        rlv.setLayoutParams(params);

        // The drawer list's adapter and rows come from GuideManager.
        guideManager.setAdapter(getApplicationContext(), rlv);

        String[] stringArray = getResources().getStringArray(R.array.search_default_list);
        List<String> baseStrs = Arrays.asList(stringArray);
        // Default rows from the string array, each using its one string for all three fields; the
        // capacity is only a size hint, and searches prepend these rows to every result list.
        baseDatas = new ArrayList<SearchResult>(3);
        for (String str : baseStrs) {
            baseDatas.add(new SearchResult(str, str, str));
        }
        rlvResult = (RecyclerView) findViewById(R.id.rlv_result);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rlvResult.setLayoutManager(layoutManager);
        rlvResult.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_liner).margin(24, 24).build());
        searchAdapter = new SearchAdapter(getApplicationContext(), R.layout.item_search);
        rlvResult.setAdapter(searchAdapter);
        // The result list starts filled with the default rows.
        searchAdapter.addAll(baseDatas);
    }

    private void initMapView() {
        // The first map fragment goes in the "out" slot.
        addFragmentToStack(guideManager.getFragment(), false);
    }

    /**
     * Adds or shows the fragment tagged "in" or "out" and hides the other one, so only one map
     * shows in fl_map; the passed fragment is only used when its tag slot is empty.
     */
    private void addFragmentToStack(Fragment fragment, boolean in) {
        // Arguments are filled only before the fragment is added, since Android refuses
        // setArguments on an already active fragment.
        if (!fragment.isAdded()) {
            Bundle bundle = fragment.getArguments();
            if (null == bundle) {
                bundle = new Bundle();
            }
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            llSearchContainer.measure(w, h);
            toolbar.measure(w, h);
            // Offset of the map content below the toolbar, search bar, status bar and an 8dp gap;
            // with 160, 200, 72 and 24 pixels it is 456.
            int position = toolbar.getMeasuredHeight() + llSearchContainer.getMeasuredHeight()
                    + GenericTools.getStatusBarHeight(getApplicationContext()) + getResources().getDimensionPixelSize(R.dimen.margin_8);
            bundle.putBoolean(INTENT_NAVI, navi);
            bundle.putInt("position", position);
            bundle.putString("buildingUuid", buildingUuid);
            fragment.setArguments(bundle);
        }

        FragmentManager fg = getFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        Fragment fIn = fg.findFragmentByTag("in");
        Fragment fOut = fg.findFragmentByTag("out");
        if (in) {
            if (null == fIn) {
                ft.add(R.id.fl_map, fragment, "in");
            } else {
                ft.show(fIn);
            }
            if (null != fOut) {
                ft.hide(fOut);
            }
        } else {
            if (null == fOut) {
                ft.add(R.id.fl_map, fragment, "out");
            } else {
                ft.show(fOut);
            }
            if (null != fIn) {
                ft.hide(fIn);
            }
        }
        ft.commit();
    }

    @Override
    protected void setListener() {

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起搜索结果和键盘
                closeRlvResult();

            }
        });

        ibUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow brings the collapsed drawer back to its middle position.
                dlTouch.setType(DrawerLayout.Type.MID);
            }
        });

        rbOutside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the check event acts; unchecking does nothing here.
                if (isChecked) {
                    hideSoft();

                    rlvResult.setVisibility(View.GONE);
                    expandPopTabView.setVisibility(View.GONE);
                    // Switches GuideManager to the outside mode and then shows its fragment in the
                    // "out" slot.
                    guideManager.setShowMode();
                    addFragmentToStack(guideManager.getFragment(), false);
                    // Saves the fields as inside-mode state before restoring the outside-mode text
                    // and hints.
                    inStartTxt = getTxt(etStart);
                    inEndTxt = getTxt(etEnd);
                    inStartHint = getHint(etStart);
                    inEndHint = getHint(etEnd);

                    // These setText calls fire the text watchers; searchForWords skips a search
                    // only when the text equals the stored out text of the field isStart points
                    // at.
                    etStart.setText(outStartTxt);
                    etEnd.setText(outEndTxt);
                    etStart.setHint(outStartHint);
                    etEnd.setHint(outEndHint);
                    dlTouch.setVisibility(View.VISIBLE);
                    rlv.setVisibility(View.VISIBLE);
                    dlTouch.setType(DrawerLayout.Type.MID);
                    // The zoom group is placed again once the drawer is visible at its middle
                    // position.
                    measureBtn();
                }

            }
        });

        ibPosition.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);
        toolbarRight.setOnClickListener(this);
        guideManager.setListner(toolbarRight);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideActivity.this.finish();
            }
        });

        dlTouch.setDisListener(new DrawerLayout.DisListener() {
            @Override
            public void onTouch() {
                // Touching the drawer closes the search list.
                closeRlvResult();
            }
        });
        dlTouch.setListener(new DrawerLayout.ScrollListener() {
            @Override
            public void scroll(int y, DrawerLayout.Type type) {

                // y is the drawer's movement, added to both the list and the zoom group so they
                // move together with it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlv.getLayoutParams();
                params.topMargin += y;
                rlv.setLayoutParams(params);

                RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
                zoomParams.topMargin += y;
                rlZoom.setLayoutParams(zoomParams);

                // The first move after the drawer settled at the bottom hides the up arrow again.
                if (isFromBottom) {
                    isFromBottom = false;
                    ibUp.setVisibility(View.GONE);
                    ibUp.clearAnimation();
                }
            }

            @Override
            public void up(int y, DrawerLayout.Type type) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlv.getLayoutParams();
                params.topMargin += y;
                rlv.setLayoutParams(params);

                RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) rlZoom.getLayoutParams();
                zoomParams.topMargin += y;
                rlZoom.setLayoutParams(zoomParams);
                // On release the drawer's final type decides the arrow: hidden at MID, shown and
                // faded in at BOTTOM.
                if (dlTouch.getType() == DrawerLayout.Type.MID) {
                    if (isFromBottom) {
                        isFromBottom = false;
                        ibUp.setVisibility(View.GONE);
                        ibUp.clearAnimation();
                    }
                } else if (dlTouch.getType() == DrawerLayout.Type.BOTTOM) {
                    isFromBottom = true;
                    // Uses the field specs from loadingData; the arrow is raised by the drawer's
                    // measured height so it sits just above it.
                    dlTouch.measure(w, h);
                    int dlHeight = dlTouch.getMeasuredHeight();
                    RelativeLayout.LayoutParams paramsUp = (RelativeLayout.LayoutParams) ibUp.getLayoutParams();
                    paramsUp.bottomMargin = dlHeight;
                    ibUp.setLayoutParams(paramsUp);
                    ibUp.setVisibility(View.VISIBLE);
                    AnimationUtil.shadeAlpha(ibUp);
                }

            }
        });
        etStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the drawer collapses, the list is reset to default rows, and the start
                // field becomes the target with highlight colours.
                if (hasFocus) {
                    setType(DrawerLayout.Type.BOTTOM);
                    searchAdapter.clear();
                    searchAdapter.addAll(baseDatas);
                    rlvResult.setVisibility(View.VISIBLE);
                    isStart = 1;
                    etStart.setTextColor(getResources().getColor(R.color.toolbar_color));
                    etStart.setHintTextColor(getResources().getColor(R.color.toolbar_color));

                } else {
                    etStart.setTextColor(getResources().getColor(R.color.hint_txt_color));
                    etStart.setHintTextColor(getResources().getColor(R.color.hint_txt_color));
                }

            }
        });
        etStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on an already focused field fires no focus change, so the list is reopened
                // here only when hidden.
                if (rlvResult.getVisibility() != View.VISIBLE) {
                    setType(DrawerLayout.Type.BOTTOM);
                    searchAdapter.clear();
                    searchAdapter.addAll(baseDatas);
                    rlvResult.setVisibility(View.VISIBLE);
                    isStart = 1;
                }
            }
        });
        etStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String words = etStart.getText().toString();
                // Every non-empty change starts a request; clearing the field leaves the list as
                // it was.
                if (!TextUtils.isEmpty(words)) {
                    searchForWords(words);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etStart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both key down and up, so the keyboard hide may run twice;
                // returning false leaves the key to the EditText.
                if(keyCode == KeyEvent.KEYCODE_ENTER)
                    hideSoft();
                return false;
            }
        });
        etEnd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER)
                    hideSoft();
                return false;
            }
        });
        etEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setType(DrawerLayout.Type.BOTTOM);
                    searchAdapter.clear();
                    searchAdapter.addAll(baseDatas);
                    rlvResult.setVisibility(View.VISIBLE);
                    isStart = 0;
                    etEnd.setTextColor(getResources().getColor(R.color.toolbar_color));
                    etEnd.setHintTextColor(getResources().getColor(R.color.toolbar_color));
                } else {
                    etEnd.setTextColor(getResources().getColor(R.color.hint_txt_color));
                    etEnd.setHintTextColor(getResources().getColor(R.color.hint_txt_color));
                }

            }
        });
        etEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlvResult.getVisibility() != View.VISIBLE) {
                    setType(DrawerLayout.Type.BOTTOM);
                    searchAdapter.clear();
                    searchAdapter.addAll(baseDatas);
                    rlvResult.setVisibility(View.VISIBLE);
                    isStart = 0;
                }
            }
        });
        etEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String words = etEnd.getText().toString();
                if (!TextUtils.isEmpty(words)) {
                    searchForWords(words);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // GuideManager gets every pick with the current target; only the first row also
                // writes its name into the target field.
                guideManager.onItemClick(position, searchAdapter.getItem(position), isStart);
                if (position == 0) {
                    if(isStart == 1)
                        etStart.setText(searchAdapter.getItem(position).getName());
                    else
                        etEnd.setText(searchAdapter.getItem(position).getName());
                }
                rlvResult.setVisibility(View.GONE);
                hideSoft();
                // Dropping focus lets the next tap on a field fire its focus listener again.
                if (etEnd.hasFocus()) {
                    etEnd.clearFocus();
                }
                if (etStart.hasFocus()) {
                    etStart.clearFocus();
                }
            }
        });
    }

    /**
     * Set when the drawer settles at the bottom and the up arrow appears; cleared on the next move
     * or a MID release.
     */
    boolean isFromBottom = false;

    private void setType(DrawerLayout.Type type) {
        dlTouch.setType(type);
    }

    /**
     * Skips a search when the text equals the out text stored for the target; onActivityResult
     * stores a name before setting it, so the watcher it triggers makes no request.
     */
    private void searchForWords(String words) {
        if (isStart == 1) {
            if (!words.equals(outStartTxt)) {
                searchOut(words);
            }
        } else {
            if (!words.equals(outEndTxt)) {
                searchOut(words);
            }
        }
    }

    private void searchIn(String words) {
        // Looks up units by name inside the current building; each row carries the unit's
        // floor-plan uuid and unit uuid.
        manager.reqUnitList(new UnitBuilder(Position.SELECT_CITY.cityUuid, buildingUuid).name(words), new UnitCallBack() {

            @Override
            public void onPreReq() {
                super.onPreReq();
            }

            @Override
            public void onReceiveUnitList(List<Unit> units, int totalNum) {
                // A fresh list keeps the default rows at the top without changing baseDatas.
                List<SearchResult> datas = new ArrayList<SearchResult>(baseDatas);
                SearchResult sr;
                for (Unit unit : units) {
                    sr = new SearchResult(unit.getName(), unit.getFloorPlanUuid(), unit.getUuid());
                    datas.add(sr);
                }
                searchAdapter.clear();
                searchAdapter.addAll(datas);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("搜索失败");
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
            }
        });
    }

    private void searchOut(String words) {
        // The building type uuid is fetched once and kept in Constants; later searches reuse it.
        if (TextUtils.isEmpty(Constants.BUILDING_TYPE_UUID)) {
            manager.reqBuildingTypeList(null, new BuildingTypeCallBack() {
                @Override
                public void onReceiveBudingTypeList(List<BuildingType> buildingTypes, int totalNum) {
                    // The first type's uuid is used; with an empty or null list no search runs and
                    // no toast shows.
                    if (null != buildingTypes && buildingTypes.size() != 0) {
                        Constants.BUILDING_TYPE_UUID = buildingTypes.get(0).getUuid();
                        reqSearchBuildingTotalList(words);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast("搜索失败");
                }
            });
        } else {
            reqSearchBuildingTotalList(words);
        }

    }

    private void reqSearchBuildingTotalList(String words) {
        manager.reqSearchBuildingTotalList(new SearchBuildingTotalBuilder(words,
                cityUuid).buildingTypeUuid(Constants.BUILDING_TYPE_UUID), new SearchBuildingTotalCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
            }

            @Override
            public void onReceiveSearchBuildingTotalList(List<SearchBuildingTotal> searchBuildingTotalList) {
                // Default rows stay first, so SearchAdapter treats positions below 3 as defaults.
                List<SearchResult> datas = new ArrayList<SearchResult>(baseDatas);
                SearchResult sr;
                for (SearchBuildingTotal searchCityTotal : searchBuildingTotalList) {
                    // Building rows have no second value and carry the match count as text in the
                    // third.
                    sr = new SearchResult(searchCityTotal.getName(), null, String.valueOf(searchCityTotal.getTotalNum()));
                    sr.setResultNum(searchCityTotal.getTotalNum() + "");
                    datas.add(sr);
                }
                searchAdapter.clear();
                searchAdapter.addAll(datas);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("搜索失败");
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
            }
        });
    }


    /**
     * Moves the drawer to MID only when it is elsewhere.
     */
    public void setMid() {
        if (DrawerLayout.Type.MID != dlTouch.getType())
            dlTouch.setType(DrawerLayout.Type.MID);
    }

    @Override
    protected void loadingData() {
        // Fills the shared measure specs used by the drawer's up callback and by addItem.
        w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        manager = MapOutOPenManager.getDafaultManager();
        guideManager.initSearch(this);
        // Both modes start with the layout's start hint; the outside end hint is the building
        // name.
        outStartHint = inStartHint = etStart.getHint().toString();
        outEndHint = buildingName;
    }

    /**
     * Loads the building's floors and adds them as one popup tab, selecting the floor whose uuid
     * matches fUuid, else the first floor.
     */
    private void loadFloorPlan() {
        FloorPlanBuilder builder = new FloorPlanBuilder(buildingUuid);
        manager.reqFloorPlanList(builder, new FloorPlanCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                // The loading view shown here is hidden in onPostReq and in onFailure.
                showLoading(R.string.loading);
            }

            @Override
            public void onReceiveFloorPlanList(List<FloorPlan> floorPlans, int totalNum) {
                curretFloors = floorPlans;
                List<KeyValueBean> parentLists = new ArrayList<>();
                String currentName = "";
                for (FloorPlan floorPlan : floorPlans) {
                    KeyValueBean keyValueBean = new KeyValueBean(floorPlan.getUuid(), floorPlan.getName());
                    parentLists.add(keyValueBean);
                    // Matching stops at no floor; if several share fUuid the last one's name wins.
                    if (floorPlan.getUuid().equals(fUuid)) {
                        currentName = floorPlan.getName();
                    }
                }
                if (TextUtils.isEmpty(currentName)) {
                    currentName = floorPlans.get(0).getName();
                }
                addItem(expandPopTabView, parentLists, currentName, currentName);
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(msg);
                hideLoading();
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                hideLoading();
            }
        });
    }

    /**
     * Builds a one-list popup and adds it as a tab; its height is 48dp per row, capped at half the
     * screen below the toolbar and one row.
     */
    private void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> lists, String defaultSelect, String defaultShowText) {
        PopOneListView popOneListView = new PopOneListView(this);
        popOneListView.setDefaultSelectByValue(defaultSelect);//默认选中
        popOneListView.setCallBackAndData(lists, expandTabView, new PopOneListView.OnSelectListener() {
            @Override
            public void getValue(String key, String value) {
                getFragmentManager().findFragmentByTag("in");
                Log.e("tag", "key :" + key +" ,value :" + value);
            }
        });
        toolbar.measure(w, h);
        expandTabView.measure(w,h);
        int tbHeight = toolbar.getMeasuredHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = GenericTools.dip2px(this,48);
        // With 1920 pixels, a 160 pixel toolbar and 48dp = 144 pixels, the cap is (1920 - 160 -
        // 144) / 2 = 808, so 3 floors take 432 and 10 floors are cut to 808.
        int screen = (metrics.heightPixels - tbHeight - height) / 2;
        int viewHeight = height * lists.size();
        if (viewHeight > screen) {
            viewHeight = screen;
        }
        expandTabView.addItemToExpandTab(defaultShowText, popOneListView,viewHeight,false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Locate and zoom act only when GuideManager's fragment is a BaiduRouteFragment;
            // otherwise the tap just closes the search list.
            case R.id.ib_position:
                closeRlvResult();
                Fragment fragment = guideManager.getFragment();
                if (fragment instanceof BaiduRouteFragment)
                    ((BaiduRouteFragment) fragment).loc();
                break;
            case R.id.ib_zoomin:
                closeRlvResult();
                fragment = guideManager.getFragment();
                if (fragment instanceof BaiduRouteFragment)
                    ((BaiduRouteFragment) fragment).controlZoomShow(ibZoomIn, ibZoomOut, true);

                break;
            case R.id.ib_zoomout:
                closeRlvResult();

                fragment = guideManager.getFragment();
                if (fragment instanceof BaiduRouteFragment)
                    ((BaiduRouteFragment) fragment).controlZoomShow(ibZoomIn, ibZoomOut, false);
                break;
            case R.id.toolbar_right:
                guideManager.showPopPreference(toolbar);
                break;
            default:
                break;
        }
    }

    public String getTxt(EditText et) {
        Editable text = et.getText();
        // Returns "" for a null text, else the trimmed text.
        return null == text ? "" : text.toString().trim();
    }

    public String getHint(EditText et) {
        CharSequence hint = et.getHint();
        return null == hint ? "" : hint.toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored entirely, so GuideManager is not told either.
        if (null != data) {
            String name = data.getStringExtra(INTENT_NAME);
            if (!TextUtils.isEmpty(name)) {
                if (isStart == 1) {
                    // The name goes into outStartTxt before setText, so searchForWords sees equal
                    // text and makes no request.
                    outStartTxt = name;
                    etStart.setText(name);
                } else {
                    outEndTxt = name;
                    etEnd.setText(name);
                }
            }
            // Every result with data reaches GuideManager with the current target, whether or not
            // a name came back.
            guideManager.onActivityResult(requestCode, resultCode, data, isStart);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    private void hideSoft() {
        // The focused view's window token is needed; with nothing focused the keyboard is left
        // alone.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    @Override
    public void onMapClick() {
        // A tap on the map collapses the drawer and closes the search list.
        dlTouch.setType(DrawerLayout.Type.BOTTOM);
        closeRlvResult();
    }

    public void closeRlvResult() {
        // Clearing empties the list until the next focus or click refills the default rows.
        searchAdapter.clear();
        rlvResult.setVisibility(View.GONE);
        hideSoft();
        if (etStart.hasFocus()) {
            etStart.clearFocus();
        }
        if (etEnd.hasFocus()) {
            etEnd.clearFocus();
        }
    }

    /**
     * Lists default rows and search matches; rows at positions below 3 get the highlight colour,
     * and only rows at position 3 or later show a match count.
     */
    class SearchAdapter extends RecyclerQuickAdapter<SearchResult> {


        public SearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

        @Override
        protected void convert(int viewType, RecylerViewHelper helper, SearchResult item) {
            final int position = helper.getPosition();
            if (position < 3) {
                helper.setTextColorRes(R.id.tv_name, R.color.toolbar_color);
            } else {
                helper.setTextColorRes(R.id.tv_name, R.color.normal_txt_color);
            }
            helper.setText(R.id.tv_name, item.getName());
            if (!TextUtils.isEmpty(item.getResultNum()) && position >= 3) {
                // A count of 12 shows as "约12个结果"; an empty count blanks the field so reused rows
                // show nothing stale.
                helper.setText(R.id.tv_result_num, "约" + item.getResultNum() + "个结果");
            } else {
                helper.setText(R.id.tv_result_num, "");
            }
        }

    }
}
