/*
 * Stand-in for the route part of the native library hulaMapSdk (RouteJni): Dijkstra over an
 * undirected graph and the trace of a path, computed in Java.
 */
package net.peldavia.mapsdk.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RouteJni.class)
public class ShadowRouteJni {

    /** Graphs by handle; a handle stays valid for the life of the JVM. */
    private static final List<Graph> GRAPHS = new ArrayList<>();

    private static final class Graph {
        long[] ids;
        List<List<double[]>> adjacent = new ArrayList<>();
    }

    /** nodes are ids in index order; edges hold ids; returns the graph's handle. */
    @Implementation
    protected long roadInit(long[] node, int nodeSize, long[][] edgeArray, int edgeSize, double[] weight) {
        Graph graph = new Graph();
        graph.ids = Arrays.copyOf(node, nodeSize);
        Map<Long, Integer> index = new HashMap<>();
        for (int i = 0; i < nodeSize; i++) {
            index.put(node[i], i);
            graph.adjacent.add(new ArrayList<>());
        }
        for (int i = 0; i < edgeSize; i++) {
            int a = index.get(edgeArray[i][0]);
            int b = index.get(edgeArray[i][1]);
            graph.adjacent.get(a).add(new double[]{b, weight[i]});
            graph.adjacent.get(b).add(new double[]{a, weight[i]});
        }
        synchronized (GRAPHS) {
            GRAPHS.add(graph);
            return GRAPHS.size();
        }
    }

    private static Graph graph(long handle) {
        synchronized (GRAPHS) {
            return GRAPHS.get((int) handle - 1);
        }
    }

    /** From the node at index start: previous index (-1 = none) and distance (infinite = unreached). */
    @Implementation
    protected void Dijkstra(long r, long start, long[] previous, double[] distance) {
        Graph graph = graph(r);
        int n = graph.ids.length;
        boolean[] done = new boolean[n];
        Arrays.fill(previous, -1);
        Arrays.fill(distance, Double.POSITIVE_INFINITY);
        distance[(int) start] = 0;
        for (int round = 0; round < n; round++) {
            int u = -1;
            for (int i = 0; i < n; i++) {
                if (!done[i] && distance[i] != Double.POSITIVE_INFINITY && (u == -1 || distance[i] < distance[u])) {
                    u = i;
                }
            }
            if (u == -1) {
                break;
            }
            done[u] = true;
            for (double[] edge : graph.adjacent.get(u)) {
                int v = (int) edge[0];
                if (distance[u] + edge[1] < distance[v]) {
                    distance[v] = distance[u] + edge[1];
                    previous[v] = u;
                }
            }
        }
    }

    /** Node ids from start to end along the previous indexes, or null when end is not reached. */
    @Implementation
    protected long[] trace(long r, long start, long end, long[] prlist) {
        Graph graph = graph(r);
        List<Long> path = new ArrayList<>();
        long at = end;
        while (at != start) {
            if (at < 0) {
                return null;
            }
            path.add(graph.ids[(int) at]);
            at = prlist[(int) at];
        }
        path.add(graph.ids[(int) start]);
        Collections.reverse(path);
        long[] ids = new long[path.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = path.get(i);
        }
        return ids;
    }
}
