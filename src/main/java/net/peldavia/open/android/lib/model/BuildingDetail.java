/*
 * Holds one building's full details as read-only data: descriptive strings, picture and logo
 * paths, a position, and three counters. No field is assigned in this class, so a bare instance
 * reads null and 0.
 */
package net.peldavia.open.android.lib.model;

/**
 * Details of one building.
 */
public class BuildingDetail {

	private String uuid;
	private String name;
	private String address;
	private String logoWebPath;
	private String pictureWebPath;
	private String phone;
	private String business;
	private String webSide;
	private String number;
	private String remark;
	/**
	 * Unset coordinates read 0.0, which is also a valid coordinate, so a value of 0.0 cannot tell
	 * a missing position from a real one.
	 */
	private double lat;
	private double lon;
	/**
	 * searchCount, viewCount and star are plain ints and read 0 when not filled.
	 */
	private int searchCount;
	private int viewCount;
	private int star;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogoWebPath() {
		return logoWebPath;
	}

	public String getPictureWebPath() {
		return pictureWebPath;
	}

	public String getPhone() {
		return phone;
	}

	public String getBusiness() {
		return business;
	}

	public String getWebSide() {
		return webSide;
	}

	public String getNumber() {
		return number;
	}

	public String getRemark() {
		return remark;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getSearchCount() {
		return searchCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getStar() {
		return star;
	}
}
