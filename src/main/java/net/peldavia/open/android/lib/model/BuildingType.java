/*
 * Holds only a building type's uuid, readable through its getter.
 */
package net.peldavia.open.android.lib.model;

/**
 * One building type.
 */
public class BuildingType {

	private String uuid;

	public String getUuid() {
		return uuid;
	}
}
