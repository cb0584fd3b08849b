/*
 * Builds building query parameters around a required city uuid. Chained setters add site area,
 * building type, name, range, order and a coordinate pair.
 */
package net.peldavia.open.android.lib.model.builder;

public class BuildingBuilder extends BaseBuilder {

	public static final String CITY_UUID = "cityUuid";

	public static final String RANGE = "range";
	public static final String LAT = "lat";
	public static final String LON = "lon";
	public static final String ORDER = "order";
	public static final String NAME = "name";
	public static final String SITEAREA_UUID = "siteAreaUuid";
	public static final String BUILDINGTYPE_UUID = "buildingTypeUuid";

	public BuildingBuilder(String cityUuid) {
		paramMaps.put(CITY_UUID, cityUuid);
	}
	
	
	public BuildingBuilder siteAreaUuid(String siteAreaUuid){
		paramMaps.put(SITEAREA_UUID, siteAreaUuid);
		return this;
	} 
	
	public BuildingBuilder buildingTypeUuid(String buildingTypeUuid){
		paramMaps.put(BUILDINGTYPE_UUID, buildingTypeUuid);
		return this;
	}
	
	/**
	 * LatLon is the only setter for the coordinates and sets both of them, so this builder never
	 * holds one without the other.
	 */
	public BuildingBuilder LatLon(double lat, double lon){
		paramMaps.put(LAT, lat);
		paramMaps.put(LON, lon);
		return this;
	}
	
	/**
	 * range and order are stored as Integer values, and nothing here checks their bounds.
	 */
	public BuildingBuilder range(int range){
		paramMaps.put(RANGE, range);
		return this;
	}

	public BuildingBuilder order(int order){
		paramMaps.put(ORDER, order);
		return this;
	}
	
	public BuildingBuilder name(String name){
		paramMaps.put(NAME, name);
		return this;
	}
	
}
