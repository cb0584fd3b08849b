/*
 * Wraps one Baidu RoutePlanSearch so that callers ask for a driving, transit or walking route and
 * get back ready-made BaiduRoute lists. search() builds the request option that matches SearType,
 * and the SDK reports back through the SearchListener registered in the constructor. Each result
 * is either turned into BaiduRoute objects and passed to SearchCallBack.search, or answered with a
 * toast and SearchCallBack.failure. A route is built from one node per step entrance plus a
 * BaiduInfo summary. mContext is used only for toasts, and biking results are ignored.
 */
package net.peldavia.view.outside.engine;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.view.outside.model.BaiduInfo;
import net.peldavia.view.outside.model.BaiduNode;
import net.peldavia.view.outside.model.BaiduRoute;

/**
 * 路线规划检索引擎
 */

public class BaiduRSearchEngine {
    /**
     * Picks the request that search builds; any value other than DRIVE or TRANSIT takes the
     * walking branch.
     */
    public enum SearType {
        DRIVE, TRANSIT, WALK
    }

    /**
     * Needed only so listener callbacks can show Toast messages.
     */
    Context mContext;
    /**
     * Created once in the constructor with the listener already attached, so every request made
     * through this engine reports to the same SearchListener.
     */
    RoutePlanSearch mSearch = null; //搜索模块


    /**
     * Receives either routes or a failure; it may be null, and then outcomes are dropped after any
     * toast.
     */
    SearchCallBack mSearchCallBack;

