/*
 * Request model that copies the building, floor plan, WiFi readings and direction out of a
 * parameter map, and also hands the whole map and the code 10005 to ReqBase.
 */
package net.peldavia.mapsdk.loc.model;

import java.util.HashMap;
import java.util.List;

import net.peldavia.mapsdk.net.model.ReqBase;

public class ReqPredictLocation extends ReqBase {

	public static final String BUILDING_UUID = "buildingUuid";
	public static final String FLOORPLAN_UUID = "floorPlanUuid";
	public static final String WIFIREADINGS = "wifireadings";
	public static final String DIRECTION = "direction";

	private String buildingUuid;
	private String floorPlanUuid;
	private List<WiFiReading> wifireadings;
	private int direction;

	public ReqPredictLocation(HashMap<String, Object> params) {
		super(10005, params);
		buildingUuid = (String) params.get(BUILDING_UUID);
		floorPlanUuid = (String) params.get(FLOORPLAN_UUID);
		// Unchecked cast: the list's elements are not checked here.
		wifireadings = (List<WiFiReading>) params.get(WIFIREADINGS);
		// Direction stays 0 when the key is absent; a present value that isn't an Integer throws
		// ClassCastException.
		if (params.get(DIRECTION) != null)
			direction = (Integer) params.get(DIRECTION);
	}
}
