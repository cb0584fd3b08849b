/*
 * Mutable record of a saved place, which History extends with two more fields. The constructor
 * fixes only uuid and type. Every other field starts null, or 0.0 for the coordinates, and is
 * filled by its setter. The fields hold the place's city, block and building, the floor it lies
 * on, a unit name, an address, a picture path and a position.
 */
package net.peldavia.db.model;

/**
 * A saved place: a building, unit, hospital or department (type 0 to 3 in Constants), keyed by
 * uuid and type.
 */
public class Collection {

    /**
     * Because type and uuid form the key together, one uuid saved under two types counts as two
     * places.
     */
    private int type;
    private String uuid;
    private String floorUuid;
    private String buildingUuid;
    private String buildingName;
    private String blockUuid;
    private String blockName;
    private String cityUuid;
    private String cityName;
    private String unitName;
    private String address;
    /**
     * Kept as a plain string; nothing here loads or checks the path.
     */
    private String pictureWebPath;
    /**
     * 0.0 is also the value of an unset position, so a place at 0,0 cannot be told apart from one
     * without coordinates.
     */
    private double lat;
    private double lon;

    /**
     * Leaves all other fields at their defaults; setters fill them afterwards.
     */
    public Collection(String uuid, int type) {
        this.uuid = uuid;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFloorUuid() {
        return floorUuid;
    }

    public void setFloorUuid(String floorUuid) {
        this.floorUuid = floorUuid;
    }

    public String getBuildingUuid() {
        return buildingUuid;
    }

    public void setBuildingUuid(String buildingUuid) {
        this.buildingUuid = buildingUuid;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBlockUuid() {
        return blockUuid;
    }

    public void setBlockUuid(String blockUuid) {
        this.blockUuid = blockUuid;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPictureWebPath() {
        return pictureWebPath;
    }

    public void setPictureWebPath(String pictureWebPath) {
        this.pictureWebPath = pictureWebPath;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
