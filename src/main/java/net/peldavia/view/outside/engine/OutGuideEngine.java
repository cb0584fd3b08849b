/*
 * Plans outdoor routes between two map points through the Baidu route search SDK, shows the
 * results in a RecyclerView, and sends the chosen route to the map over RxBus under the
 * "route2map" tag. The host activity must call handleIntent, initView, setAdapter and setListner
 * in that order, then initSearch, which works out the start point (locating the user if needed)
 * and creates the search engine. Route results come back through RouteCallBack, which fills either
 * the route list adapter or the step list adapter. The mode buttons, the preference popup and
 * start/end changes all rerun the search using the shared searType, sNode, eNode, drivingPolicy
 * and cityName.
 */
package net.peldavia.view.outside.engine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.engine.OutLocationEngine;
import net.peldavia.model.LocationInfo;
import net.peldavia.util.MapUtil;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.util.TimeUtil;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.guide.GuideEngine;
import net.peldavia.view.guide.SearchResult;
import net.peldavia.view.outside.BaiduRouteFragment;
import net.peldavia.view.outside.OutMapChooseActivity;
import net.peldavia.view.outside.SearchBuildingActivity;
import net.peldavia.view.outside.model.BaiduInfo;
import net.peldavia.view.outside.model.BaiduNode;
import net.peldavia.view.outside.model.BaiduRoute;
import net.peldavia.view.outside.model.Preference;
import net.peldavia.view.user.MyCollectionActivity;
import net.peldavia.widget.pop.PopPreference;

public class OutGuideEngine extends GuideEngine implements View.OnClickListener {

    private RecyclerView rlv;//显示搜索结果，必须
    private RouteAdapter routeAdapter;
    private RouteDetailAdapter routeDetailAdapter;
    /**
     * Stays null until searchRoute runs; onClick and search check for null and then skip the
     * search.
     */
    private BaiduRSearchEngine searchEngine;
    private ImageView drive;
    private ImageView bus;
    private ImageView walk;
    private LinearLayout toolbarRight;//右边点击框
    private PopPreference popPreference;//偏好设置
    private BaiduRouteFragment baiduFragment;
    private Context context;
    private PlanNode sNode;//起点node
    private PlanNode eNode;//终点node
    private double startLat; //起点纬度
    private double startLon;//起点经度
    private double endLat; //终点纬度
    private double endLon;//终点经度
    private double currentLat; //当前用户位置纬度
    private double currentLon;//当前用户位置经度
    /**
     * Stays null until the user picks a preference; it is then passed as the extra argument to
     * every drive search.
     */
    private DrivingRoutePlanOption.DrivingPolicy drivingPolicy;//驾车策略
    private String cityName;//城市名
    /**
     * Current travel mode; onClick, failure and search read it so that a later search reuses the
     * mode and its matching extra argument.
     */
    private BaiduRSearchEngine.SearType searType;//搜索方式
    //获取起点定位失败次数
    private int locNum = 0;

    private GuideActivity activity;
    public static final String INTENT_LAT = "Lat";
    public static final String INTENT_LON = "Lon";
    public static final String INTENT_BUILDING_NAME = "buildingName";
    private String buildingName;

    /**
     * The Baidu SDK is initialised with the application context here, so it is ready before any
     * search engine or LatLng use.
     */
    public OutGuideEngine(Activity activity) {
        super(activity);
        context = activity;
        SDKInitializer.initialize(activity.getApplicationContext());
    }

    @Override
    public void handleIntent(Intent intent) {
        // The start point is always the app's current position; only the destination comes from
        // the intent.
        cityName = Position.SELECT_CITY.cityName;//城市名
        startLat = Position.getCurrentPosition().getLat();//起点纬度
        startLon = Position.getCurrentPosition().getLon();//起点经度
        // When the extra is absent the destination defaults to the start point, giving a
        // zero-length route.
        endLat = intent.getDoubleExtra(INTENT_LAT, startLat);//终点纬度
        endLon = intent.getDoubleExtra(INTENT_LON, startLon);//终点经度
        // currentLat/currentLon keep the user's own position, so "my location" can be used again
        // after the start node changes; initSearch also tests them.
        currentLat = startLat;
        currentLon = startLon;
    }

    @Override
    public void initView(GuideActivity activity, Toolbar toolbar) {
        this.activity = activity;
        drive = (ImageView) activity.findViewById(R.id.tv_drive);
        bus = (ImageView) activity.findViewById(R.id.tv_bus);
        walk = (ImageView) activity.findViewById(R.id.tv_walk);
        // The popup is created here, so initView must run before showPopPreference.
        initPop(activity);
    }

