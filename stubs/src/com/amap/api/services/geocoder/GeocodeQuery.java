// Stands in for the AMap search SDK's GeocodeQuery (an address to turn into a point).
package com.amap.api.services.geocoder;

/**
 * An address to geocode, within a city (name, city code or adcode; null or empty for all).
 */
public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
