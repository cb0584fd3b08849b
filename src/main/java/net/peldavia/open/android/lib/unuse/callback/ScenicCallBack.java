/*
 * Extends the base callback with a hook that receives the scenic list together with the total
 * count from the response.
 */
package net.peldavia.open.android.lib.unuse.callback;

import java.util.List;

import net.peldavia.open.android.lib.callback.BaseCallBack;
import net.peldavia.open.android.lib.unuse.Scenic;

public abstract class ScenicCallBack extends BaseCallBack{
	
	public abstract void onReceiveScenicList(List<Scenic> list,int totalNum);

}
