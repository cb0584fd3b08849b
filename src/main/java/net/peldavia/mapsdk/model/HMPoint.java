/*
 * Plain mutable x, y pair of doubles with fields set directly.
 */
package net.peldavia.mapsdk.model;

/**
 * 屏幕坐标点
 */
public class HMPoint {

    public double x;
    public double y;

    public HMPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
