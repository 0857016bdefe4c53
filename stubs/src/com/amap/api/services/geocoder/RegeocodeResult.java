// Stands in for the AMap search SDK's RegeocodeResult (the answer to a reverse geocoding).
package com.amap.api.services.geocoder;

/**
 * The answer to a RegeocodeQuery.
 */
public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
