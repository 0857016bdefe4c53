// Stands in for the AMap map SDK's CameraPosition (where the map looks and how close).
package com.amap.api.maps.model;

/**
 * The camera of a map: the point shown at the map's centre and the zoom level.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
