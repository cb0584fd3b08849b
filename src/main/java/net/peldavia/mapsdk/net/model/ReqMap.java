/*
 * Map-data request with command number 10002, carrying the map's uuid entry, which is null when
 * that entry is absent.
 */
package net.peldavia.mapsdk.net.model;

import java.util.HashMap;

/**
 * 地图数据请求数据结构
 */
public class ReqMap extends ReqBase {
	public static final String UUID = "uuid";
	private String uuid;

	public ReqMap(HashMap<String, Object> map) {
		super(10002, map);
		this.uuid = (String) map.get(ReqMap.UUID);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
