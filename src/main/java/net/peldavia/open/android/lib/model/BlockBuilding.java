package net.peldavia.open.android.lib.model;

/**
 * One building of a hospital.
 */
public class BlockBuilding {

	private String uuid;
	private String name;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}
}
