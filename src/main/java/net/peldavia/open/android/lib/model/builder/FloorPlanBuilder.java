/*
 * Starts with the required building uuid and can add an optional floor plan name. Calling name
 * twice keeps only the last value.
 */
package net.peldavia.open.android.lib.model.builder;

public class FloorPlanBuilder extends BaseBuilder {

	public static final String BUILDING_UUID = "buildingUuid";
	public static final String NAME = "name";

	public FloorPlanBuilder(String buildingUuid){
		paramMaps.put(BUILDING_UUID, buildingUuid);
	}

	public FloorPlanBuilder name(String name){
		paramMaps.put(NAME, name);
		return this;
	}
	
	
}
