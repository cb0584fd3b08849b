// Stand-in for the Baidu map's UI settings (the stand-in map draws no compass).
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
