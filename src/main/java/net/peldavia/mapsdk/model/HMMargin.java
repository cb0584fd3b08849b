package net.peldavia.mapsdk.model;

/**
 * 外边距类
 */
public class HMMargin {

    public double top;
    public double left;
    public double bottom;
    public double right;

    /**
     * margin
     * @param left: 左外边距
     * @param top: 上外边距
     * @param right: 右外边距
     * @param bottom: 下外边距
     */
    public HMMargin(double left, double top, double right, double bottom) {
        // Arguments come as left, top, right, bottom, not in field order.
        this.top    = top;
        this.left   = left;
        this.bottom = bottom;
        this.right  = right;
    }
}
