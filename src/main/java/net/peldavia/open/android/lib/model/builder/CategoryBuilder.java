/*
 * type stores an Integer under the type key; call it before the paging setters, which return
 * BaseBuilder.
 */
package net.peldavia.open.android.lib.model.builder;

public class CategoryBuilder extends BaseBuilder {

	public static final String TYPE = "type";
	
	public CategoryBuilder(){
		
	}
	
	/**
	 * @param type 类类型
	 */
	public CategoryBuilder type(int type){
		paramMaps.put(TYPE, type);
		return this;
	}
	
	
	
}
