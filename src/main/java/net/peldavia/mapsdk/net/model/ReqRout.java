/*
 * Route-planning request with command number 10001, carrying building and floor-plan uuids and an
 * optional type taken from the map.
 */
package net.peldavia.mapsdk.net.model;

import java.util.HashMap;

/**
 * 路径规划请求数据结构
 */
public class ReqRout extends ReqBase {
	public static final String BUILDING_UUID = "buildingUuid";
	public static final String FLOORPLAN_UUID = "floorPlanUuid";
	public static final String TYPE = "type";
	private String buildingUuid;
	private String floorPlanUuid;
	private int type;
	
	
	public ReqRout(HashMap<String, Object> map) {
		super(10001, map);
		this.buildingUuid = (String) map.get(ReqRout.BUILDING_UUID);
		this.floorPlanUuid = (String) map.get(ReqRout.FLOORPLAN_UUID);
		// The null check lets callers omit type, which then stays 0; an entry that is not an
		// Integer throws ClassCastException.
		if (map.get(ReqRout.TYPE) != null) {
			this.type = (Integer) map.get(ReqRout.TYPE);
		}
	}

	public void setBuildingUuid(String buildingUuid) {
		this.buildingUuid = buildingUuid;
	}
	public void setFloorPlanUuid(String floorPlanUuid) {
		this.floorPlanUuid = floorPlanUuid;
	}
	public void setType(int type) {
		this.type = type;
	}

}
