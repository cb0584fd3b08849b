/*
 * Read-only pairing of one location with a list of messages; nothing here assigns either field.
 */
package net.peldavia.mapsdk.loc.model;

import java.util.List;

public final class HMLocInfo {

	private HMLocation location;
	private List<HMMessage> message;

	public final HMLocation getLocation() {
		return location;
	}

	public final List<HMMessage> getMessage() {
		return message;
	}
}
