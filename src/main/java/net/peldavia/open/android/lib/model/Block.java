/*
 * Mutable hospital record with a no-argument constructor for filling by setters and a copy
 * constructor. Coordinates default to 0.0 and the strings to null.
 */
package net.peldavia.open.android.lib.model;

/**
 * One hospital ("block"): its uuid, name, address, logo, grade and position.
 */
public class Block {

	private String uuid;
	private String name;
	private String address;
	private String logo;
	private String grade;
	private double lat;
	private double lon;

	public Block() {
	}

	/**
	 * Copies every field of the given block.
	 */
	public Block(Block block) {
		// A field-by-field copy, so later setters on either block leave the other alone; the
		// string values are shared, and strings cannot change. A null argument throws
		// NullPointerException on this first read.
		this.uuid = block.uuid;
		this.name = block.name;
		this.address = block.address;
		this.logo = block.logo;
		this.grade = block.grade;
		this.lat = block.lat;
		this.lon = block.lon;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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
