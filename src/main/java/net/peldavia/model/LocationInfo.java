/*
 * Mutable holder of an outdoor fix filled through setters. Latitude and longitude are doubles that
 * default to 0.0; address and city default to null.
 */
package net.peldavia.model;

/**
 * An outdoor location fix: coordinates, address and city.
 */
public class LocationInfo {

    private double latitude;
    private double longitude;
    private String address;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