    /**
     * Builds the driving-preference popup; each confirmed choice is saved and triggers a new
     * search.
     */
    private void initPop(final Activity context) {
        popPreference = new PopPreference(context, new PopPreference.CheckListner() {
            @Override
            public void onCheck(boolean isAvoidCongestion, boolean isHighPriority, boolean isNoHigh, boolean isLessCharge) {
                // The cached Preference is updated in place when it exists, so fields stored on it
                // beyond these four flags are kept.
                Object object = ObjectCacheUtil.readObject(context, "preference");
                Preference preference;
                if (object == null) {
                    preference = new Preference(isAvoidCongestion, isHighPriority, isNoHigh, isLessCharge);
                } else {
                    preference = (Preference) object;
                    preference.setPreference(isAvoidCongestion, isHighPriority, isNoHigh, isLessCharge);
                }
                ObjectCacheUtil.saveObject(context, "preference", preference);
                // Only one policy is chosen even when several boxes are ticked, in the order
                // congestion, time, no highway, fee. For example, congestion=false and time=true
                // gives ECAR_TIME_FIRST; all false gives null.
                drivingPolicy = isAvoidCongestion ? DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM
                        : isHighPriority ? DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST
                        : isNoHigh ? DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST
                        : isLessCharge ? DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST : null;
                // The search reuses the current searType, so choosing a preference while in
                // transit or walk mode passes the policy as the extra argument of that mode.
                searchEngine.search(searType, sNode, eNode, drivingPolicy);
            }
        });
    }

    /**
     * Needs routeAdapter from setAdapter and the mode buttons from initView, or it fails with a
     * null dereference.
     */
    public void setListner(LinearLayout toolbarRight) {
        this.toolbarRight = toolbarRight;
        drive.setOnClickListener(this);
        bus.setOnClickListener(this);
        walk.setOnClickListener(this);

        routeAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tapped route opens its step list. The back arrow is enabled, and the adapter's
                // first row becomes a summary header built from the route.
                BaiduRoute baiduRoute = routeAdapter.getItem(pos);
                routeDetailAdapter.setNeedReturn(true);
                routeDetailAdapter.clear();
                BaiduNode title = new BaiduNode(null, baiduRoute.info.title);
                // Fields equal to -1 are left out. For example, 5 stations with walkDis -1 gives
                // "5站   " followed by the time and distance texts and no walking part.
                String info = "";
                if (baiduRoute.info.passStationNum != -1)
                    info += baiduRoute.info.passStationNum + "站   ";
                info += TimeUtil.getTimeTxt(baiduRoute.info.costTime) + "   ";
                info += MapUtil.getDisTxt(baiduRoute.info.dis) + "   ";
                if (baiduRoute.info.walkDis != -1)
                    info += "步行" + MapUtil.getDisTxt(baiduRoute.info.walkDis);
                title.info = info;
                List<BaiduNode> nodes = new ArrayList<>();
                nodes.add(title);
                nodes.addAll(baiduRoute.nodes);
                routeDetailAdapter.addAll(nodes);
                rlv.setAdapter(routeDetailAdapter);
                // The map draws the chosen route from the same event that RouteCallBack posts.
                RxBus.get().post("route2map", baiduRoute);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Mode taps do nothing until searchRoute has created the engine, for example while
        // location is still running or after it failed.
        if (searchEngine == null)
            return;
        activity.setMid();
        // All three buttons go back to gray first, so only the tapped one stays highlighted.
        initTextColor();
        switch (v.getId()) {
            case R.id.tv_drive:
                UmengManager.sendToUMeng(context, "guide_drive");
                drive.setBackgroundColor(context.getResources().getColor(R.color.toolbar_color));
                drive.setImageResource(R.mipmap.icon_drive_white);
                searType = BaiduRSearchEngine.SearType.DRIVE;
                // Drive shows the right toolbar area, the preference button.
                toolbarRight.setVisibility(View.VISIBLE);
                // Each mode passes its own extra argument: drive the policy, transit the city
                // name, walk nothing.
                searchEngine.search(searType, sNode, eNode, drivingPolicy);
                break;
            case R.id.tv_bus:
                UmengManager.sendToUMeng(context, "guide_bus");
                bus.setBackgroundColor(context.getResources().getColor(R.color.toolbar_color));
                bus.setImageResource(R.mipmap.icon_bus_white);
                searType = BaiduRSearchEngine.SearType.TRANSIT;
                // Transit and walking hide the right toolbar area.
                toolbarRight.setVisibility(View.INVISIBLE);
                searchEngine.search(searType, sNode, eNode, cityName);
                break;
            case R.id.tv_walk:
                UmengManager.sendToUMeng(context, "guide_walk");
                walk.setBackgroundColor(context.getResources().getColor(R.color.toolbar_color));
                walk.setImageResource(R.mipmap.icon_walk_white);
                searType = BaiduRSearchEngine.SearType.WALK;
                toolbarRight.setVisibility(View.INVISIBLE);
                searchEngine.search(searType, sNode, eNode);
                break;
        }
        // The old map overlay and both lists are cleared right after the new search is issued; the
        // callback fills them again.
        baiduFragment.clear();
        routeAdapter.clear();
        routeDetailAdapter.clear();
    }

