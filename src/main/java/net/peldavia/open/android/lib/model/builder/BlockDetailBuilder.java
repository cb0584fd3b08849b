/*
 * Puts the required uuid under the uuid key when constructed; the paging setters are inherited.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 查询场地详情参数构建类; <br>
 * 
 */
public class BlockDetailBuilder extends BaseBuilder {

	public static final String UUID = "uuid";

	public BlockDetailBuilder(String uuid){
		
		paramMaps.put(UUID, uuid);
		
	}
	
	
	
}
