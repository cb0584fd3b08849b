/*
 * Holds one site area as read-only data: uuid, name and a lat and lon position.
 */
package net.peldavia.open.android.lib.model;

/**
 * One site area (business district).
 */
public class SiteArea {

	private String uuid;
	private String name;
	private double lat;
	private double lon;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
