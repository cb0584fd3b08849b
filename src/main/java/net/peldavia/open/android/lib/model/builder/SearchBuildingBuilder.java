/*
 * Search parameters built around a required full name and city uuid. The optional setters for lon,
 * lat, order and building type uuid all take Strings.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 根据参数的值向用户呈现搜索结果；
 * 
 */
public class SearchBuildingBuilder extends BaseBuilder {

	public static final String FULL_NAME = "fullName";
	public static final String CITY_UUID = "cityUuid";

	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String ORDER = "order";
	/**
	 * The building type is stored under builidngTypeUuid, a different key from the
	 * buildingTypeUuid used by BuildingBuilder.
	 */
	public static final String BUILDING_TYPE_UUID = "builidngTypeUuid";

	public SearchBuildingBuilder(String fullName, String cityUuid) {

		paramMaps.put(FULL_NAME, fullName);
		paramMaps.put(CITY_UUID, cityUuid);

	}

	/**
	 * Coordinates are Strings here, unlike the double values that BuildingBuilder stores.
	 */
	public SearchBuildingBuilder lon(String lon) {

		paramMaps.put(LON, lon);

		return this;
	}

	public SearchBuildingBuilder lat(String lat) {

		paramMaps.put(LAT, lat);

		return this;
	}

	public SearchBuildingBuilder order(String order) {

		paramMaps.put(ORDER, order);

		return this;
	}

	public SearchBuildingBuilder builidngTypeUuid(String builidngTypeUuid) {

		paramMaps.put(BUILDING_TYPE_UUID, builidngTypeUuid);

		return this;
	}

}
