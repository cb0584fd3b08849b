package net.peldavia.open.android.lib.model;

/**
 * One floor of a building.
 */
public class FloorPlan {

	private String uuid;
	private String name;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}
}
