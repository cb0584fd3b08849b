/*
 * Plans indoor routes across one or more floors on a background thread and reports back on the
 * Android main thread. Both public entry points pick a contiguous run of floors from the caller's
 * map list and start a RouteTask. That task reads and decodes each floor's route file, snaps the
 * start and end to path nodes, turns every line into a weighted edge and runs the shared native
 * graph search. Results and errors are posted through the main-looper handler to the listener set
 * by setRouteListener; without a listener a task does nothing.
 */
package net.peldavia.mapsdk.route;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.net.util.GeoUtils;
import net.peldavia.mapsdk.net.util.JsonCrypto;
import net.peldavia.mapsdk.route.model.Line;
import net.peldavia.mapsdk.route.model.Node;
import net.peldavia.mapsdk.route.model.Route;

public final class RoutePlanner {
    /**
     * Bound to the main looper, so whatever a worker thread posts reaches the listener on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One graph shared by every task; findPath locks it because each initGraph call replaces the
     * native handle.
     */
    private RouteGraph graph = new RouteGraph();
    HulaMap.HMRouteListener listener;

    /**
     * Returns the whole file as one string with line breaks dropped, or null when the path is
     * missing, is a directory or fails to read; callers treat null and empty alike.
     */
    public static String readFile(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        String laststr = null;
        if (file.exists() && !file.isDirectory()) {
            try {
                reader = new BufferedReader(new FileReader(file));

                StringBuffer sb = new StringBuffer();
                String tempString = null;
                // readLine strips each terminator and nothing is put back, so a file whose lines
                // are "{" and "}" yields "{}".
                while ((tempString = reader.readLine()) != null) {
                    sb.append(tempString);
                }
                laststr = sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
        return laststr;
    }


    /**
     * One planning run on its own thread; the maps and chosen nodes below are per-run state used
     * only by that thread.
     */
    final class RouteTask extends Thread {
        // Outer planner, used by the posted result callbacks
        final RoutePlanner planner = RoutePlanner.this;
        /**
         * Filled by computeRoutes; when lines share a node id the later Node wins, so its floor
         * uuid is the one reported.
         */
        private HashMap<Long, Node> nodeById;
        private HashMap<Long, Integer> nodeIndex;
        private List<MapInfo> mapInfos;
        private LatLng beg;
        private LatLng end;
        private String startUuid;
        private String endUuid;
        /**
         * When true, the start is snapped only to a type 2 endpoint of a type 1 line on the start
         * floor.
         */
        private boolean nearestBeg;
        private Node begNode, endNode;

        public RouteTask(LatLng beg, LatLng end, List<MapInfo> mapInfos, String startUuid, String endUuid, boolean nearestBeg) {
            this.mapInfos = mapInfos;
            this.beg = beg;
            this.end = end;
            this.startUuid = startUuid;
            this.endUuid = endUuid;
            this.nearestBeg = nearestBeg;

            nodeById = new HashMap<>();
            nodeIndex = new HashMap<>();
        }

        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            if (beg == null) {
                reportError("beg is null");
                return;
            }

            if (end == null) {
                reportError("end is null");
                return;
            }
            List<Line> totalLines = new ArrayList<>(); //记录所有的线路
            // Floors are read in list order, and the first unreadable or undecodable route file
            // ends the run with an error.
            for (MapInfo info : mapInfos) {
                String routeFile = info.routeFile;
                String jsonStr = RoutePlanner.readFile(routeFile);
                if (TextUtils.isEmpty(jsonStr)) {
                    reportError("can't find route");
                    return;
                }

                //配置线路信息
                Route route = null;
                try {
                    route = JsonCrypto.decodeJson(jsonStr, Route.class);
                } catch (Exception e) {
                    reportError("can't find route");
                    e.printStackTrace();
                    return;
                }
                // Stamping the floor uuid on both endpoints lets findPath group path points by
                // floor later.
                List<Line> lines = route.getItems();
                for (Line line : lines) {
                    line.getPoint0().setFUuid(route.getFloorPlanUuid());
                    line.getPoint1().setFUuid(route.getFloorPlanUuid());
                }
                // With nearestBeg, the start position itself is moved onto the chosen node, not
                // just linked to it.
                if (info.fUuid.equals(startUuid) && nearestBeg) {
                    //添加起点
                    double minDistance = Double.MAX_VALUE;
                    // Shadows the beg field, which is reached as this.beg below.
                    Node beg = null;
                    for (Line line : lines) {
                        if (line.getType() == 1) {
                            Node node0 = line.getPoint0();
                            Node node1 = line.getPoint1();
                            if (node0.getType() == 2) {
                                double dis = GeoUtils.haversineDistance(this.beg.lat, this.beg.lon, node0.getLat(), node0.getLon());
                                if (minDistance > dis) {
                                    minDistance = dis;
                                    beg = node0;
                                }
                            }

                            if (node1.getType() == 2) {
                                double dis = GeoUtils.haversineDistance(this.beg.lat, this.beg.lon, node1.getLat(), node1.getLon());
                                if (minDistance > dis) {
                                    minDistance = dis;
                                    beg = node1;
                                }
                            }
                        }
                    }

                    // A floor with no type 1 line having a type 2 endpoint leaves nothing to start
                    // from.
                    if (beg == null) {
                        reportError("can't find beg");
                        return;
                    }
                    this.beg = new LatLng(beg.getLat(), beg.getLon());
                    begNode = beg;
                }else if(info.fUuid.equals(startUuid)){
                    findNearestBeg(beg, lines);
                }
                if (info.fUuid.equals(endUuid)) {
                    //添加终点
                    findNearestEnd(end, lines);
                }
                // Lines from all chosen floors share one list, so a path can cross floors through
                // node ids they have in common.
                totalLines.addAll(route.getItems());
            }

            // Checked after the loop because start and end may sit on different floors read at
            // different steps.
            if (begNode == null || endNode == null) {
                reportError("can't find beg or end");
                return;
            }
            if (totalLines.isEmpty()) {
                reportError("can't find road");
                return;
            }
            //开始计算最短路线
            Map<String, List<LatLng>> result = computeRoutes(totalLines);

            // result is null when no path was traced, and that null is still delivered as a
            // success.
            handler.post(new RouteSuccessTask(this, result));
        }

        /**
         * Builds parallel arrays: edge i joins the ids of line i's endpoints and carries weight i.
         * Example: A-B of type 1 about 10 m long and B-C of type 2 give edges [A,B],[B,C], weights
         * 10 and 0, and three vertices.
         */
        private Map<String, List<LatLng>> computeRoutes(List<Line> totalLines) {
            int linesSize = totalLines.size();
            double[] weight = new double[linesSize];
            long[][] iEdges = new long[linesSize][2];
            Set<Long> nodeIds = new HashSet<>();
            for (int i = 0; i < linesSize; i++) {
                Line line = totalLines.get(i);
                Node node0 = line.getPoint0();
                Node node1 = line.getPoint1();

                if (line.getType() == 1) {
                    weight[i] = GeoUtils.haversineDistance(node0.getLat(), node0.getLon(), node1.getLat(), node1.getLon());
                } else {
                    weight[i] = 0;
                }

                iEdges[i][0] = node0.getId();
                iEdges[i][1] = node1.getId();

                nodeIds.add(node0.getId());
                nodeIds.add(node1.getId());

                nodeById.put(node0.getId(), node0);
                nodeById.put(node1.getId(), node1);
            }

            // Indices follow HashSet iteration order; nodeIndex and iNodes agree because one loop
            // fills both.
            long[] iNodes = new long[nodeIds.size()];
            int index = 0;
            for (Long id : nodeIds) {
                nodeIndex.put(id, index);
                iNodes[index] = id;
                index++;
            }

            return findPath(iNodes, iNodes.length, iEdges, linesSize, weight);
        }

        /**
         * Returns path positions grouped by floor uuid, each list in path order, or null when
         * tracePath gives null.
         */
        private Map<String, List<LatLng>> findPath(long[] iNodes, int lenVertices, long[][] iEdges, int lenEdges, double[] weight) {
            long[] path;
            // initGraph, dijkstra and tracePath must run as one unit, or another task could swap
            // in its graph between them.
            synchronized (graph) {
                graph.initGraph(iNodes, lenVertices, iEdges, lenEdges, weight);

                long[] pre = new long[lenVertices];
                double[] dist = new double[lenVertices];
                // begNode and endNode come from lines that were added to totalLines, so their ids
                // are always in nodeIndex.
                int pointBeg = nodeIndex.get(begNode.getId());
                int pointEnd = nodeIndex.get(endNode.getId());
                graph.dijkstra(pointBeg, pre, dist);

                path = graph.tracePath(pointBeg, pointEnd, pre);
            }
            if (path == null) {
                return null;
            }
            Map<String, List<LatLng>> result = new HashMap<>();

            // Ids missing from nodeById are skipped; the HashMap keeps order within each floor's
            // list but not between floors.
            for (long id : path) {
                Node node = nodeById.get(id);
                if (node != null) {
                    List<LatLng> positions = result.get(node.getFUuid());
                    if (positions == null) {
                        positions = new ArrayList<>();
                    }
                    positions.add(new LatLng(node.getLat(), node.getLon()));
                    result.put(node.getFUuid(), positions);
                }
            }
            return result;
        }

        /**
         * Posting instead of calling keeps every failure report on the main thread.
         */
        private void reportError(String msg) {
            handler.post(new RouteFailureTask(this, msg));
        }

        /**
         * Picks the endpoint of any line nearest to beg by haversine distance; ties keep the
         * earlier node, and an empty list leaves begNode unchanged.
         */
        private void findNearestBeg(LatLng beg, List<Line> lines) {
            double minDistance = Double.MAX_VALUE;
            for (Line line : lines) {
                Node node0 = line.getPoint0();
                Node node1 = line.getPoint1();
                double dis = GeoUtils.haversineDistance(beg.lat, beg.lon, node0.getLat(), node0.getLon());
                if (minDistance > dis) {
                    minDistance = dis;
                    begNode = node0;
                }

                dis = GeoUtils.haversineDistance(beg.lat, beg.lon, node1.getLat(), node1.getLon());
                if (minDistance > dis) {
                    minDistance = dis;
                    begNode = node1;
                }
            }
        }

        /**
         * Same search as findNearestBeg, but writing endNode.
         */
        private void findNearestEnd(LatLng end, List<Line> lines) {
            double minDistance = Double.MAX_VALUE;
            for (Line line : lines) {
                Node node0 = line.getPoint0();
                Node node1 = line.getPoint1();
                double dis = GeoUtils.haversineDistance(end.lat, end.lon, node0.getLat(), node0.getLon());
                if (minDistance > dis) {
                    minDistance = dis;
                    endNode = node0;
                }

                dis = GeoUtils.haversineDistance(end.lat, end.lon, node1.getLat(), node1.getLon());
                if (minDistance > dis) {
                    minDistance = dis;
                    endNode = node1;
                }
            }
        }
    }

    public final void setRouteListener(HulaMap.HMRouteListener listener) {
        this.listener = listener;
    }

    /**
     * Uses every map between the two floors' positions, inclusive and in list order. Example: with
     * [B1, F1, F2, F3], start on F3 and end on F1 give positions 3 and 1, swapped to 1..3, so F1,
     * F2 and F3 are read.
     */
    public final void planSegment(LatLng beg, String begUuid, LatLng end, String endUuid, List<MapInfo> totalMapInfos) {
        List<MapInfo> mapInfos = new ArrayList<>();
        // An unmatched uuid leaves its position at 0, and the last match wins.
        int begPosition = 0, endPosition = 0;
        int position = 0;
        for (MapInfo info : totalMapInfos) {
            if (info.fUuid.equals(begUuid)) {
                begPosition = position;
            }
            if (info.fUuid.equals(endUuid)) {
                endPosition = position;
            }
            position++;
        }
        // An empty totalMapInfos makes get(0) throw IndexOutOfBoundsException.
        if(begPosition == endPosition){
            mapInfos.add(totalMapInfos.get(begPosition));
        }else{
            if(endPosition < begPosition){
                int temp = endPosition;
                endPosition = begPosition;
                begPosition = temp;
            }
            for(int i=begPosition;i<=endPosition;i++){
                mapInfos.add(totalMapInfos.get(i));
            }
        }

        RouteTask routeTask = new RouteTask(beg, end, mapInfos, begUuid, endUuid, false);
        routeTask.start();
    }


    /**
     * Takes maps in list order from the one named "F1" through the one whose uuid is endUuid.
     * Example: [B1, F1, F2, F3] with F2's uuid reads F1 and F2.
     */
    public final void planFromFirstFloor(LatLng beg, LatLng end, String endUuid, List<MapInfo> totalMapInfos) {
        List<MapInfo> mapInfos = new ArrayList<>();
        String begUuid = null;
        for (MapInfo info : totalMapInfos) {
            // Runs before the F1 test, so the first F1 map enters only through the branch below
            // and each later map through this one.
            if (!mapInfos.isEmpty()) {
                mapInfos.add(info);
            }
            if (info.mapName.equals("F1")) {
                begUuid = info.fUuid;
                mapInfos.add(info);
            }
            // An end floor listed before F1 stops the loop before F1 is seen, leaving begUuid
            // null.
            if (info.fUuid.equals(endUuid)) {
                break;
            }
        }

        // This failure is reported directly on the calling thread rather than posted.
        if (begUuid == null) {
            if (listener != null) {
                listener.onFailure("can't find first floor");
            }
        } else {
            RouteTask routeTask = new RouteTask(beg, end, mapInfos, begUuid, endUuid, true);
            routeTask.start();
        }
    }

}
