/*
 * Pairs a Baidu map coordinate with a title; the separate public info field is left null by the
 * constructor.
 */
package net.peldavia.view.outside.model;

import com.baidu.mapapi.model.LatLng;

public class BaiduNode {
    public LatLng latLng; // 地图节点的坐标
    public String title; // 地图节点的描述
    public String info;

    public BaiduNode(LatLng latLng, String title) {
        this.latLng = latLng;
        this.title = title;
    }
}
