/*
 * Wraps one native graph handle. initGraph builds the graph through RouteJni and keeps the
 * returned handle, and dijkstra and tracePath pass that handle back, so initGraph must run first.
 */
package net.peldavia.mapsdk.route;

import net.peldavia.mapsdk.view.RouteJni;

public final class RouteGraph {
    RouteJni routeJni = new RouteJni();
    private long graphHandle;
    public final void initGraph(long[] nodes, int lenNodes, long[][] edges, int lenEdges, double[] weight) {
        graphHandle = routeJni.roadInit(nodes, lenNodes, edges, lenEdges, weight);
    }

    public final void dijkstra(long src, long[] prev, double[] dist) {
        routeJni.Dijkstra(graphHandle, src, prev, dist);
    }

    public final long[] tracePath(long entry, long exit, long[] prev) {
        return routeJni.trace(graphHandle, entry, exit, prev);
    }
}
