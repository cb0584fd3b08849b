/*
 * Holds one entry of a building list, with a setter for most fields so the client can build or
 * adjust entries itself. cityName can be written but has no getter here, and logoWebPath can be
 * read but not written here. lat and lon give the position and dis the distance from the point of
 * the request.
 */
package net.peldavia.open.android.lib.model;

/**
 * One building (mall) of a list; dis is its distance in metres from the asked point.
 */
public class Building {

	private String uuid;
	private String name;
	private String address;
	private String pictureWebPath;
	private String logoWebPath;
	private String cityName;
	private double lat;
	private double lon;
	/**
	 * Whole metres only, since the field is an int: a distance of 1234.6 m can only be held as
	 * 1234 or 1235, depending on how the value is produced.
	 */
	private int dis;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPictureWebPath() {
		return pictureWebPath;
	}

	public void setPictureWebPath(String pictureWebPath) {
		this.pictureWebPath = pictureWebPath;
	}

	public String getLogoWebPath() {
		return logoWebPath;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public int getDis() {
		return dis;
	}

	public void setDis(int dis) {
		this.dis = dis;
	}
}
