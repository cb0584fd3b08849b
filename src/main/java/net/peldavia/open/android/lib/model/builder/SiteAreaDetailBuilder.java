/*
 * Puts the required site area uuid under the uuid key when constructed.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 园区详情;
 * 查询园区详情参数构建类
 * 
 */
public class SiteAreaDetailBuilder extends BaseBuilder {

	public static final String UUID = "uuid";

	public SiteAreaDetailBuilder(String uuid){
		
		paramMaps.put(UUID, uuid);
		
	}}
