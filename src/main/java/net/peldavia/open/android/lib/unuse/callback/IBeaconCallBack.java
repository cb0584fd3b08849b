/*
 * Extends the base callback with a hook that receives the decoded beacon list after a successful
 * request.
 */
package net.peldavia.open.android.lib.unuse.callback;

import java.util.List;

import net.peldavia.open.android.lib.callback.BaseCallBack;
import net.peldavia.open.android.lib.unuse.IBeacon;

public abstract class IBeaconCallBack extends BaseCallBack{
	
	public abstract void onReceiveIBeacon(List<IBeacon> iBeaconList);

}
