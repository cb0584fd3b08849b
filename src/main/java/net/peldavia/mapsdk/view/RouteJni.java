/*
 * Native shortest-path bindings: roadInit returns a handle that Dijkstra and trace take first, and
 * Dijkstra writes into caller-supplied arrays.
 */
package net.peldavia.mapsdk.view;

public class RouteJni {
 //外部调用 init
 public native long roadInit(long[] node, int nodeSize, long[][] edgeArray, int edgeSize, double[] weight);
 //Dijkstra对应计算
 public native void Dijkstra(long r,long start,long[] previous,double[] distance);
 //前驱序列得到路径
 public native long[] trace(long r, long start, long end,long[] prlist);
}
