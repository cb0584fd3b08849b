/*
 * Bundles a Baidu SDK RouteLine with the list of map nodes along it and its BaiduInfo summary, all
 * three passed in by the constructor.
 */
package net.peldavia.view.outside.model;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class BaiduRoute {
    /**
     * Names bus, walk and drive modes; no field of this class stores one.
     */
    public enum LayoutType {
        BUS, WALK, DRIVE
    }

    public RouteLine route;
    public List<BaiduNode> nodes;
    public BaiduInfo info;

    public BaiduRoute(RouteLine route, List<BaiduNode> nodes, BaiduInfo info) {
        this.route = route;
        this.nodes = nodes;
        this.info = info;
    }
}
