package net.peldavia.mapsdk.model;

import java.util.List;

/** 地图范围信息类 */
public class LatLngBounds {

	/**
	 * Degrees times one million, truncated toward zero by the int cast: 39.9999999 becomes
	 * 39999999.
	 */
	public final int minLatitudeE6;
	public final int minLongitudeE6;
	public final int maxLatitudeE6;
	public final int maxLongitudeE6;
	
	private static final double CONVERSION_FACTOR = 1E6;

	private LatLng centre;
	private LatLng ne;
	private LatLng sw;
	
	/**
	 * 通过左下角、右上角经纬度坐标
	 * 构建LatLngBounds
	 * @param minLatitude	最小纬度
	 * @param minLongitude	最小经度
	 * @param maxLatitude	最大纬度
	 * @param maxLongitude	最大经度
	 */
	public LatLngBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
		// This constructor leaves centre null, so getCentre returns null.
		this.ne = new LatLng(maxLatitude, maxLongitude);
		this.sw = new LatLng(minLatitude, minLongitude);
		this.minLatitudeE6 = (int) (minLatitude * CONVERSION_FACTOR);
		this.minLongitudeE6 = (int) (minLongitude * CONVERSION_FACTOR);
		this.maxLatitudeE6 = (int) (maxLatitude * CONVERSION_FACTOR);
		this.maxLongitudeE6 = (int) (maxLongitude * CONVERSION_FACTOR);
	}
	
	/**
	 * 通过CENTRE、NE、SW
	 * 构建LatLngBounds
	 * @param centre	中心点
	 * @param ne	NE点
	 * @param sw	SW点
	 */
	public LatLngBounds(LatLng centre, LatLng ne, LatLng sw) {
		this.centre = centre;
		this.ne = ne;
		this.sw = sw;
		// The E6 values here come from the LatLng itself, not from the cast used by the other
		// constructor.
		this.maxLatitudeE6 = ne.getLatE6();
		this.minLatitudeE6 = sw.getLatE6();
		this.maxLongitudeE6 = ne.getLonE6();
		this.minLongitudeE6 = sw.getLonE6();
	}

	/**
	 * Static factory method to create a LatLngBounds from a List of LatLng
	 * values.
	 *
	 * @param geoPoints
	 *            a non-empty list of points inside the bounds.
	 * @return a bounding box, that contains all points of the list.
	 */
	public static LatLngBounds fromLatLng(final List<? extends LatLng> geoPoints) {
		// An empty list leaves south above north and west above east. The int cast saturates these
		// to Integer.MAX_VALUE and MIN_VALUE, and contains then returns false for every point.
		double north = -Double.MAX_VALUE;
		double south = Double.MAX_VALUE;
		double east = -Double.MAX_VALUE;
		double west = Double.MAX_VALUE;

		for (final LatLng gp : geoPoints) {
			south = Math.min(south, gp.lat);
			west = Math.min(west, gp.lon);
			north = Math.max(north, gp.lat);
			east = Math.max(east, gp.lon);
		}
		return new LatLngBounds(south, west, north, east);
	}

	/**
	 * 返回指定地理坐标是否在此地理范围中
	 *
	 * @param point	地理坐标
	 * @return true 或 false
	 */
	public boolean contains(final LatLng point) {
		// Edges are inclusive, and points are compared at a resolution of 1E-6 degrees.
		if (point.getLatE6() > this.maxLatitudeE6)
			return false;
		if (point.getLatE6() < this.minLatitudeE6)
			return false;
		if (point.getLonE6() > this.maxLongitudeE6)
			return false;
		if (point.getLonE6() < this.minLongitudeE6)
			return false;
		return true;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof LatLngBounds)) {
			return false;
		}
		final LatLngBounds o = (LatLngBounds) other;

		// Only the E6 fields count. centre, ne and sw are ignored, so boxes whose corners truncate
		// to the same E6 values are equal.
		if (this.maxLatitudeE6 != o.maxLatitudeE6) {
			return false;
		}
		if (this.maxLongitudeE6 != o.maxLongitudeE6) {
			return false;
		}
		if (this.minLatitudeE6 != o.minLatitudeE6) {
			return false;
		}
		if (this.minLongitudeE6 != o.minLongitudeE6) {
			return false;
		}

		return true;
	}

	/**
	 * Formats this bounding box as a comma separated string.
	 *
	 * @return String of format south,west,north,east
	 */
	public String format() {
		// The order is south, west, north, east in degrees.
		return this.minLatitudeE6 / CONVERSION_FACTOR + "," + this.minLongitudeE6 / CONVERSION_FACTOR + ","
				+ this.maxLatitudeE6 / CONVERSION_FACTOR + "," + this.maxLongitudeE6 / CONVERSION_FACTOR;
	}

	/**
	 * Computes the center {@link LatLng} of the bounding box.
	 *
	 * @return the center
	 */
	public LatLng getCenterPoint() {
		// Integer halving drops the remainder: a min of 10000000 and a max of 10000003 give a
		// centre of 10.000001, not 10.0000015.
		final int deltaLatitude = this.maxLatitudeE6 - this.minLatitudeE6;
		final int deltaLongitude = this.maxLongitudeE6 - this.minLongitudeE6;
		return new LatLng((deltaLatitude / 2 + this.minLatitudeE6) / CONVERSION_FACTOR,
				(deltaLongitude / 2 + this.minLongitudeE6) / CONVERSION_FACTOR);
	}

	public LatLng getCentre() {
		return this.centre;
	}

	public double getMaxLatitude() {
		return this.maxLatitudeE6 / CONVERSION_FACTOR;
	}

	public double getMaxLongitude() {
		return this.maxLongitudeE6 / CONVERSION_FACTOR;
	}

	public double getMinLatitude() {
		return this.minLatitudeE6 / CONVERSION_FACTOR;
	}

	public double getMinLongitude() {
		return this.minLongitudeE6 / CONVERSION_FACTOR;
	}

	public LatLng getNe() {
		return this.ne;
	}

	public LatLng getSw() {
		return this.sw;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 7;

		// Uses the same four fields as equals, which keeps the two consistent.
		result = prime * result + this.maxLatitudeE6;
		result = prime * result + this.maxLongitudeE6;
		result = prime * result + this.minLatitudeE6;
		result = prime * result + this.minLongitudeE6;

		return result;
	}

	@Override
	public String toString() {
		return "BoundingBox [minLat=" + this.minLatitudeE6 + ", minLon=" + this.minLongitudeE6 + ", maxLat="
				+ this.maxLatitudeE6 + ", maxLon=" + this.maxLongitudeE6 + "]";
	}
}