    private void initTextColor() {
        drive.setBackgroundColor(context.getResources().getColor(R.color.gray));
        drive.setImageResource(R.mipmap.icon_drive_black);
        bus.setBackgroundColor(context.getResources().getColor(R.color.gray));
        bus.setImageResource(R.mipmap.icon_bus_black);
        walk.setBackgroundColor(context.getResources().getColor(R.color.gray));
        walk.setImageResource(R.mipmap.icon_walk_black);
    }

    @Override
    public Fragment getFragment() {
        // Created lazily, and the same instance is returned each time; onClick and the failure
        // callback rely on it existing.
        if (baiduFragment == null)
            baiduFragment = new BaiduRouteFragment();
        return baiduFragment;
    }

    /**
     * 显示偏好设置
     */
    public void showPopPreference(Toolbar toolbar) {
        // Restores the saved checkbox states before showing the popup; with nothing saved the
        // popup keeps its current states.
        Object object = ObjectCacheUtil.readObject(toolbar.getContext(), "preference");
        if (object != null) {
            Preference preference = (Preference) object;
            popPreference.setStatus(preference.isAvoidCongestion(), preference.isHighPriority(), preference.isNoHigh(), preference.isLessCharge());
        }
        popPreference.showPopupWindow(toolbar);
    }

    @Override
    public void initSearch(final Context context) {
        // The stored position counts as unknown when it equals the default position or is exactly
        // (0, 0); only then does the code look up the user's location.
        if ((currentLat == Position.DEFAULT_POSITION.getLat() && currentLon == Position.DEFAULT_POSITION.getLon()) || (currentLat == 0 && currentLon == 0)) {
            final OutLocationEngine engine = new OutLocationEngine(context);
            engine.setOutLocationListener(new OutLocationEngine.OutLocationListener() {
                @Override
                public void onLocationChanged(LocationInfo locationInfo) {
                    // The located point becomes both the start node and the user's own position.
                    // The engine is stopped after the first fix, so searchRoute runs only once.
                    startLat = currentLat = locationInfo.getLatitude();
                    startLon = currentLon = locationInfo.getLongitude();
                    searchRoute();
                    engine.stop();
                }


                @Override
                public void onLocationFailure() {
                    // Each failure restarts location until the third one. After that a toast is
                    // shown (only when the context is a GuideActivity) and searchEngine stays
                    // null.
                    locNum++;
                    if (locNum == 3) {
                        if (context instanceof GuideActivity) {
                            ((GuideActivity) context).showToast("定位失败，无法获取起点");
                        }
                        engine.stop();
                    } else
                        engine.start();
                }
            });
            engine.start();
        } else
            searchRoute();
    }

    /**
     * 执行路径规划
     */
    private void searchRoute() {
        //初始化搜索引擎
        searchEngine = new BaiduRSearchEngine(this.context, new RouteCallBack());
        LatLng sLatLng = new LatLng(startLat, startLon);
        LatLng eLatLng = new LatLng(endLat, endLon);
        sNode = PlanNode.withLocation(sLatLng);
        eNode = PlanNode.withLocation(eLatLng);
        searType = BaiduRSearchEngine.SearType.TRANSIT;
        searchEngine.search(searType, sNode, eNode, cityName);
    }

    //路线搜索回调
    class RouteCallBack implements BaiduRSearchEngine.SearchCallBack {

