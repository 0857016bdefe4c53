// Stands in for the AMap search SDK's GeocodeAddress (one place found for an address).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place found by geocoding: its full address and its point.
 */
public class GeocodeAddress {

    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
