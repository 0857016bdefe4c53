/*
 * Chooses how to navigate to a car wash. It scans installed packages for two map app package
 * names, and if either is found it opens a SystemNavigationDialog with both coordinate pairs.
 * Otherwise it shows the loading dialog and starts the in-app NavigationView. The scan is repeated
 * on each nav call.
 */
package com.prironia.ewash.view.carwash.execute;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.carwash.navi.NavigationView;
import com.prironia.ewash.view.carwash.notify.CarWashMapViewNotify;
import com.prironia.ewash.view.carwash.weight.SystemNavigationDialog;

import java.util.ArrayList;
import java.util.List;

public class CarWashMapNavExecuteImpl  implements CarWashMapNavExecute {

	private CarWashMapViewNotify viewnotify;
	private final String Gaode = "com.autonavi.minimap";   //高德地图包名
	private final String Baidu = "com.baidu.BaiduMap";    //百度地图包名
	/**
	 * Package names found by the last getAppInfo call; it is cleared at the start of every scan,
	 * so results never carry over between nav calls.
	 */
	private List<String> packageInfos = new ArrayList<String>();
	
	public CarWashMapNavExecuteImpl(CarWashMapViewNotify viewnotify) {
		this.viewnotify = viewnotify;
	}
	
	@Override
	public void nav(double current_lat,double current_lng, double latitude,
			double longitude, String address,BasicControlFragment carwashMapFragment, LoadingDialog dialog,int flagFrom) {
		getAppInfo( carwashMapFragment);
		
        if(packageInfos.size()>0){
            // Order is current latitude, current longitude, destination latitude, destination
            // longitude.
            double[] location_point=new double[4];
            location_point[0]=current_lat;
            location_point[1]=current_lng;
            location_point[2]=latitude;
            location_point[3]=longitude;
            SystemNavigationDialog navDialog = new SystemNavigationDialog(carwashMapFragment.getActivity(), location_point,dialog, address, flagFrom);
            navDialog.show();
    	}
        else
        {
          	// The loading dialog is shown before NavigationView is created and is handed to it.
          	dialog.showDialog();
			 NavigationView navigationView = new NavigationView(carwashMapFragment.getActivity(),dialog);
			 navigationView.onCreate(current_lat,current_lng,latitude,longitude);
        }
	}


	/**
	 * 获取系统应用，选择是高德还是百度
	 */
	private void getAppInfo(BasicControlFragment carwashMapFragment) {
		
		packageInfos.clear();
		// GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data, so such
		// an app can still count as present.
		List<PackageInfo> pakageinfos = carwashMapFragment.getActivity().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : pakageinfos) {
			if(packageInfo.packageName.equals(Gaode)||packageInfo.packageName.equals(Baidu)){
				packageInfos.add(packageInfo.packageName);
			}
		}
		
	}


}
