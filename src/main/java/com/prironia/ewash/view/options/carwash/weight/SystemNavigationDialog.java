/*
 * Offers the installed navigation apps whose package names match Gaode, Baidu or Local in a
 * centred dialog, then starts navigation in the one tapped. The constructor scans installed
 * packages into packageInfos. getInstants then builds the dialog over that list and keeps the
 * newest instance in a static field until dismiss clears it. navigationData holds start latitude,
 * start longitude, end latitude and end longitude at indexes 0 to 3. The Local entry passes them
 * to NavigationView, the Baidu entry converts both points and sends an intent URI, and the Gaode
 * entry sends a route URI.
 */
package com.prironia.ewash.view.options.carwash.weight;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.helloworld1.CoordTransformUtil;
import com.example.helloworld1.Location;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.options.map.NavigationView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SystemNavigationDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

  private List<NavigationAppInfo> packageInfos = new ArrayList<NavigationAppInfo>();
  private Context context;
  private DialogUtils naviDialog;
  /** 高德包名 */
  private final String Gaode = "com.autonavi.minimap";
  /** 百度包名 */
  private final String Baidu = "com.baidu.BaiduMap";
  /** 本应用包名 */
  private final String Local = "com.prironia.ewash";
  /**
   * Holds the most recently created dialog. dismiss clears it only when it still points to the
   * dismissing instance, so closing an older dialog does not drop a newer one.
   */
  private static SystemNavigationDialog instants;
  private double[] navigationData;
  private LoadingDialog loadingDialog;
  private String name = "";

  public SystemNavigationDialog(Context context, double[] navigationData, LoadingDialog loadingDialog,
      String name) {
    this.context = context;
    this.name = name;
    this.navigationData = navigationData;
    this.loadingDialog = loadingDialog;
    // The scan runs in the constructor so that the list is already filled when onCreate gives it
    // to the adapter.
    getAppInfo();
  }

  /**
   * Each call creates a new instance with the given context, coordinates, name and app list. It is
   * held until it is dismissed.
   */
  public static SystemNavigationDialog getInstants(Context context, double[] navigationData,
      LoadingDialog loadingDialog, String name) {
    // onCreate already displays the dialog, so callers do not need to call show.
    instants = new SystemNavigationDialog(context, navigationData, loadingDialog, name).onCreate();
    return instants;
  }

  /**
   * 创建可选导航应用列表对话框
   */
  private SystemNavigationDialog onCreate() {
    LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflate.inflate(R.layout.weight_navigation_dialog, null);
    // The button with this id only dismisses the dialog, through onClick.
    dialogView.findViewById(R.id.navigation_dialog_success).setOnClickListener(this);
    ListView listview = (ListView) dialogView.findViewById(R.id.navigation_dialog_content);
    listview.setAdapter(new navigationDialogAdapter(context, packageInfos));
    listview.setOnItemClickListener(this);
    naviDialog = new DialogUtils();
    naviDialog.displayDialog(context, dialogView, Gravity.CENTER, false);
    return this;
  }

  @Override
  public void onClick(View v) {
    dismiss();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The dialog is dismissed before any navigation starts.
    dismiss();
    // Returns the NavigationAppInfo that the adapter's getItem gives for this row.
    NavigationAppInfo appinfo = (NavigationAppInfo) parent.getItemAtPosition(position);
    if (appinfo.getPackageName().equals(Local)) {
      // The loading dialog is shown before NavigationView starts and is handed to it.
      loadingDialog.showDialog();
      NavigationView navi = new NavigationView(context, loadingDialog);
      navi.onCreate(navigationData[0], navigationData[1], navigationData[2], navigationData[3]);
    } else if (appinfo.getPackageName().equals(Baidu)) {
      Intent intent;
      try {
        // 坐标对转换
        Location start = CoordTransformUtil
            .bdEncrypt(new Location(navigationData[0], navigationData[1]));
        Location end = CoordTransformUtil.bdEncrypt(new Location(navigationData[2], navigationData[3]));
        // 百度地图导航
        intent = Intent
            .getIntent("intent://map/direction?origin=latlng:" + start.getLat() + "," + start.getLog()
                + "|name=我&destination=latlng:" + end.getLat() + "," + end.getLog() + "|name=" + name
                + "&mode=driving&region="
                + EWashApplication.application.cache.getAsString("prironia_cacheCity")
                + "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        context.startActivity(intent);
      } catch (URISyntaxException e) {
      }
    } else if (appinfo.getPackageName().equals(Gaode)) {
      // 高德地图导航
      Intent intent = new Intent(
          "android.intent.action.VIEW",
          Uri.parse("androidamap://route?sourceApplication=e洗车&slat=" + navigationData[0] + "&slon="
              + navigationData[1] + "&sname=我&dlat=" + navigationData[2] + "&dlon="
              + navigationData[3] + "&dname=" + name + "&dev=0&t=2&m=2"));
      // Restricting the VIEW intent to the Gaode package means no other app can answer it.
      intent.setPackage(Gaode);
      context.startActivity(intent);
    }
  }

  public void show() {
    naviDialog.showDialog();
  }

  public void dismiss() {
    naviDialog.dismissDialog();
    if (instants == this) {
      instants = null;
    }
  }

  public void getAppInfo() {
    PackageManager pm = context.getPackageManager();
    // Only packages that exactly match one of the three names are kept, in the order the package
    // manager returns them.
    List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
    for (PackageInfo packageinfo : pakageinfos) {
      if (packageinfo.packageName.equals(Gaode) || packageinfo.packageName.equals(Baidu)
          || packageinfo.packageName.equals(Local)) {
        NavigationAppInfo navigationAppInfo = new NavigationAppInfo();
        // The label and icon are loaded once here, so the adapter only reads stored values.
        navigationAppInfo.setAppName(packageinfo.applicationInfo.loadLabel(pm).toString());
        navigationAppInfo.setAppIcon(packageinfo.applicationInfo.loadIcon(pm));
        navigationAppInfo.setPackageName(packageinfo.packageName);
        packageInfos.add(navigationAppInfo);
      }
    }
  }

  public class NavigationAppInfo {
    /** 软件名称 */
    private String appName;
    /** 软件图标 */
    private Drawable appIcon;
    /** 软件包名 */
    private String packageName;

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

  class navigationDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NavigationAppInfo> packageInfos;

    public navigationDialogAdapter(Context context, List<NavigationAppInfo> packageInfos) {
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

      Holder holder;

      // Inflates a row only when no view is recycled, and keeps its child views in a Holder tag to
      // avoid repeated lookups.
      if (convertView == null) {
        holder = new Holder();
        convertView = inflater.inflate(R.layout.weight_navigation_adapter, parent, false);
        holder.content = (TextView) convertView.findViewById(R.id.navigation_adapter_content);
        holder.icon = (ImageView) convertView.findViewById(R.id.navigation_adapter_icon);
        convertView.setTag(holder);
      } else {
        holder = (Holder) convertView.getTag();
      }
      NavigationAppInfo info = packageInfos.get(position);
      holder.content.setText(info.getAppName());
      // The app icon is set as the ImageView's background, not its image.
      holder.icon.setBackgroundDrawable(info.getAppIcon());
      return convertView;
    }

    public class Holder {
      public TextView content;
      public ImageView icon;
    }

  }

}
