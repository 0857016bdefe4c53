// Stands in for the AMap map SDK's LocationSource (the app feeds the map its location fixes).
package com.amap.api.maps;

import android.location.Location;

/**
 * Supplies location fixes to the map. The map calls activate when its location layer is
 * switched on and deactivate when it is switched off or destroyed.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** The map's location layer: takes each fix. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
