/*
 * Holds one hospital's details as read-only data: text fields for name, address, logo, contact,
 * business and remark, a position as lat and lon, and the int hot. Nothing in this class assigns a
 * field, so a bare instance reads null for each String and 0 for each number.
 */
package net.peldavia.open.android.lib.model;

/**
 * Details of one hospital; hot is its popularity.
 */
public class BlockDetail {

	private String uuid;
	private String name;
	private String address;
	private String logo;
	private String hotline;
	private String website;
	private String business;
	private String remark;
	private double lat;
	private double lon;
	private int hot;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

	public String getHotline() {
		return hotline;
	}

	public String getWebsite() {
		return website;
	}

	public String getBusiness() {
		return business;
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

	public int getHot() {
		return hot;
	}
}
