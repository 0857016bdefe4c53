// Stands in for the AMap search SDK's AMapException (a search request that can't be made).
package com.amap.api.services.core;

/**
 * Thrown when a search request is refused, e.g. for an empty keyword.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
