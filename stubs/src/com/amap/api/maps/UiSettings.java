// Stands in for the AMap map SDK's UiSettings (which map controls are shown).
package com.amap.api.maps;

/**
 * The map's control switches. The stand-in map draws no controls; it keeps the switches.
 */
public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
