/*
 * Builds iBeacon query parameters: the building uuid is stored when the builder is constructed,
 * and a floor plan uuid can be chained on later.
 */
package net.peldavia.open.android.lib.unuse.builder;

import net.peldavia.open.android.lib.model.builder.BaseBuilder;

public class IBeaconBuilder extends BaseBuilder {

	public final static String BUILDING_UUID = "buildingUuid";
	public final static String FLOOR_PLAN_UUID = "floorPlanUuid";

	public IBeaconBuilder(String buildingUuid) {
		super();
		paramMaps.put(BUILDING_UUID, buildingUuid);
	}

	public IBeaconBuilder floorPlanUuid(String floorPlanUuid) {
		// Calling this again overwrites the earlier floor plan uuid.
		paramMaps.put(FLOOR_PLAN_UUID, floorPlanUuid);
		return this;
	}

}