        @Override
        public void search(List<BaiduRoute> routes, BaiduRoute.LayoutType type) {
            // With no routes only the destination point is posted to the map, so it can still mark
            // the end; the loading view is not hidden on this path.
            if (routes == null || routes.isEmpty()) {
                RxBus.get().post("route2map", (eNode).getLocation());
                return;
            }
            if (context instanceof GuideActivity) {
                ((GuideActivity) context).hideLoading();
            }

            // The first route is always shown on the map, whichever mode produced the list.
            RxBus.get().post("route2map", routes.get(0));
            // Walking gives one route whose steps are listed directly without a back arrow; other
            // modes list whole routes to pick from.
            if (type != BaiduRoute.LayoutType.WALK) {
                routeAdapter.clear();
                routeAdapter.addAll(routes);
                // The adapter is switched only when needed, so an open list is refreshed in place.
                if (!(rlv.getAdapter() instanceof RouteAdapter))
                    rlv.setAdapter(routeAdapter);
            } else {
                routeDetailAdapter.setNeedReturn(false);
                routeDetailAdapter.clear();
                routeDetailAdapter.addAll(routes.get(0).nodes);
                if (!(rlv.getAdapter() instanceof RouteDetailAdapter)) {
                    rlv.setAdapter(routeDetailAdapter);
                }
            }
        }

        /**
         * When failureTxt is true, the UI falls back to walking just as a walk-button tap would,
         * and searches again; otherwise only the map and lists are cleared.
         */
        @Override
        public void failure(BaiduRoute.LayoutType type, boolean failureTxt) {
            if (failureTxt) {
                activity.setMid();
                initTextColor();

                UmengManager.sendToUMeng(context, "guide_walk");
                walk.setBackgroundColor(context.getResources().getColor(R.color.toolbar_color));
                walk.setImageResource(R.mipmap.icon_walk_white);
                searType = BaiduRSearchEngine.SearType.WALK;

                toolbarRight.setVisibility(View.INVISIBLE);
                searchEngine.search(searType, sNode, eNode);
                baiduFragment.clear();
                routeAdapter.clear();
                routeDetailAdapter.clear();
            } else {
                baiduFragment.clear();
                routeAdapter.clear();
                routeDetailAdapter.clear();
            }
        }
    }

    /**
     * Renders one route summary per row; -1 in passStationNum or walkDis hides that field and its
     * divider.
     */
    class RouteAdapter extends RecyclerQuickAdapter<BaiduRoute> {

        public RouteAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(int position, RecylerViewHelper helper, BaiduRoute item) {
            BaiduInfo baiduRoute = item.info;
            if (baiduRoute.passStationNum == -1) {
                helper.setVisible(R.id.tv_pass_station_num, false);
                helper.setVisible(R.id.v_num_divider, false);
            } else {
                helper.setVisible(R.id.tv_pass_station_num, true);
                helper.setVisible(R.id.v_num_divider, true);
            }

            if (baiduRoute.walkDis == -1) {
                helper.setVisible(R.id.tv_walk_dis, false);
                helper.setVisible(R.id.v_walk_divider, false);
            } else {
                helper.setVisible(R.id.tv_walk_dis, true);
                helper.setVisible(R.id.v_walk_divider, true);
            }
            String distanceTxt = MapUtil.getDisTxt(baiduRoute.dis);
            String walkDis = "步行" + MapUtil.getDisTxt(baiduRoute.walkDis);
            String timeTxt;//时间
            // costTime is treated as seconds. With integer values, 2700 gives "45分钟" and 5430
            // gives 5430/3600 = 1 hour and (5430 % 3600)/60 = 30 minutes, which reads "1小时30分钟".
            if (baiduRoute.costTime < 3600) {
                timeTxt = baiduRoute.costTime / 60 + "分钟";
            } else
                timeTxt = baiduRoute.costTime / 3600 + "小时" + (baiduRoute.costTime % 3600) / 60 + "分钟";
            helper.setText(R.id.tv_title, baiduRoute.title);
            helper.setText(R.id.tv_distance, distanceTxt);
            // Hidden fields still get their text set, so a recycled row shows the right value once
            // it is made visible.
            helper.setText(R.id.tv_walk_dis, walkDis);
            helper.setText(R.id.tv_pass_station_num, String.valueOf(baiduRoute.passStationNum) + "站");
            helper.setText(R.id.tv_cost_time, timeTxt);
        }
    }

