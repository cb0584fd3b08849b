/*
 * Holds what the map needs to place a view. The view and the click listener are package fields
 * that code in the map package reads directly; the position and the pixel offset sit behind
 * getters. All four are fixed at construction.
 */
package net.peldavia.mapsdk.map;

import android.view.View;

import net.peldavia.mapsdk.model.LatLng;

/**
 * 信息窗口: a view shown above a position, raised by yOffset pixels.
 */
public class InfoWindow {

    View view;
    OnInfoWindowClickListener listener;
    private LatLng position;
    private int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getYOffset() {
        return yOffset;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
