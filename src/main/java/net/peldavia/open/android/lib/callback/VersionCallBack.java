/*
 * Version callback: onReceiveVersion gets the Version result; errors arrive through inherited
 * onFailure.
 */
package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.Version;

/**
 * version call back
 */
public abstract class VersionCallBack extends BaseCallBack {
    public abstract void onReceiveVersion(Version version);
}
