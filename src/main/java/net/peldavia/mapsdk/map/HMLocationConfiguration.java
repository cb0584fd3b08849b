/*
 * Immutable settings for the location display: the mode, whether direction is shown, and an
 * optional custom marker icon, all fixed at construction.
 */
package net.peldavia.mapsdk.map;

public class HMLocationConfiguration {

	public final static class LocationMode {

		public static final int NORMAL = 1;
		private static final int[] VALUES = new int[] { Integer.valueOf(NORMAL) };

		protected LocationMode() {
		}
	}

	/**
	 * Public and final, so readers access them directly and nothing can change them after the
	 * constructor.
	 */
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;
	public final int locationMode;

	public HMLocationConfiguration(int mode_, boolean enableDirection_,
			BitmapDescriptor bitmap_) {
		// 0 means no mode given, so fall back to NORMAL
		this.locationMode = mode_ == 0 ? LocationMode.NORMAL : mode_;
		this.enableDirection = enableDirection_;
		this.customMarker = bitmap_;
	}
}
