/*
 * Builds optional query parameters for blocks: name, category uuid, longitude, latitude and city
 * uuid, each stored under its own key by a chained setter.
 */
package net.peldavia.open.android.lib.model.builder;

public class BlockBuilder extends BaseBuilder {
	
	public static final String NAME = "name";
	public static final String CATEGORY_UUID = "categoryUuid";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String CITY_UUID = "cityUuid";

	public BlockBuilder() {
	}
	
	
	public BlockBuilder name(String name){
		paramMaps.put(NAME, name);
		return this;
	} 
	
	public BlockBuilder categoryUuid(String categoryUuid){
		paramMaps.put(CATEGORY_UUID, categoryUuid);
		return this;
	}
	
	/**
	 * Each coordinate is stored as a boxed Double by its own call, so setting only lon leaves lat
	 * absent from the map.
	 */
	public BlockBuilder lon(double lon){
		paramMaps.put(LON, lon);
		return this;
	}
	
	public BlockBuilder lat(double lat){
		paramMaps.put(LAT, lat);
		return this;
	}
	
	public BlockBuilder cityUuid(String cityUuid){
		paramMaps.put(CITY_UUID, cityUuid);
		return this;
	}
	
}
