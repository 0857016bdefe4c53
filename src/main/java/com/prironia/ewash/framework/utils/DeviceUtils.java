package com.prironia.ewash.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.prironia.ewash.EWashApplication;

/**
 * Device facts for the live screens: app version, IMEI, and the system settings screen.
 * (Same job as view.framework.utils.DeviceUtils, named as the live callers call it.)
 */
public class DeviceUtils {
	
	private Context context;
	private static DeviceUtils instance;	
	public void setContext(Context context){
		this.context = context;
	}

	public DeviceUtils(Context context){
		this.context = context;
	}
	public static DeviceUtils getInstance(Context context){
		if(instance == null){
			instance = new DeviceUtils(context);
		}else{
			instance.setContext(context);
		}
		return instance;
	}
	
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
	 *获取本机IMEI码
	 */
    public String getIMEI(){
    	TelephonyManager  tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId(); 
    }
	 
	 public void openSettings(){
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent); 
	 }
}
