/*
 * Describes a point as coordinates plus an indoor flag and two optional ids, buildingUuid and
 * fUuid, which stay null unless the four-argument or copy constructor sets them. Every constructor
 * builds its own LatLng from the given latitude and longitude, so a PositionInfo never holds the
 * caller's LatLng object. Later moves are written into that held object, which getLatLng returns
 * directly.
 */
package net.peldavia.model;

import net.peldavia.mapsdk.model.LatLng;

public class PositionInfo{

    private boolean indoor;
    private String buildingUuid;
    private String fUuid;
    //Lat && Lon 的实现
    private LatLng latLng;


    /**
     * Coordinate-only form: the point is marked outdoor, and buildingUuid and fUuid stay null.
     */
    public PositionInfo(LatLng LatLng) {
        this(false, LatLng);
    }

    public PositionInfo(boolean indoor, LatLng LatLng) {
        this.indoor = indoor;
        this.latLng = new LatLng(LatLng.getLat(), LatLng.getLon());
    }

    public PositionInfo(boolean indoor, LatLng latLng, String buildingUuid, String fUuid) {
        this.indoor = indoor;
        this.latLng = new LatLng(latLng.getLat(), latLng.getLon());
        this.buildingUuid = buildingUuid;
        this.fUuid = fUuid;
    }

    /**
     * Makes a fresh LatLng, so moving the copy with setLatLng leaves the original where it was.
     */
    public PositionInfo(PositionInfo positionInfo) {
        this.indoor = positionInfo.indoor;
        this.latLng = new  LatLng(positionInfo.getLat(), positionInfo.getLon());
        this.buildingUuid = positionInfo.buildingUuid;
        this.fUuid = positionInfo.fUuid;
    }


    public String getBuildingUuid() {
        return buildingUuid;
    }

    public void setBuildingUuid(String buildingUuid) {
        this.buildingUuid = buildingUuid;
    }

    public String getfUuid() {
        return fUuid;
    }

    public void setfUuid(String fUuid) {
        this.fUuid = fUuid;
    }

    public boolean isIndoor() {
        return indoor;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
    }

    /**
     * Lat && Lon 的实现
     */
    public void setLatLng(LatLng LatLng){
        // Writes the values into the held object rather than storing the argument, so anyone who
        // kept the result of getLatLng sees the move.
        latLng.setLat(LatLng.getLat());
        latLng.setLon(LatLng.getLon());
    }

    public void setLatLng(double latitude, double longitude) {
        if(latLng == null){
            latLng = new   LatLng();
        }
        latLng.setLat(latitude);
        latLng.setLon(longitude);
    }

    /**
     * Returns the held object itself, so changing it also changes this position.
     */
    public   LatLng getLatLng(){
        return latLng;
    }

    public double getLat() {
        return latLng.getLat();
    }
    public double getLon() {
        return latLng.getLon();
    }




    /**
     * Each call builds a new outdoor position with fixed coordinates, kept apart from CityInfo's
     * default.
     */
    public static PositionInfo getDefault() {

        return new PositionInfo(new LatLng(23.133218, 113.270857));
    }

}
