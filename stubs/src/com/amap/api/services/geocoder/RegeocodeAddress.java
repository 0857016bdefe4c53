// Stands in for the AMap search SDK's RegeocodeAddress (the address found for a point).
package com.amap.api.services.geocoder;

/**
 * The address of a point: the full address and its district (both empty when unknown).
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String district;

    RegeocodeAddress(String formatAddress, String district) {
        this.formatAddress = formatAddress;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getDistrict() {
        return district;
    }
}
