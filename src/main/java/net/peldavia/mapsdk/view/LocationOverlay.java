/*
 * Shows, hides and refreshes the device-location marker that the MapView owns. The visible flag
 * gates everything: show pushes configuration and data to the marker view only while visible, and
 * setVisible switches the marker between GONE and VISIBLE. Location data is remembered only after
 * a show that ran while visible. So turning visibility on reveals the marker only if data has been
 * shown before.
 */
package net.peldavia.mapsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import net.peldavia.mapsdk.map.BitmapDescriptorFactory;
import net.peldavia.mapsdk.map.HMLocationConfiguration;
import net.peldavia.mapsdk.map.HMLocationData;
import net.peldavia.mapsdk.map.LocationMarkerView;

/**
 * Controls the view which displays the location of the Android device in the map
 * 定位图层控制
 */
public final class LocationOverlay {
    //上下文
    private Context context;
    //拥有View
    private MapView mapView;
    //定位数据
    private HMLocationData locationData;

    //是否可见，默认不可见
    private boolean visible;

    LocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * 显示定位信息
     *
     * @param config       定位配置
     * @param locationData 定位数据
     */
    public void show(HMLocationConfiguration config, HMLocationData locationData) {
        // While hidden, the call does nothing and stores neither config nor data. After
        // setVisible(true), callers must call show again to update the marker.
        if (visible) {
            // With no custom marker, a NORMAL-mode configuration is built around the bundled asset
            // icon. An I/O failure is only logged, which leaves config as it was passed.
            if (config == null || config.customMarker == null) {
                Bitmap bitmap;
                try (InputStream in = context.getAssets().open("main_icon_nav.png")) {
                    bitmap = BitmapFactory.decodeStream(in);
                    config = new HMLocationConfiguration(HMLocationConfiguration.LocationMode.NORMAL,
                            false, BitmapDescriptorFactory.fromBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when config was null and the asset could not be loaded, so there is no
            // marker image to show.
            if (config == null) {
                throw new RuntimeException("初始化定位图标获取失败（can't delete the main_icon_nav.png in assets）");
            }
            this.locationData = locationData;
            LocationMarkerView locationView = mapView.getLocationView();
            locationView.showLocation(config, locationData);
            //show
            locationView.setVisibility(View.VISIBLE);
            mapView.invalidate();
        }
    }

    /**
     * 设置View是否可见
     * 可见：已有定位数据时显示定位图标
     * 不可见：不显示定位图标
     *
     * @param visible 可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!this.visible) {
            mapView.getLocationView().setVisibility(View.GONE);
        } else {
            if (locationData != null) {
                mapView.getLocationView().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Determines whether specified view is visible
     *
     * @return true if the specified view is visible
     */
    public boolean isVisible() {
        return visible;
    }
}
