package net.peldavia.open.android.lib.model.base;

/**
 * One Wi-Fi access point as scanned: bssid, ssid and signal level.
 */
public class WiFiReading {

	private String bssid;
	private String ssid;
	private int rssi;

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