    /**
     * Lists the steps of one route. Row 0 is a header whose look depends on needReturn: a back
     * arrow and summary for a route picked from the list, and a plain marker for walking results.
     */
    class RouteDetailAdapter extends RecyclerQuickAdapter<BaiduNode> {

        private boolean needReturn = false;

        public RouteDetailAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public void setNeedReturn(boolean needReturn) {
            this.needReturn = needReturn;
        }

        @Override
        protected void convert(int position, RecylerViewHelper helper, BaiduNode item) {
            helper.setText(R.id.tv_step, item.title);
            // Rows are recycled, so the non-header branches clear the listener and reset the icon;
            // without this a reused header view would keep the back action.
            if (helper.getPosition() == 0) {
                if (needReturn) {
                    helper.setOnClickListener(R.id.iv_return, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The back arrow shows the route list again; routeAdapter still holds
                            // the routes, so no new search is needed.
                            rlv.setAdapter(routeAdapter);
                        }
                    });
                    helper.setImageResource(R.id.iv_return, R.mipmap.icon_arrow_left);
                    helper.setText(R.id.tv_info, item.info);
                    helper.setVisible(R.id.tv_info, true);
                } else {
                    helper.setOnClickListener(R.id.iv_return, null);
                    helper.setImageResource(R.id.iv_return, R.mipmap.mappage_icon_address);
                    helper.setVisible(R.id.tv_info, false);
                }
            } else {
                helper.setOnClickListener(R.id.iv_return, null);
                helper.setImageResource(R.id.iv_return, R.mipmap.mappage_icon_address);
                helper.setVisible(R.id.tv_info, false);
            }
        }
    }

    /**
     * Adapters are created only once and kept across calls. Each call rebinds the given
     * RecyclerView and shows the route list first.
     */
    @Override
    public void setAdapter(Context context, RecyclerView rlv) {
        if (routeAdapter == null) {
            routeAdapter = new RouteAdapter(context, R.layout.item_route);
        }
        if (routeDetailAdapter == null) {
            routeDetailAdapter = new RouteDetailAdapter(context, R.layout.item_route_detail);
        }
        this.rlv = rlv;
        rlv.setAdapter(routeAdapter);

    }

    /**
     * Positions 0 to 2 are fixed picker entries: 0 the user's current location, 1 collections
     * (request 1), 2 choosing on the map (request 2). Any other position searches buildings by the
     * result's name, also with request 2.
     */
    @Override
    public void onItemClick(int pos, SearchResult searchResult, int isStart) {
        switch (pos) {
            case 0:
                search(currentLat, currentLon, isStart);
                break;
            case 1:
                Intent intent = new Intent(activity, MyCollectionActivity.class);
                intent.putExtra("isStart", isStart);
                intent.putExtra("inside", -1);
                activity.startActivityForResult(intent, 1);
                break;
            case 2:
                intent = new Intent(activity, OutMapChooseActivity.class);
                intent.putExtra("isStart", isStart);
                activity.startActivityForResult(intent, 2);
                break;
            default:
                intent = new Intent(activity, SearchBuildingActivity.class);
                intent.putExtra("fullName", searchResult.getName());
                intent.putExtra("isStart", isStart);
                activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * requestCode and resultCode are ignored; any returned data with Lat/Lon is used, and a
     * missing coordinate falls back to the current position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, int isStart) {
        if (data != null) {
            double lat = data.getDoubleExtra("Lat", Position.getCurrentPosition().getLat());
            double lon = data.getDoubleExtra("Lon", Position.getCurrentPosition().getLon());
            search(lat, lon, isStart);
        }
    }

    /**
     * isStart == 1 replaces the start node; any other value replaces the destination. The node is
     * stored even without an engine, so searchRoute would rebuild both nodes from startLat/endLat
     * when it runs later.
     */
    private void search(double lat, double lon, int isStart) {
        LatLng ll = new LatLng(lat, lon);
        if (isStart == 1)
            sNode = PlanNode.withLocation(ll);
        else
            eNode = PlanNode.withLocation(ll);
        if (searchEngine == null)
            return;
        // Reruns the search in the current mode with the argument that mode needs, the same
        // mapping that onClick uses.
        if (searType == BaiduRSearchEngine.SearType.TRANSIT)
            searchEngine.search(searType, sNode, eNode, cityName);
        else if (searType == BaiduRSearchEngine.SearType.DRIVE)
            searchEngine.search(searType, sNode, eNode, drivingPolicy);
        else
            searchEngine.search(searType, sNode, eNode);
    }
}
