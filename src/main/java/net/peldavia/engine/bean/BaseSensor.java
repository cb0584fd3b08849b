/*
 * Mutable holder of one x, y and z reading as doubles. Each value is 0.0 until its setter runs, so
 * an unset axis reads as zero.
 */
package net.peldavia.engine.bean;

/**
 * One reading of a three-axis sensor.
 */
public class BaseSensor {

    private double dx;
    private double dy;
    private double dz;

    public double getDx() {
        return dx;
    }

    public void setDx(double dx) {
        this.dx = dx;
    }

    public double getDy() {
        return dy;
    }

    public void setDy(double dy) {
        this.dy = dy;
    }

    public double getDz() {
        return dz;
    }

    public void setDz(double dz) {
        this.dz = dz;
    }
}
