/*
 * Holds one city with its uuid, name, pinYin and a lat and lon position. Each field has a getter
 * and a setter, so instances can be built and changed in client code as well as read.
 */
package net.peldavia.open.android.lib.model;

/**
 * One city with the pinyin its list is sorted by.
 */
public class City {

	private String uuid;
	private String name;
	private String pinYin;
	private double lat;
	private double lon;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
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
}
