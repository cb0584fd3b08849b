/*
 * Holds a latitude, a longitude and a double accuracy, with no accessors exposing them.
 */
package net.peldavia.open.android.lib.model.base;

/**
 * 定位信息Model;
 *
 */
public class Location {
	
	private double lat;
    private double lon;
	private double accuracy;

}
