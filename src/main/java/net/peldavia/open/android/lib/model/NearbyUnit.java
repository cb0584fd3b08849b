package net.peldavia.open.android.lib.model;

/**
 * The unit nearest to a point.
 */
public class NearbyUnit {

	private String name;

	public String getName() {
		return name;
	}
}
