/*
 * Puts the required building uuid under the uuid key when constructed.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 查询建筑详情参数构建类;
 * 
 */
public class BuildingDetailBuilder extends BaseBuilder {

	public static final String UUID = "uuid";

	public BuildingDetailBuilder(String uuid){
		
		paramMaps.put(UUID, uuid);
	}
	
}
