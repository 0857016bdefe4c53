// Stands in for the AMap search SDK's RegeocodeQuery (a point to turn into an address).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A point to reverse-geocode. The stand-in takes the nearest known place, whatever the search
 * radius (metres) and the coordinate type.
 */
public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
