/*
 * Holds one hot or new building as read-only data: uuid, name, address, one web path and a lat and
 * lon position.
 */
package net.peldavia.open.android.lib.model;

/**
 * One hot or new building.
 */
public class HotBuilding {

	private String uuid;
	private String name;
	private String address;
	private String webPath;
	private double lat;
	private double lon;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getWebPath() {
		return webPath;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
