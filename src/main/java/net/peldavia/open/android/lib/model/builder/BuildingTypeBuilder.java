/*
 * Call categoryUuid before pageIndex or pageSize, because those return BaseBuilder and end the
 * chain of subtype calls.
 */
package net.peldavia.open.android.lib.model.builder;

public class BuildingTypeBuilder extends BaseBuilder {

	public static final String CATEGORY_UUID = "categoryUuid";
	
	/**
	 * @param categoryUuid 类类型id，例如写字楼
	 */
	public BuildingTypeBuilder categoryUuid(String categoryUuid){
		paramMaps.put(CATEGORY_UUID, categoryUuid);
		return this;
	}

}
