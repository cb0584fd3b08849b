/*
 * Holds one iBeacon of a floor: the floor's uuid and name, the beacon uuid, lat and lon, major and
 * minor in two pairs, and a scan time. Each field has a plain getter and setter, and the fields
 * are protected so subclasses can reach them directly.
 */
package net.peldavia.open.android.lib.unuse;

/**
 * One iBeacon of a floor: its ids (raw and decoded), position and scan time.
 */
public class IBeacon {

	protected String floorPlanUuid;
	protected String floorPlanName;
	protected String uuid;
	protected double lon;
	protected double lat;
	/**
	 * major and minor hold the values as given, and majorDecode and minorDecode a separate pair;
	 * no method here derives one pair from the other, so callers must set each.
	 */
	protected long major;
	protected long minor;
	protected long majorDecode;
	protected long minorDecode;
	/**
	 * scanTime is a long that is set and read as given; nothing in this class fills it or checks
	 * its unit.
	 */
	protected long scanTime;

	public String getFloorPlanUuid() {
		return floorPlanUuid;
	}

	public void setFloorPlanUuid(String floorPlanUuid) {
		this.floorPlanUuid = floorPlanUuid;
	}

	public String getFloorPlanName() {
		return floorPlanName;
	}

	public void setFloorPlanName(String floorPlanName) {
		this.floorPlanName = floorPlanName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public long getMajor() {
		return major;
	}

	public void setMajor(long major) {
		this.major = major;
	}

	public long getMinor() {
		return minor;
	}

	public void setMinor(long minor) {
		this.minor = minor;
	}

	public long getMajorDecode() {
		return majorDecode;
	}

	public void setMajorDecode(long majorDecode) {
		this.majorDecode = majorDecode;
	}

	public long getMinorDecode() {
		return minorDecode;
	}

	public void setMinorDecode(long minorDecode) {
		this.minorDecode = minorDecode;
	}

	public long getScanTime() {
		return scanTime;
	}

	public void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}
}
