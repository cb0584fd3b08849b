/*
 * Holds a city's id, name and coordinates in public mutable fields, and can build a fixed default
 * city whose coordinates come from Position.DEFAULT_POSITION.
 */
package net.peldavia.model;

import net.peldavia.common.Position;

public class CityInfo {

    private static final String DEFAULT_CITY_UUID = "11e5-a9fe-5716d712-9e35-39a6f156570b";

    public static final String DEFAULT_CITY_NAME = "广州";
    /**
     * Read once, when this class is initialised, so getDefault uses whatever
     * Position.DEFAULT_POSITION held at that moment.
     */
    private static final double DEFAULT_CITY_LAT = Position.DEFAULT_POSITION.getLat();
    private static final double DEFAULT_CITY_LON = Position.DEFAULT_POSITION.getLon();

    public String cityUuid;
    public String cityName;
    public double cityLat;
    public double cityLon;

    public CityInfo(String cityUuid, String cityName, double cityLat, double cityLon) {
        this.cityUuid = cityUuid;
        this.cityName = cityName;
        this.cityLat = cityLat;
        this.cityLon = cityLon;
    }

    public void setCityInfo(String cityUuid, String cityName, double cityLat, double cityLon) {
        this.cityUuid = cityUuid;
        this.cityName = cityName;
        this.cityLat = cityLat;
        this.cityLon = cityLon;
    }

    /**
     * Copies every field from the given instance, so this object ends up with the same values; a
     * null argument throws NullPointerException.
     */
    public void setCityInfo(CityInfo cityInfo) {
        this.cityUuid = cityInfo.cityUuid;
        this.cityName = cityInfo.cityName;
        this.cityLat = cityInfo.cityLat;
        this.cityLon = cityInfo.cityLon;
    }

    /**
     * Each call returns a new instance, so a caller can change it without affecting the default
     * seen by other callers.
     */
    public static CityInfo getDefault() {
        return new CityInfo(DEFAULT_CITY_UUID, DEFAULT_CITY_NAME, DEFAULT_CITY_LAT, DEFAULT_CITY_LON);
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }
}
