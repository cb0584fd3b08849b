/*
 * Starts with the required name and city uuid and can add a building type uuid, stored under
 * buildingTypeUuid rather than under the key used by SearchBuildingBuilder.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 返回搜索结果的统计;
 * 
 */
public class SearchBuildingTotalBuilder extends BaseBuilder {

	public static final String NAME = "name";
	public static final String BUILDING_TYPE_UUID = "buildingTypeUuid";
	public static final String CITY_UUID = "cityUuid";

	public SearchBuildingTotalBuilder(String name, String cityUuid) {

		paramMaps.put(NAME, name);
		paramMaps.put(CITY_UUID, cityUuid);

	}

	public SearchBuildingTotalBuilder buildingTypeUuid(String buildingTypeUuid) {

		paramMaps.put(BUILDING_TYPE_UUID, buildingTypeUuid);

		return this;

	}
	
}
