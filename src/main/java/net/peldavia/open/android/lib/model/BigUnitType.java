/*
 * Exposes a shop category's uuid, name and picture path through getters only.
 */
package net.peldavia.open.android.lib.model;

/**
 * One shop category.
 */
public class BigUnitType {

	private String uuid;
	private String name;
	private String pictureWebPath;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getPictureWebPath() {
		return pictureWebPath;
	}
}
