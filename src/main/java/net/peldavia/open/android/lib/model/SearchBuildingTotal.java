package net.peldavia.open.android.lib.model;

/**
 * A building name with the number of buildings that bear it.
 */
public class SearchBuildingTotal {

	private String name;
	private int totalNum;

	public String getName() {
		return name;
	}

	public int getTotalNum() {
		return totalNum;
	}
}
