// Stands in for the AMap map SDK's CameraUpdate (a change of the map camera).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A camera change: a new target and/or a new zoom (NaN keeps the current zoom).
 */
public class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this change, zoom kept within the map's 3..20. */
    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(3f, Math.min(20f, zoom));
        return new CameraPosition(newTarget, newZoom);
    }
}
