/*
 * Starts the parameter map with the required block uuid under blockUuid.
 */
package net.peldavia.open.android.lib.model.builder;

public class BlockBuildingBuilder extends BaseBuilder {
	
	
	public static final String BLOCK_UUID = "blockUuid";
	
	public BlockBuildingBuilder(String blockUuid){
		paramMaps.put(BLOCK_UUID, blockUuid);
	}
	
	
}
