// Stands in for the AMap location SDK's LocationManagerProxy: the fix comes from system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the device position to its listeners. The position is read from system properties
 * when an update is requested:
 * ewash.lat, ewash.lng (degrees), ewash.city, ewash.address, ewash.citycode;
 * unset ones default to central Beijing. ewash.location=off gives no fix at all.
 * The position does not move, so each request gets one fix, on the requesting thread's looper.
 */
public class LocationManagerProxy {

	private Handler handler;
	private List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		if ("off".equals(System.getProperty("ewash.location"))) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Delivered only while the listener is still registered.
				if (listeners.contains(listener)) {
					listener.onLocationChanged(readFix(provider));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}

	/** Builds the fix from the settings. */
	private static AMapLocation readFix(String provider) {
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(System.getProperty("ewash.lat", "39.908722")));
		location.setLongitude(Double.parseDouble(System.getProperty("ewash.lng", "116.397499")));
		location.setAccuracy(30);
		location.setTime(System.currentTimeMillis());
		location.setCity(System.getProperty("ewash.city", "北京市"));
		location.setAddress(System.getProperty("ewash.address", "北京市东城区东长安街"));
		Bundle extras = new Bundle();
		extras.putString("desc", location.getAddress());
		extras.putString("citycode", System.getProperty("ewash.citycode", "010"));
		location.setExtras(extras);
		return location;
	}
}
