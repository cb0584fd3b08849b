/*
 * Style request with command number 10004 and only the base fields.
 */
package net.peldavia.mapsdk.net.model;

import java.util.HashMap;

/**
 * 样式请求数据结构
 */
public class ReqStyle extends ReqBase {

	public ReqStyle(HashMap<String, Object> map) {
		super(10004, map);
	}

}
