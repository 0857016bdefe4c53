/*
 * Reads app and device facts (version name and code, telephony device ID, whether GPS is on, an
 * emulator check) and opens the system Settings screen. getInstance keeps one shared object and,
 * on every call, points it at the caller's application context, which the instance methods then
 * use. getVersion is the exception and reads from EWashApplication.application instead. Because
 * the stored context comes from getApplicationContext, it is not an Activity, so openSettings has
 * to start Settings in a new task.
 */
package com.prironia.ewash.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.prironia.ewash.EWashApplication;

/**
 *Title:DeviceUtils
 */
public class DeviceUtils {
	
	/**
	 * Used by getVersionCode, getIMEI, isOPen and openSettings, and replaced on each getInstance
	 * call.
	 */
	private Context context;
	private static DeviceUtils instance;	
	public void setContext(Context context){
		this.context = context;
	}

	public DeviceUtils(Context context){
		this.context = context;
	}
	/**
	 * Creates the shared instance only on the first call. Later calls swap in the new caller's
	 * application context, so the instance never holds an Activity passed in here.
	 */
	public static DeviceUtils getInstance(Context context){
		if(instance == null){
			instance = new DeviceUtils(context.getApplicationContext());
		}else{
			instance.setContext(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns "" if any exception occurs while looking up the package, because version is only
	 * assigned after getPackageInfo succeeds.
	 */
	public String getVersion() {
		 String version = "";
         try {
        	 PackageManager pm = EWashApplication.application.getPackageManager();
        	 PackageInfo pi = pm.getPackageInfo(EWashApplication.application.getPackageName(), 0);
        	 version = pi.versionName;
         } catch (Exception e) {
         }

       return version;	 
	}	

	/**
	 * Reads the integer versionCode through the stored context rather than the global application
	 * object that getVersion uses.
	 */
	public  int getVersionCode() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionCode;
	}		

    /**
     *判断当前设备是否模拟器
     */
    public static boolean isEmulator(Context context)
    {
        // Reports an emulator when the telephony device ID equals the hard-coded literal, or when
        // Build.MODEL is "sdk" or "google_sdk". Any exception, for example a missing phone-state
        // permission, falls through to false.
        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null && imei.equals("000000000000000"))
                return true;
            else
				return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
	/**
	 *获取本机IMEI码
	 */
    public String getIMEI(){
    	TelephonyManager  tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId(); 
    }
	
	 public boolean isOPen() {  
		  
	        // Checks only the GPS provider, so it returns false when location comes from network
	        // providers alone.
	        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
	        //通过GPS卫星定位
	        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);  
	  
	         return gps ? true : false;  
	    } 			
	 
	 public void openSettings(){
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
		// and getInstance always stores an application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent); 
	 }
}
