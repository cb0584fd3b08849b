/*
 * Starts with the required building uuid and WiFi reading list, then can add a floor plan uuid and
 * a direction string through chained setters. Its keys are the same as those of PredictLocBuilder.
 */
package net.peldavia.open.android.lib.model.builder;

import java.util.List;

import net.peldavia.open.android.lib.model.base.WiFiReading;

/**
 * 获取用户指定幢的位置信息已寻址；---必须传
 * 
 */
public class LocMsgBuilder extends BaseBuilder {

	public static final String BUILDING_UUID = "buildingUuid";
	public static final String WIFIREADINGS = "wifireadings";
	public static final String FLOORPLAN_UUID = "floorPlanUuid";
	public static final String DIRECTION = "direction";

	public LocMsgBuilder(String buildingUuid, List<WiFiReading> wifiReadings) {

		// A null buildingUuid or null list is stored as a null value, not rejected.
		paramMaps.put(BUILDING_UUID, buildingUuid);
		paramMaps.put(WIFIREADINGS, wifiReadings);

	}

	public LocMsgBuilder floorPlanUuid(String floorPlanUuid) {

		paramMaps.put(FLOORPLAN_UUID, floorPlanUuid);

		return this;
	}

	public LocMsgBuilder direction(String direction) {

		paramMaps.put(DIRECTION, direction);

		return this;
	}

}
