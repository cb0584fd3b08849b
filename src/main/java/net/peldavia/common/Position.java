/*
 * Holds app-wide location state in static fields that any caller can read and overwrite. The two
 * setters build a PositionInfo on first use and afterwards update that same object in place, so
 * references taken earlier see later coordinates.
 */
package net.peldavia.common;

import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.model.CityInfo;
import net.peldavia.model.PositionInfo;
import net.peldavia.open.android.lib.model.Block;

public class Position {

	/**
	 * 默认定位位置
	 */
	public static final PositionInfo DEFAULT_POSITION = PositionInfo.getDefault();

	/**
	 * 实时定位位置信息，一般用来确定选择城市、蓝点位置
	 */
	public static PositionInfo LOC_POSITION = null;

	/**
	 * 当前位置信息 由软件监控地图视窗变动设置
	 * - 地图视窗偏移后，以中心点为当前位置
	 */
	private static PositionInfo CURRENT_POSITION = null;

	/**
	 * 当前所在大楼
	 */
	public static Block CURRENT_BLOCK = null;

	/**
	 * 所选城市信息
	 */
	public static CityInfo SELECT_CITY = new CityInfo("", "", 0d, 0d);

	/**
	 * 当前所在城市
	 */
	public static CityInfo CURRENT_CITY = new CityInfo("", "", 0d, 0d);

	/**
	 * 设置实时定位信息
	 *
	 * @param lat
	 * @param lon
	 */
	public static void setLocPosition(double lat, double lon) {
		if (LOC_POSITION == null) {
			LOC_POSITION = new PositionInfo(new LatLng(lat, lon));
		} else {
			LOC_POSITION.setLatLng(lat, lon);
		}
	}

	/**
	 * 设置当前位置信息
	 *
	 * @param lat
	 * @param lon
	 */
	public static void setCurrentPosition(double lat, double lon) {
		if (CURRENT_POSITION == null) {
			CURRENT_POSITION = new PositionInfo(new LatLng(lat, lon));
		} else {
			CURRENT_POSITION.setLatLng(lat, lon);
		}
	}

	/**
	 * 获取当前位置信息
	 *
	 * @return
	 */
	public static PositionInfo getCurrentPosition() {
		// Until setCurrentPosition has run, each call returns a new PositionInfo built from
		// DEFAULT_POSITION rather than DEFAULT_POSITION itself; afterwards it returns the one
		// shared instance.
		return (CURRENT_POSITION == null) ? new PositionInfo(DEFAULT_POSITION) : CURRENT_POSITION;
	}

}
