/*
 * Fluent builder that adds an optional name, under the key "name", to the inherited parameter map.
 */
package net.peldavia.open.android.lib.unuse.builder;

import net.peldavia.open.android.lib.model.builder.BaseBuilder;

public class ProvienceBuilder extends BaseBuilder {

	public final static String NAME = "name";

	public ProvienceBuilder() {
		super();
	}

	public ProvienceBuilder name(String name) {
		paramMaps.put(NAME, name);
		return this;
	}
}
