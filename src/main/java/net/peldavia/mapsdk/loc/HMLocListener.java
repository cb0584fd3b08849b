/*
 * Callback for each location or failure the client receives from the service.
 */
package net.peldavia.mapsdk.loc;

import net.peldavia.mapsdk.loc.model.HMLocation;

public interface HMLocListener {

    void onLocFailure(int code, String errorMessage);

    void onReceiveLocation(HMLocation hmLocation);
}
