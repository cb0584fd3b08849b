/*
 * Data holder for one unit: its uuid, number, name, picture web path and unit type name, plus the
 * uuid and name of the building and floor plan that contain it. Each field is read and written
 * through its own getter and setter, with no checks.
 */
package net.peldavia.open.android.lib.model;

/**
 * 单元基础信息; <br>
 *  包括编号，名称，类别，图片。
 */
public class Unit {

	private String uuid;
	/**
	 * number is a String, so a value with letters or leading zeros keeps its exact form.
	 */
	private String number;
	private String name;
	/**
	 * The picture path is kept as given; nothing here loads or checks it.
	 */
	private String pictureWebPath;
	private String unitTypeName;
	/**
	 * These building and floor plan fields have the same names and types as the ones in Indoor.
	 */
	private String buildingUuid;
	private String buildingName;
	private String floorPlanUuid;
	private String floorPlanName;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPictureWebPath() {
		return pictureWebPath;
	}
	public void setPictureWebPath(String pictureWebPath) {
		this.pictureWebPath = pictureWebPath;
	}
	public String getUnitTypeName() {
		return unitTypeName;
	}
	public void setUnitTypeName(String unitTypeName) {
		this.unitTypeName = unitTypeName;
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
