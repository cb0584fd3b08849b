/*
 * Location snapshot of latitude, longitude, direction and accuracy, created through the fluent
 * Builder because the constructor is package-private.
 */
package net.peldavia.mapsdk.map;

public class HMLocationData {

	/**
	 * Every setter returns the same Builder for chaining; fields never set stay 0, and the public
	 * fields can also be assigned directly before build().
	 */
	public static class Builder {

		public double lat;
		public double lon;
		public float direction;
		public float accuracy;

		public HMLocationData.Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		/**
		 * Each call makes a new instance from the current values, so one Builder can produce
		 * several snapshots.
		 */
		public HMLocationData build() {
			return new HMLocationData(lat, lon, direction, accuracy);
		}

		public HMLocationData.Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public HMLocationData.Builder latitude(double lat) {
			this.lat = lat;
			return this;
		}

		public HMLocationData.Builder longitude(double lon) {
			this.lon = lon;
			return this;
		}
	}

	public double lat;
	public double lon;
	public float direction;
	public float accuracy;

	HMLocationData(double lat, double lon, float direction, float accuracy) {
		this.lat = lat;
		this.lon = lon;
		this.direction = direction;
		this.accuracy = accuracy;
	}
}
