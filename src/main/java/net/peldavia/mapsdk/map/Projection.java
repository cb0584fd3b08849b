/*
 * Converts between geographic and screen coordinates by delegating to MapView, and reports the
 * bounds of the visible map area.
 */
package net.peldavia.mapsdk.map;

import net.peldavia.mapsdk.model.HMPoint;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.view.MapView;

/**
 * 投影类
 *
 */
public class Projection {

    private MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 根据指定的LatLng获取其在屏幕上的坐标
     *
     * @param latlng 需要转换的地理坐标（即经纬度信息）
     * @return 该经纬度在屏幕上坐标点
     */
    public HMPoint toScreenLocation(LatLng latlng) {
        // A null input returns null without calling MapView.
        HMPoint point = null;
        if (latlng != null) {
            double[] pixel = this.mapView.latLngToPixel(latlng);
            // latLngToPixel returns x at index 0 and y at index 1.
            point = new HMPoint(pixel[0], pixel[1]);
        }
        return point;
    }

    /**
     * 获取手机屏幕上指定像素点所代表的经纬度，即地理坐标
     *
     * @param point 需要转换的窗口中坐标点
     * @return 该点的经纬度信息
     */
    public LatLng fromScreenLocation(HMPoint point) {
        LatLng latlng = null;
        if (null != point) {
            // Packs x and y in the same two-element order that latLngToPixel returns.
            double[] pixel = new double[]{point.x, point.y};
            latlng = this.mapView.pixelToLatLng(pixel);
        }
        return latlng;
    }

    /**
     * 获取当前地图所能显示的地理区域范围
     *
     * @return 返回当前地图所能显示的地理区域范围
     */
    public LatLngBounds getLatLngBounds() {
        return this.mapView.getMapLatLngBounds();
    }
}
