/*
 * Holds one search hit as read-only data, where type tells whether uuid and name belong to a
 * building or to a unit.
 */
package net.peldavia.open.android.lib.model;

/**
 * One search hit: type 1 is a building, type 2 a unit inside buildingUuid.
 */
public class SearchBuilding {

	private String uuid;
	private String name;
	/**
	 * buildingUuid, buildingName and floorPlanUuid tie a unit hit to the building and floor that
	 * contain it.
	 */
	private String buildingUuid;
	private String buildingName;
	private String floorPlanUuid;
	private String address;
	private String pictureWebPath;
	private double lat;
	private double lon;
	/**
	 * Read type before the other fields; a bare instance reads 0, which is neither of the two
	 * documented values.
	 */
	private int type;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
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

	public String getAddress() {
		return address;
	}

	public String getPictureWebPath() {
		return pictureWebPath;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getType() {
		return type;
	}
}
