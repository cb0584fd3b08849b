package net.peldavia.open.android.lib.model;

/**
 * The latest app version and where to get it.
 */
public class Version {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
