/*
 * Requires the building uuid, floor plan uuid, latitude and longitude when constructed. type,
 * stored as an Integer, and shopUuid can be added by chained setters.
 */
package net.peldavia.open.android.lib.model.builder;

public class NearbyUnitBuilder extends BaseBuilder {

	public static final String BUILDING_UUID = "buildingUuid";
	public static final String FLOOR_PLAN_UUID = "floorPlanUuid";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String SHOP_UUID = "shopUuid"; 
	public static final String TYPE = "type";

	/**
	 * The arguments come in the order lat, then lon, the reverse of the order of the key
	 * constants.
	 */
	public NearbyUnitBuilder(String buildingUuid, String floorPlanUuid, double lat, double lon) {

		paramMaps.put(BUILDING_UUID, buildingUuid);
		paramMaps.put(FLOOR_PLAN_UUID, floorPlanUuid);
		paramMaps.put(LAT, lat);
		paramMaps.put(LON, lon);

	}

	public NearbyUnitBuilder type(int type) {

		paramMaps.put(TYPE, type);

		return this;
	}
	
	
	public NearbyUnitBuilder shopUuid(String shopUuid) {

		paramMaps.put(SHOP_UUID, shopUuid);

		return this;
	}

}
