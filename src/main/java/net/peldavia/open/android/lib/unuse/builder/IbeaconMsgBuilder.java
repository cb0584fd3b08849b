/*
 * Puts the given list of beacon messages into the inherited parameter map under "ibeacons" when
 * the builder is constructed.
 */
package net.peldavia.open.android.lib.unuse.builder;

import java.util.List;

import net.peldavia.open.android.lib.model.base.IbeaconMsg;
import net.peldavia.open.android.lib.model.builder.BaseBuilder;

public class IbeaconMsgBuilder extends BaseBuilder {
	public final static String IBEACONS = "ibeacons";

	public IbeaconMsgBuilder(List<IbeaconMsg> ibeaons) {
		super();
		paramMaps.put(IBEACONS, ibeaons);
	}

}
