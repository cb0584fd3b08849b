/*
 * Has the same keys and setters as LocMsgBuilder: a required building uuid and WiFi reading list,
 * with an optional floor plan uuid and direction string added by chained setters.
 */
package net.peldavia.open.android.lib.model.builder;

import java.util.List;

import net.peldavia.open.android.lib.model.base.WiFiReading;

/**
 * 获取用户位置信息以及对应chddid已经寻址
 * ---必须传
 */
public class PredictLocBuilder extends BaseBuilder {

	public static final String BUILDING_UUID = "buildingUuid";
	public static final String WIFIREADINGS = "wifireadings";
	public static final String FLOORPLAN_UUID = "floorPlanUuid";
	public static final String DIRECTION = "direction";

	/**
	 * Both required keys are set here, so build always contains buildingUuid and wifireadings,
	 * though their values may be null.
	 */
	public PredictLocBuilder(String buildingUuid, List<WiFiReading> wifiReadings) {

		paramMaps.put(BUILDING_UUID, buildingUuid);
		paramMaps.put(WIFIREADINGS, wifiReadings);

	}

	public PredictLocBuilder floorPlanUuid(String floorPlanUuid) {

		paramMaps.put(FLOORPLAN_UUID, floorPlanUuid);

		return this;
	}

	public PredictLocBuilder direction(String direction) {

		paramMaps.put(DIRECTION, direction);

		return this;
	}

}
