/*
 * Extends the base callback with a hook that receives one detail object, or null when no entry
 * came back.
 */
package net.peldavia.open.android.lib.unuse.callback;

import net.peldavia.open.android.lib.callback.BaseCallBack;
import net.peldavia.open.android.lib.unuse.ScenicDetail;

public abstract class ScenicDetailCallBack extends BaseCallBack{
	
	public abstract void onReceiveScenicDetail(ScenicDetail detail);

}
