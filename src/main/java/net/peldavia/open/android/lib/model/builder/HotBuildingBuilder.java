/*
 * Starts the map with the required city uuid under cityUuid.
 */
package net.peldavia.open.android.lib.model.builder;

public class HotBuildingBuilder extends BaseBuilder {

	public static final String CITY_UUID = "cityUuid";
	
	public HotBuildingBuilder(String cityUuid){
		paramMaps.put(CITY_UUID, cityUuid);
	}
	
}
