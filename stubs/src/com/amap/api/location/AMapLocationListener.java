// Stands in for the AMap location SDK's AMapLocationListener.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the fixes requested through LocationManagerProxy.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
