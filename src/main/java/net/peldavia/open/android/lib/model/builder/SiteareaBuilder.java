/*
 * Site area query parameters: a required city uuid, plus an optional name and an Integer type,
 * each set by a chained setter. Calling a setter again overwrites the earlier value.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 查询园区信息参数构建类
 * 
 */
public class SiteareaBuilder extends BaseBuilder {

	public static final String CITY_UUID = "cityUuid";
	public static final String TYPE = "type";
	public static final String NAME = "name";

	public SiteareaBuilder(String cityUuid) {
		paramMaps.put(CITY_UUID, cityUuid);
	}

	public SiteareaBuilder name(String name) {
		paramMaps.put(NAME, name);
		return this;
	}

	/**
	 * @param type
	 *            园区类型
	 */
	public SiteareaBuilder type(int type) {
		paramMaps.put(TYPE, type);
		return this;
	}

}
