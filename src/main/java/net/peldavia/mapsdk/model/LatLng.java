/*
 * Mutable coordinate pair with public fields and matching accessors, parcelable so it can travel
 * in Intents and Bundles.
 */
package net.peldavia.mapsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纬度坐标
 */
public class LatLng implements Parcelable {

    public double lat;
    public double lon;

    /**
     * The no-argument form leaves both coordinates at 0.0.
     */
    public LatLng() {
    }

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Reads lat before lon, the same order writeToParcel writes them; changing either side alone
     * swaps the coordinates.
     */
    protected LatLng(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Degrees times one million, truncated like LatLngBounds.
     */
    public int getLatE6() {
        // The cast drops the fraction toward zero: 39.9087654 gives 39908765, and -0.0000015 gives
        // -1.
        return (int) (lat * 1E6);
    }

    public int getLonE6() {
        return (int) (lon * 1E6);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
