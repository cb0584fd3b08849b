/*
 * Parcelable creator for MapStatus: it rebuilds one through MapStatus's Parcel constructor, and
 * newArray returns a MapStatus array filled with nulls.
 */
package net.peldavia.mapsdk.map;

import android.os.Parcel;
import android.os.Parcelable;

final class MapStatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new MapStatus(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MapStatus[size];
    }
}
