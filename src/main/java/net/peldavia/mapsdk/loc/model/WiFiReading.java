/*
 * Holds one access point's BSSID, SSID, signal strength and two int values, sta and wep. It has
 * setters only, and unset fields stay null or 0.
 */
package net.peldavia.mapsdk.loc.model;

/**
 * One scanned access point, sent with a location request.
 */
public class WiFiReading {
    private String bssid;
    private String ssid;
    private int rssi;
    private int sta;
    private int wep;

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }

    public void setWep(int wep) {
        this.wep = wep;
    }
}
