/*
 * Camera state of rotation, center target and zoom, built through a Builder that requires a
 * target; it can be sent through an Android Parcel.
 */
package net.peldavia.mapsdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import net.peldavia.mapsdk.model.LatLng;

public final class MapStatus implements Parcelable {
	public static final class Builder {
		/**
		 * Rotation and zoom stay at Double.MAX_VALUE when rotate() or zoom() is never called.
		 */
		private double rorate = Double.MAX_VALUE;
		private LatLng target;
		private double zoom = Double.MAX_VALUE;

		public Builder(LatLng target) {
			this.target = target;
		}

		public final MapStatus build() {
			// The null check happens only here, so a null target passes the Builder constructor
			// and fails at build time.
			if (this.target == null) {
				throw new RuntimeException("the center latlng can't be null");
			}
			return new MapStatus(this.rorate, this.target, this.zoom);
		}

		public final Builder rotate(double rotate) {
			this.rorate = rotate;
			return this;
		}

		public final Builder zoom(double zoom) {
			this.zoom = zoom;
			return this;
		}
	}

	public static final Parcelable.Creator<MapStatus> CREATOR = new MapStatusCreator();

	public double rotate;

	public LatLng target;

	public double zoom;

	MapStatus(double rorate, LatLng target, double zoom) {
		this.rotate = rorate;
		this.target = target;
		this.zoom = zoom;
	}

	/**
	 * Reads rotate, target and zoom in the same order writeToParcel writes them; changing either
	 * side alone corrupts the values.
	 */
	protected MapStatus(Parcel in) {
		this.rotate = in.readDouble();
		this.target = in.readParcelable(LatLng.class.getClassLoader());
		this.zoom = in.readDouble();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.rotate);
		dest.writeParcelable(this.target, flags);
		dest.writeDouble(this.zoom);
	}
}
