// Stands in for the AMap map SDK's Marker (a marker shown on the map).
package com.amap.api.maps.model;

/**
 * A marker on the map, made from its MarkerOptions.
 */
public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