    /**
     * The listener is registered right after the search object is created, so the very first
     * search already has somewhere to deliver its result.
     */
    public BaiduRSearchEngine(Context context, SearchCallBack searchCallBack) {
        mContext = context;

        mSearchCallBack = searchCallBack;

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new SearchListener());
    }


    public void search(SearType searType, PlanNode stNode, PlanNode enNode) {
        // Passes null for both the city and the driving policy; only the walking branch ignores
        // both.
        search(searType, stNode, enNode, null, null);
    }

    public void search(SearType searType, PlanNode stNode, PlanNode enNode, String cityName) {
        // The city name is only read by the transit branch, and the policy is left null.
        search(searType, stNode, enNode, cityName, null);
    }

    public void search(SearType searType, PlanNode stNode, PlanNode enNode, DrivingRoutePlanOption.DrivingPolicy policy) {
        // The policy is only read by the driving branch, and the city is left null.
        search(searType, stNode, enNode, null, policy);
    }

    /**
     * @param searType 搜索类型
     * @param stNode   起点
     * @param enNode   终点
     * @param cityName 城市名称
     * @param policy   策略（只在开车时支持）
     */
    public void search(SearType searType, PlanNode stNode, PlanNode enNode, String cityName, DrivingRoutePlanOption.DrivingPolicy policy) {
        // Each branch reads only the arguments its mode uses: drive takes the policy, transit
        // takes cityName, walk takes neither. Null values are passed through unchanged.
        if (searType == SearType.DRIVE) {  // 开车
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .policy(policy)
                    .to(enNode));

        } else if (searType == SearType.TRANSIT) {  // 公交

            mSearch.transitSearch((new TransitRoutePlanOption())
                    .from(stNode)
                    .city(cityName)
                    .to(enNode));

        } else {  // 步行

            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }


    /**
     * Each handler checks specific error codes first and then NO_ERROR; a null result or any other
     * code falls through to a generic "not found" toast and a failure call.
     */
    class SearchListener implements OnGetRoutePlanResultListener {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // An ambiguous start, end or waypoint stops processing with a toast and failure(WALK,
            // false).
            if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                Toast.makeText(mContext, "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
                failureCallBack(BaiduRoute.LayoutType.WALK, false);
                return;
            }

            // The inner test is the same condition again, so the loop below runs exactly when the
            // result is non-null and error-free.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<BaiduRoute> routes = new ArrayList<>();
                    List<WalkingRouteLine> routeLines = result.getRouteLines();
                    for (WalkingRouteLine routeLine : routeLines) {
                        // Walking lines carry no vehicle data, so the title stays null and both
                        // the station count and walking distance are set to -1.
                        int walkDis = -1;
                        int passStationNum = -1;
                        String title = null;
                        List<WalkingRouteLine.WalkingStep> steps = routeLine.getAllStep();
                        List<BaiduNode> nodes = new ArrayList<>();
                        for (WalkingRouteLine.WalkingStep step : steps) {
                            // Each step adds one node placed at the step's entrance location,
                            // carrying the step's instruction text.
                            BaiduNode node = new BaiduNode(step.getEntrance().getLocation(), step.getInstructions());
                            nodes.add(node);
                        }

                        // Duration and distance are taken from the whole line rather than summed
                        // from its steps.
                        int costTime = routeLine.getDuration();
                        int dis = routeLine.getDistance();

                        BaiduInfo info = new BaiduInfo(title, passStationNum, costTime, dis, walkDis);
                        BaiduRoute route = new BaiduRoute(routeLine, nodes, info);
                        routes.add(route);
                    }

                    if (mSearchCallBack != null)
                        mSearchCallBack.search(routes, BaiduRoute.LayoutType.WALK);
                }
                return;
            }

            // Reached when the result is null or carries an error code not handled above.
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            failureCallBack(BaiduRoute.LayoutType.WALK, false);
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            // Cross-city transit is rejected with a toast before any route is built.
            if (result != null && result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {

                Toast.makeText(mContext, "不支持跨城市公交查询", Toast.LENGTH_SHORT).show();
                failureCallBack(BaiduRoute.LayoutType.BUS, false);
                return;
            }

            // This is the only case that reports isTooClose as true, and it shows no toast, so the
            // caller decides how to present it.
            if (result != null && result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                //起终点过于接近
                failureCallBack(BaiduRoute.LayoutType.BUS, true);
                return;
            }

            if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(mContext, "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
                failureCallBack(BaiduRoute.LayoutType.BUS, false);
                return;
            }

            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<BaiduRoute> routes = new ArrayList<>();

                    List<TransitRouteLine> routeLines = result.getRouteLines();
                    for (TransitRouteLine routeLine : routeLines) {

                        // Unlike walk and drive, these start at 0 because they accumulate over the
                        // steps.
                        int walkDis = 0;
                        int passStationNum = 0;
                        String title = null;

                        List<TransitRouteLine.TransitStep> steps = routeLine.getAllStep();
                        List<BaiduNode> nodes = new ArrayList<>();
                        for (TransitRouteLine.TransitStep step : steps) {
                            BaiduNode node = new BaiduNode(step.getEntrance().getLocation(), step.getInstructions());
                            nodes.add(node);

                            // Worked example: walk 300, bus "A" with 5 stations, walk 200, bus "B"
                            // with 3 stations gives title "A --> B", passStationNum 8 and walkDis
                            // 500. With all-walking steps, title stays null.
                            if (step.getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                                if (title == null) {
                                    title = step.getVehicleInfo().getTitle();
                                } else {
                                    title = title + " --> " + step.getVehicleInfo().getTitle();
                                }
                                passStationNum += step.getVehicleInfo().getPassStationNum();
                            } else {
                                walkDis += step.getDistance();
                            }
                        }

                        // The total distance includes the walking segments already counted
                        // separately in walkDis.
                        int dis = routeLine.getDistance();
                        int costTime = routeLine.getDuration();

                        BaiduInfo info = new BaiduInfo(title, passStationNum, costTime, dis, walkDis);

                        BaiduRoute route = new BaiduRoute(routeLine, nodes, info);
                        routes.add(route);
                    }

                    // Transit results are reported with LayoutType BUS, which is the same value
                    // its failures use.
                    if (mSearchCallBack != null)
                        mSearchCallBack.search(routes, BaiduRoute.LayoutType.BUS);

                }
                return;
            }

            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            failureCallBack(BaiduRoute.LayoutType.BUS, false);
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义

                Toast.makeText(mContext, "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
                failureCallBack(BaiduRoute.LayoutType.DRIVE, false);
                return;
            }

            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<BaiduRoute> routes = new ArrayList<>();

                    List<DrivingRouteLine> routeLines = result.getRouteLines();
                    // Driving results have no vehicle titles, so plans are labelled by position in
                    // the result, starting at 1 and counting up ("方案1", "方案2", and so on).
                    int i = 1;
                    for (DrivingRouteLine routeLine : routeLines) {
                        // Station count and walking distance do not apply to driving, so both are
                        // set to -1, matching the walking branch.
                        int walkDis = -1;
                        int passStationNum = -1;
                        List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
                        List<BaiduNode> nodes = new ArrayList<>();
                        for (DrivingRouteLine.DrivingStep step : steps) {
                            BaiduNode node = new BaiduNode(step.getEntrance().getLocation(), step.getInstructions());
                            nodes.add(node);
                        }

                        int costTime = routeLine.getDuration();
                        int dis = routeLine.getDistance();
                        String title = "方案" + (i++);

                        BaiduInfo info = new BaiduInfo(title, passStationNum, costTime, dis, walkDis);
                        BaiduRoute route = new BaiduRoute(routeLine, nodes, info);
                        routes.add(route);
                    }

                    if (mSearchCallBack != null)
                        mSearchCallBack.search(routes, BaiduRoute.LayoutType.DRIVE);
                }
                return;
            }

            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            failureCallBack(BaiduRoute.LayoutType.DRIVE, false);
        }

        /**
         * search never issues a biking request, so this required handler does nothing.
         */
        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }


        /**
         * Routes every failure through one null check on the callback; the toast, where one is
         * shown, has already appeared before this call.
         */
        private void failureCallBack(BaiduRoute.LayoutType layoutType, boolean isTooClose) {
            if (mSearchCallBack != null)
                mSearchCallBack.failure(layoutType, isTooClose);
        }

    }


    /**
     * Implemented by the caller; exactly one of its two methods is called for each walking,
     * transit or driving response, and layoutType names the mode as WALK, BUS or DRIVE.
     */
    public interface SearchCallBack {

        void search(List<BaiduRoute> routes, BaiduRoute.LayoutType layoutType);

        /**
         * isTooClose is true only for a transit search whose start and end are too close together.
         */
        void failure(BaiduRoute.LayoutType layoutType, boolean isTooClose);
    }
}
