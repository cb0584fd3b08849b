package net.peldavia.open.android.lib.model;

/**
 * One category; one with an empty parentUuid is a top category (hospital section).
 */
public class Category {

	private String uuid;
	private String name;
	private String logo;
	private String parentUuid;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getParentUuid() {
		return parentUuid;
	}
}
