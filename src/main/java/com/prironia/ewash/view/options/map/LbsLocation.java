/*
 * Requests one location fix and reports it through a NotifyLocation callback in the form chosen by
 * LocalType. onCreate must run first: it starts updates and schedules this object as a
 * three-second timeout. The first fix is reported and updates stop; if none has arrived when the
 * timeout runs, a failure text is sent instead.
 */
package com.prironia.ewash.view.options.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LbsLocation implements AMapLocationListener, Runnable {

	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;
	private NotifyLocation notifyLocation;
	private LocalType localType;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds this object.
	 */
	private Handler handler = new Handler();
	
	public void onCreate(Context context,NotifyLocation notifyLocation,LocalType localType) {
		this.notifyLocation = notifyLocation;
		this.localType = localType;
		aMapLocManager = LocationManagerProxy.getInstance(context);
		// Asks the lbs provider for updates every 2000 ms or 10 metres, delivered to this object.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(this, 3000);
	}

	/**
	 * 方法必须重写
	 */

	@Override
	public void run() {
		// A stored fix means success was already reported, so the timeout then does nothing.
		if (aMapLocation == null) {
			notifyLocation.notify("定位失败");
			stopLocation();
		}
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Clearing the reference makes later calls, such as onPause after a fix, skip the provider
		// calls.
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			notifyLocation.notifyLocation("", String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;// 判断超时机制
			double geoLat = location.getLatitude();
			double geoLng = location.getLongitude();
			String desc = location.getAddress();
			Bundle locBundle = location.getExtras();
			// When extras exist, their desc entry replaces the address as description, even if
			// that entry is null.
			if (locBundle != null) {
				locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			switch (localType) {
				case LOCAL:
					notifyLocation.notify(desc);
					break;
				case CITY:
					// Every 市 character is removed from the city name before it is sent.
					notifyLocation.notify(location.getCity().replace("市", ""));
					break;
				case GEO:
					notifyLocation.notifyLocation(desc, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
					break;
				case DISCRIPTION:
					notifyLocation.notifyLocation(desc, location.getAddress(), String.valueOf(geoLng), String.valueOf(geoLat));
					break;
			}
			stopLocation();
		}
	}

	public enum LocalType {
		LOCAL, CITY, GEO, DISCRIPTION
	}

	public interface NotifyLocation {
		public void notify(String location);
		public void notifyLocation(String discription, String geoLng, String geoLat);
		public void notifyLocation(String src, String dis, String geoLng, String geoLat);
	}

	
	public void onPause() {
		stopLocation(); // 停止定位
	}
}
