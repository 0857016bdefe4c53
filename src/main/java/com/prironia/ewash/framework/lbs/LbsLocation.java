/*
 * Requests AMap location updates and passes the first AMapLocation fix to a NotifyLocation in the
 * shape chosen by LocalType, then stops. A Handler timeout posted in onCreate runs this object
 * after 3 seconds and reports failure through notify if no AMapLocation has been stored by then.
 * stopLocation is the shared teardown: it is called after a fix, on timeout and from onPause.
 * onCreate must run first, because it sets the listener, the result type and the manager that the
 * other methods use.
 */
package com.prironia.ewash.framework.lbs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LbsLocation implements AMapLocationListener, Runnable{

	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first AMapLocation arrives; run reads it to tell a timeout from a
	 * success.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	/****************************************************
	 * 1.供接收定位结果使用的接口
	 */
	private NotifyLocation notifyLocation;

	/****************************************************
	 * 2.决定定位结果的回调方式 LOCAL : 只返回地址   CITY : 返回城市与经纬度   GEO : 返回地址与经纬度
	 */
	private LocalType localType;

	/****************************************************
	 * 3.开始定位 , notifyloc实现接口方法 接收数据
	 */
	public void onCreate(Context context, NotifyLocation notifyloc,LocalType type) {
		notifyLocation = notifyloc;
		localType = type;
		aMapLocManager = LocationManagerProxy.getInstance(context);
		// Asks for updates at most every 2000 ms or 10 m of movement, with this object as the
		// listener.
		aMapLocManager.requestLocationUpdates("lbs",2000, 10, this);
		// Posts this Runnable, so run fires once after 3000 ms unless stopLocation removes it
		// first.
		handler.postDelayed(this, 3000);// 设置超过3秒还没定位到就停止定位
	}

	/**
	 * Created when the object is constructed, so it binds to the Looper of the constructing
	 * thread, and run executes on that thread.
	 */
	private Handler handler = new Handler();
	
	public static enum LocalType {
		LOCAL,CITY,GEO
	}
    
	/*****************************************************
	 * 5.用于返回定位后的地址
	 */
	public interface NotifyLocation {
		void notifyLocation(String address,String locLon,String locLat);
		
		void notify(String address);
	}

	/**
	 * Safe to call repeatedly: after the first call the manager is null, so later calls skip the
	 * teardown and only reset the field again.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
			handler.removeCallbacks(this);
		}
		aMapLocManager = null;

	}

	@Override
	public void onLocationChanged(Location location) {

		if (location != null) {
			// The plain Location path always sends an empty address with longitude and latitude,
			// whatever localType is, and does not stop updates.
			notifyLocation.notifyLocation("", String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
		}

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			String str = location.getAddress();
			// Removes every "市" character from the city name. Only the CITY case uses this value.
			String city = location.getCity().replace("市", "");
			// LOCAL sends only the address through notify; CITY and GEO send longitude and
			// latitude, with the city or the address as the first argument.
			switch (localType) {
			case LOCAL:
				notifyLocation.notify(str);
				break;
			case CITY:
				notifyLocation.notifyLocation(city, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()	));
				break;
			case GEO:
				notifyLocation.notifyLocation(str, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()	));
				break;
			}
			// Stopping after the first fix means each onCreate delivers one result, and it also
			// cancels the pending timeout.
			stopLocation();
		}

	}

	@Override
	public void run() {
		// A fix that arrived first leaves aMapLocation non-null, so the timeout then does nothing.
		if (aMapLocation == null) {
			notifyLocation.notify("定位失败");
			stopLocation();// 销毁掉定位
		}

	}

	public void onPause() {
		stopLocation();// 销毁掉定位
	}
}
