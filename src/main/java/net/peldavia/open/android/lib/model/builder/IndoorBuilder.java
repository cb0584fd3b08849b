/*
 * Puts the required latitude, longitude and WiFi reading list into the map when constructed. The
 * map holds the list reference itself, so later changes to that list show in the built parameters.
 */
package net.peldavia.open.android.lib.model.builder;

import java.util.List;

import net.peldavia.open.android.lib.model.base.WiFiReading;

/**
 * 获取用户指定经纬度的坐标对应的室内定位参数----必须传
 */
public class IndoorBuilder extends BaseBuilder {

	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String WIFIREADINGS = "wifireadings";
	
	public IndoorBuilder(double lat, double lon, List<WiFiReading> wifireadings){
		paramMaps.put(LAT,lat);
		paramMaps.put(LON,lon);
		paramMaps.put(WIFIREADINGS, wifireadings);
	}
	
}
