/*
 * Holds the building uuid a location client needs and the polling interval in milliseconds, which
 * is 3000 unless set.
 */
package net.peldavia.mapsdk.loc;

import android.text.TextUtils;

public class HMLocClientOption {

    private String   buildingUuid;
    private final int initialScanSpan = 3000;
    private int      scanSpan = initialScanSpan;

    /***
     * 指定定位场景或目前所在建筑uuid
     * @param pBuildingUuid 建筑uuid
     */
    public HMLocClientOption(final String pBuildingUuid) {
        // isEmpty rejects both null and an empty string.
        if (TextUtils.isEmpty(pBuildingUuid)) {
            throw new IllegalStateException("please set a non-null buildingUuid");
        }
        this.buildingUuid = pBuildingUuid;
    }

    public String getBuildingUuid() {
        return buildingUuid;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /**
     * HMLocClient reads this value at each tick, so a change applies from the next tick.
     */
    public void setScanSpan(final int pIntervalMillis) {
        this.scanSpan = pIntervalMillis;
    }
}
