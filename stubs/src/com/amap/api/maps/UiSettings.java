// Stands in for the AMap map SDK's UiSettings (which map controls are shown).
package com.amap.api.maps;

/**
 * The map's control switches. The stand-in map draws no controls, so they change nothing.
 */
public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
