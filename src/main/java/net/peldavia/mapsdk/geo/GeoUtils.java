/*
 * Computes the great-circle distance in meters between two points given in degrees, using the
 * spherical law of cosines on a sphere with the equatorial radius.
 */
package net.peldavia.mapsdk.geo;

public final class GeoUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private static final double DEG_TO_RAD = 0.01745329238474369;

    public static double computeDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = DEG_TO_RAD * lat1;
        double radLng1 = DEG_TO_RAD * lng1;
        double radLat2 = DEG_TO_RAD * lat2;
        double radLng2 = DEG_TO_RAD * lng2;

        double v1 = Math.cos(radLng1) * Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2);
        double v2 = Math.sin(radLng1) * Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(radLng2);
        double v3 = Math.sin(radLat1) * Math.sin(radLat2);

        double value = v3 + (v2 + v1);

        // Clamping stops rounding error from pushing the value past 1 for equal points, which
        // would make acos return NaN. For example, (0,0) to (0,1) gives cos 1°, which is about
        // 111,319 m.
        return Math.acos(Math.max(-1.0, Math.min(1.0, value))) * EARTH_RADIUS;
    }
}
