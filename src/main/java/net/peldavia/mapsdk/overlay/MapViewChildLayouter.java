/*
 * Places the MapView's child views over their map coordinates. Both methods walk every child. An
 * InfoWindowLayout is anchored by its bottom centre on its projected position, raised by the
 * window's Y offset. updateViewPositions moves children with setX and setY, and it also centres
 * each LocationMarkerView on its location data and turns it to the map's bearing.
 * layoutInfoWindows instead sets info window bounds with layout. Offsets come from each child's
 * layout params width and height, so those must hold pixel sizes.
 */
package net.peldavia.mapsdk.overlay;

import android.graphics.PointF;
import android.view.View;

import net.peldavia.mapsdk.map.HMLocationData;
import net.peldavia.mapsdk.map.InfoWindow;
import net.peldavia.mapsdk.map.InfoWindowLayout;
import net.peldavia.mapsdk.map.LocationMarkerView;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.view.MapView;

public final class MapViewChildLayouter {

    private MapView mapView;

    /**
     * 构造函数
     */
    public MapViewChildLayouter(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 更新覆盖物的位置
     */
    public final void updateViewPositions() {
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof InfoWindowLayout) {
                InfoWindow infoWindow = ((InfoWindowLayout) child).getInfoWindow();
                // latLngToPixel returns the screen x at index 0 and y at index 1.
                double[] xy = mapView.latLngToPixel(infoWindow.getPosition());
                PointF point = new PointF((float) xy[0], (float) xy[1]);

                // Bottom-centre anchor: a 200 by 80 window projected to (500, 300) with a Y offset
                // of 10 goes to x 400, y 210.
                int offsetX = child.getLayoutParams().width / 2;
                int offsetY = child.getLayoutParams().height;

                child.setX(point.x - offsetX);
                child.setY(point.y - offsetY - infoWindow.getYOffset());
            } else if (child instanceof LocationMarkerView) {
                LocationMarkerView marker = (LocationMarkerView) child;
                HMLocationData data = marker.getLocationData();
                // A marker without location data keeps its current position and heading.
                if (data != null) {
                    // Heading is made relative to the map bearing and kept in 0 to 360: direction
                    // 30 with bearing 90 gives -60, then 300.
                    float direction = (float) (data.direction - mapView.getBearing());
                    if (direction < 0)
                        direction += 360;
                    marker.setHeading(direction % 360);

                    double[] xy = mapView.latLngToPixel(new LatLng(data.lat, data.lon));
                    PointF point = new PointF((float) xy[0], (float) xy[1]);

                    int offsetX = child.getLayoutParams().width / 2;
                    // Unlike info windows, the marker is centred on its point: half width left,
                    // half height up.
                    int offsetY = child.getLayoutParams().height / 2;

                    child.setX(point.x - offsetX);
                    child.setY(point.y - offsetY);
                }
            }
        }
    }

    /**
     * 更新并布局信息窗口
     */
    public final void layoutInfoWindows() {
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof InfoWindowLayout) {
                InfoWindow infoWindow = ((InfoWindowLayout) child).getInfoWindow();
                double[] xy = mapView.latLngToPixel(infoWindow.getPosition());
                PointF point = new PointF((float) xy[0], (float) xy[1]);

                int offsetX = child.getLayoutParams().width / 2;
                int offsetY = child.getLayoutParams().height;

                // Same anchor as updateViewPositions, truncated to ints; right and bottom are
                // added from the layout params size.
                int l = (int) (point.x - offsetX);
                int t = (int) (point.y - offsetY - infoWindow.getYOffset());
                int r = l + child.getLayoutParams().width;
                int b = t + child.getLayoutParams().height;
                child.layout(l, t, r, b);
            }
        }
    }

}
