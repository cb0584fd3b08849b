/*
 * Collects request parameters in a map that subclasses fill through chained setters. pageIndex and
 * pageSize add paging keys, and build returns the map itself, so setter calls made later still
 * change it.
 */
package net.peldavia.open.android.lib.model.builder;

import java.util.HashMap;

public class BaseBuilder {

	protected HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	
	// 页数;
	public static final String PAGE_INDEX = "pageIndex";
	
	// 页上单元数;
	public static final String PAGE_SIZE = "pageSize";
	
	
	/**
	 * 请求第几页的数据
	 */
	public BaseBuilder pageIndex(int pageIndex) {
		paramMaps.put(PAGE_INDEX, pageIndex);
		return this;
	}
	
	/**
	 * 一页加载多少个数据;
	 */
	public BaseBuilder pageSize(int pageSize) {
		paramMaps.put(PAGE_SIZE, pageSize);
		return this;
	}
	
	
	public HashMap<String, Object> build() {
		return paramMaps;
	}
	
}
