/*
 * City query parameters: provienceId stores an Integer and name a String, both optional and
 * chained. A key that is never set is simply missing from the map.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 城市查询参数构建类；
 * 
 */
public class CityBuilder extends BaseBuilder {

	public static final String PROVIENCE_ID = "provienceId";
	public static final String NAME = "name";

	public CityBuilder() {

	}

	public CityBuilder provienceId(int provienceId) {
		paramMaps.put(PROVIENCE_ID, provienceId);
		return this;
	}

	public CityBuilder name(String name) {
		paramMaps.put(NAME, name);
		return this;
	}

}
