/*
 * Bottom dialog that starts navigation from an origin to a destination through an installed Gaode
 * or Baidu map app, or through the app's own NavigationView. Construction first scans installed
 * packages into packageInfos and then inflates the layout. The Gaode and Baidu buttons are made
 * visible when their packages were found, so the scan has to run before the layout step. A button
 * click logs an analytics event chosen by flagFrom, starts the chosen route and then dismisses the
 * dialog. The coordinate array is read as origin latitude, origin longitude, destination latitude
 * and destination longitude, so it needs at least four entries.
 */
package com.prironia.ewash.view.carwash.weight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.helloworld1.CoordTransformUtil;
import com.example.helloworld1.Location;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.view.carwash.navi.NavigationView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SystemNavigationDialog implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Only getInstants fills this. Each call replaces it with a dialog built from that call's
	 * context, coordinates, name and flag.
	 */
	private static SystemNavigationDialog instants;
	/**
	 * Dialog wrapper around the inflated layout; show and dismiss delegate to it, so they need
	 * onCreate to have run.
	 */
	private DialogUtils naviDialog;
	private Context context;
	private int flagFrom;
	/**
	 * Filled by getAppInfo with one entry per matching installed package; onCreate reads it to set
	 * button visibility.
	 */
	private List<NavigationAppInfo> packageInfos = new ArrayList<NavigationAppInfo>();
	private String name;
	/**
	 * Indexes 0 and 1 are the origin latitude and longitude, and 2 and 3 are the destination's,
	 * matching the slat, slon, dlat and dlon route parameters.
	 */
	private double[] navigationData;
	private LoadingDialog loadingDialog;
	/**
	 * Package names matched against installed packages; Local is collected by getAppInfo but is
	 * not checked in onCreate.
	 */
	private final String Gaode = "com.autonavi.minimap";
	private final String Baidu = "com.baidu.BaiduMap";
	private final String Local = "com.prironia.ewash";
	/**
	 * Builds a new dialog on every call. The constructor already runs onCreate once and this call
	 * runs it again, so naviDialog ends up holding the second DialogUtils built.
	 */
	public static SystemNavigationDialog getInstants(Context context,double[] navigationData,LoadingDialog loadingDialog,String name,int fromFlag) {
		instants = new SystemNavigationDialog(context, navigationData,loadingDialog,name,fromFlag).onCreate();
		return instants;
	}
	

	/**
	 * getAppInfo runs before onCreate because onCreate decides button visibility from the
	 * collected package list.
	 */
	public SystemNavigationDialog(Context context,double[] navigationData,LoadingDialog loadingDialog,String name,int fromFlag) {
		this.context = context;
		this.name = name;
		this.navigationData = navigationData;
		this.loadingDialog = loadingDialog;
		this.flagFrom = fromFlag;
		this.getAppInfo();
		this.onCreate();
	}


	/**
	 * Inflates the layout with no parent and wires all three buttons to onClick. It marks the
	 * Gaode or Baidu button visible when that package name appears in packageInfos; the prironia
	 * button keeps whatever the layout sets.
	 */
	private SystemNavigationDialog onCreate() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.weight_navigation_dialog, null);
		Button btn_gaode = (Button) rootView.findViewById(R.id.gaode_nav);
		btn_gaode.setOnClickListener(this);
		Button btn_baidu = (Button) rootView.findViewById(R.id.baidu_nav);
		btn_baidu.setOnClickListener(this);
		Button btn_vijifen = (Button) rootView.findViewById(R.id.prironia_nav);
		btn_vijifen.setOnClickListener(this);
		for(int index=0;index<packageInfos.size();index++){
			if(packageInfos.get(index).packageName.equals(Gaode)){
				btn_gaode.setVisibility(View.VISIBLE);
			}
			if(packageInfos.get(index).packageName.equals(Baidu)){
				btn_baidu.setVisibility(View.VISIBLE);
			}
		}
		naviDialog = new DialogUtils();
		naviDialog.displayDialog(context, rootView, Gravity.BOTTOM, false);
		return this;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * Adapter over NavigationAppInfo entries using the view holder pattern. A freshly inflated row
	 * stores its Holder as the view tag and a recycled row reads it back, so findViewById runs
	 * only once per inflated row.
	 */
	class navigationDialogAdapter extends BaseAdapter {
		private List<NavigationAppInfo> packageInfos;
		private LayoutInflater inflater;
		public navigationDialogAdapter(Context context,List<NavigationAppInfo> packageInfos){
			this.packageInfos = packageInfos;
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return packageInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return packageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (null == convertView) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.weight_navigation_adapter, parent, false);
				holder.content = (TextView) convertView
						.findViewById(R.id.navigation_adapter_content);
				holder.icon = (ImageView) convertView.findViewById(R.id.navigation_adapter_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			NavigationAppInfo info = packageInfos.get(position);
			holder.content.setText(info.getAppName());
			holder.icon.setBackgroundDrawable(info.getAppIcon());
			return convertView;
		}

		public class Holder {
			public TextView content;
			public ImageView icon;
		}
	}
	
	/**
	 * Name, package and icon of one installed navigation app, as read from the package manager.
	 */
	public class NavigationAppInfo {
		private String appName;
		private String packageName;
		private Drawable appIcon;

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public Drawable getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(Drawable appIcon) {
			this.appIcon = appIcon;
		}
	}

	public void show(){
		naviDialog.showDialog();
	}

	public void dismiss(){
		naviDialog.dismissDialog();
	}


	@Override
	public void onClick(View v) {
		// Flag values 1, 2 and 3 each send a different analytics event; any other value sends
		// none.
		if(flagFrom==1){
			MobclickAgent.onEvent(context,"EXC2009");
		}else if(flagFrom==2){
			MobclickAgent.onEvent(context,"EXC2008");
		}else if(flagFrom==3){
			MobclickAgent.onEvent(context,"EXC6007");
		}
		if(v.getId() == R.id.gaode_nav){
			// Gaode route request from the first coordinate pair to the second, with name as the
			// destination label; setPackage below sends it only to the Gaode app.
			Intent intent=new Intent(Intent.ACTION_VIEW, 
					Uri.parse("androidamap"+
							"://route?sourceApplication="+"e洗车"+"&slat="+navigationData[0]+
							"&slon="+navigationData[1]+
							"&sname="+"我"+
							"&dlat="+navigationData[2]+
							"&dlon="+navigationData[3]+
							"&dname="+name+
							"&dev="+0+
							"&t="+2+
							"&m="+2));
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		}else if(v.getId() == R.id.baidu_nav){
			try {
				// Both points pass through CoordTransformUtil.bdEncrypt before going into the
				// Baidu intent URI; the region comes from the logged-in user's CITY value.
				Location location1 = CoordTransformUtil.bdEncrypt(new Location(navigationData[0],navigationData[1]));
				Location location2 = CoordTransformUtil.bdEncrypt(new Location(navigationData[2],navigationData[3]));
				// Intent.getIntent parses the intent: URI string, including its scheme and target
				// package, and throws URISyntaxException on a malformed string. That exception is
				// dropped, so nothing launches but the dialog is still dismissed.
				Intent intent = Intent.getIntent("intent://map/direction?"+
						"origin=latlng:"+location1.getLat()+","+location1.getLog()+"|name=我"+
						"&destination=latlng:"+location2.getLat()+","+location2.getLog()+"|name="+name+
						"&mode=driving&region="+EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.CITY)+"" +
								"&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				context.startActivity(intent);
			} catch (URISyntaxException e) {}
		}else if(v.getId() == R.id.prironia_nav){
			// The loading dialog is shown here and handed to NavigationView, which receives the
			// four coordinates in origin-then-destination order.
			loadingDialog.showDialog();
			NavigationView navigationView = new NavigationView(context,loadingDialog);
			navigationView.onCreate(navigationData[0],navigationData[1],navigationData[2],navigationData[3]);
		}
		// Also runs when the clicked id matches none of the three buttons.
		this.dismiss();
	}
	/**
	 * Scans every installed package, including ones reported under GET_UNINSTALLED_PACKAGES, and
	 * appends label, icon and package name for the three watched packages. Calling it again
	 * appends duplicates, because the list is never cleared.
	 */
	public void getAppInfo(){
		PackageManager pm = context.getPackageManager();  
		List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);  
		for (PackageInfo packageInfo : pakageinfos) {  
			if(packageInfo.packageName.equals(Gaode) || packageInfo.packageName.equals(Baidu) || packageInfo.packageName.equals(Local)){
				NavigationAppInfo navigationAppInfo = new NavigationAppInfo();
				navigationAppInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
				navigationAppInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
				navigationAppInfo.setPackageName(packageInfo.packageName);
				packageInfos.add(navigationAppInfo);
			}
		}
	}
}
