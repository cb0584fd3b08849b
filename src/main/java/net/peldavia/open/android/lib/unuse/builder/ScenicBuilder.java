/*
 * Collects scenic-list query parameters: a city uuid is stored when the builder is constructed,
 * then an optional site area, coordinates, range and showDis are added through chained setters.
 * Each setter returns the same builder, and setting a key twice keeps the last value.
 */
package net.peldavia.open.android.lib.unuse.builder;

import net.peldavia.open.android.lib.model.builder.BaseBuilder;

public class ScenicBuilder extends BaseBuilder {

	public final static String CITY_UUID = "cityUuid";
	public final static String SITEAREA_UUID = "siteAreaUuid";
	public final static String LAT = "lat";
	public final static String LON = "lon";
	public final static String RANGE = "range";
	public final static String SHOW_DIS = "showDis";

	public ScenicBuilder(String cityUUID) {
		super();
		paramMaps.put(CITY_UUID, cityUUID);
	}

	public ScenicBuilder siteAreaUuid(String siteAreaUuid) {
		paramMaps.put(SITEAREA_UUID, siteAreaUuid);
		return this;
	}

	/**
	 * Stores latitude and longitude in one call, so either both keys are present or neither is;
	 * the doubles are boxed into the map.
	 */
	public ScenicBuilder LatLon(double lat, double lon) {
		paramMaps.put(LAT, lat);
		paramMaps.put(LON, lon);
		return this;
	}

	public ScenicBuilder range(int range) {
		paramMaps.put(RANGE, range);
		return this;
	}

	public ScenicBuilder showDis(int showDis) {
		paramMaps.put(SHOW_DIS, showDis);
		return this;
	}

}
