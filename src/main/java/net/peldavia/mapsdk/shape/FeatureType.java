/*
 * Lists the feature kinds with fixed integer codes. HMShape stores the code from getValue, and
 * MapView passes it to the type-filtered nearest-shape query.
 */
package net.peldavia.mapsdk.shape;

/**
 * 要素类型.
 */
public enum FeatureType {
    /**
     * Unknown.
     */
    Unknown(0),

    /**
     * Point.
     */
    Point(1),

    /**
     * Polyline.
     */
    LineString(2),

    /**
     * Polygon.
     */
    Polygon(3),

    /**
     * All shapes
     */
    Any(4);

    /**
     * The code stored in HMShape.featureType and compared there as a plain int.
     */
    private int value;

    FeatureType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
