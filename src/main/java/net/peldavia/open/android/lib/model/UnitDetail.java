/*
 * Holds one unit's details as read-only data: its own strings, the building and floor it belongs
 * to, picture and contact fields, a position and three int counters. It implements Serializable so
 * it can travel as an Intent extra between screens.
 */
package net.peldavia.open.android.lib.model;

import java.io.Serializable;

/**
 * Details of one unit; passed between screens in an Intent.
 */
public class UnitDetail implements Serializable {

	/**
	 * Fixed at 1, so a serialized instance is read back only into a class that declares the same
	 * value. Every field below is a String, double or int, and Java serialization writes each of
	 * these without extra code.
	 */
	private static final long serialVersionUID = 1L;

	private String uuid;
	private String name;
	private String number;
	private String buildingUuid;
	private String buildingName;
	private String floorPlanUuid;
	private String floorPlanName;
	private String pictureWebPath;
	private String phone;
	private String business;
	private String webSide;
	private String remark;
	/**
	 * lat and lon read 0.0 and the counters read 0 when not filled, which cannot be told apart
	 * from real zeros.
	 */
	private double lat;
	private double lon;
	private int searchCount;
	private int viewCount;
	private int star;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getBuildingUuid() {
		return buildingUuid;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getFloorPlanUuid() {
		return floorPlanUuid;
	}

	public String getFloorPlanName() {
		return floorPlanName;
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
