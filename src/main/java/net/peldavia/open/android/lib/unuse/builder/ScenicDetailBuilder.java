/*
 * Carries the uuid of the scenic entry whose detail is requested, under the key "uuid".
 */
package net.peldavia.open.android.lib.unuse.builder;

import net.peldavia.open.android.lib.model.builder.BaseBuilder;

public class ScenicDetailBuilder extends BaseBuilder {

	public final static String UUID = "uuid";

	public ScenicDetailBuilder(String uuid) {
		super();
		paramMaps.put(UUID, uuid);
	}

}
