/*
 * Extends the base callback with a hook that receives the decoded list together with the total
 * count from the response.
 */
package net.peldavia.open.android.lib.unuse.callback;

import java.util.List;

import net.peldavia.open.android.lib.callback.BaseCallBack;
import net.peldavia.open.android.lib.unuse.Provience;

public abstract class ProvienceCallBack extends BaseCallBack{
	
	public abstract void onReceiveProvienceList(List<Provience> list,int totalNum);

}
