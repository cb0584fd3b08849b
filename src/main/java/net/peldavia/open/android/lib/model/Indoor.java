/*
 * Plain data holder for an indoor position: longitude, latitude, an integer accuracy, and the uuid
 * and name of the building and floor plan it lies in. Each field has a getter and a setter that do
 * no checks.
 */
package net.peldavia.open.android.lib.model;

public class Indoor {
	
	private double lon;
	private double lat;
	/**
	 * This accuracy is a whole number, unlike the double accuracy kept by Location.
	 */
	private int accuracy;
	private String buildingUuid;
	private String buildingName;
	private String floorPlanUuid;
	private String floorPlanName;
	
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	/**
	 * Nothing checks the range of latitude or longitude, so any double is kept as given.
	 */
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public String getBuildingUuid() {
		return buildingUuid;
	}
	public void setBuildingUuid(String buildingUuid) {
		this.buildingUuid = buildingUuid;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getFloorPlanUuid() {
		return floorPlanUuid;
	}
	public void setFloorPlanUuid(String floorPlanUuid) {
		this.floorPlanUuid = floorPlanUuid;
	}
	public String getFloorPlanName() {
		return floorPlanName;
	}
	public void setFloorPlanName(String floorPlanName) {
		this.floorPlanName = floorPlanName;
	}

}
