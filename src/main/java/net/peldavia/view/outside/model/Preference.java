/*
 * Holds four route-planning flags as one Serializable object, so the whole set can be passed where
 * Android accepts serializable extras. The constructor and setPreference assign the flags the same
 * way, and the four is- getters read them back.
 */
package net.peldavia.view.outside.model;

import java.io.Serializable;

public class Preference implements Serializable {
    public static final String PREFERENCE = "preference";
    private boolean avoidCongestion;
    private boolean highPriority;
    private boolean noHigh;
    private boolean lessCharge;

    public Preference(boolean avoidCongestion, boolean highPriority,
                      boolean noHigh, boolean lessCharge) {
        this.avoidCongestion = avoidCongestion;
        this.highPriority = highPriority;
        this.noHigh = noHigh;
        this.lessCharge = lessCharge;
    }

    /**
     * Overwrites all four flags together; there is no single-flag setter, so a caller changing one
     * flag must pass the current values of the other three.
     */
    public void setPreference(boolean avoidCongestion, boolean highPriority,
                              boolean noHigh, boolean lessCharge) {
        this.avoidCongestion = avoidCongestion;
        this.highPriority = highPriority;
        this.noHigh = noHigh;
        this.lessCharge = lessCharge;
    }

    public boolean isAvoidCongestion() {
        return avoidCongestion;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public boolean isNoHigh() {
        return noHigh;
    }

    public boolean isLessCharge() {
        return lessCharge;
    }
}
