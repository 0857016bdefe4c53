// Stands in for the AMap search SDK's GeocodeResult (the places found for an address).
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The answer to a GeocodeQuery, most precise place first (empty when nothing matched).
 */
public class GeocodeResult {

    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
