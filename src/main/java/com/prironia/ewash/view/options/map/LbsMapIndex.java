/*
 * Fragment that shows an AMap map with one marker per car wash store read from the application
 * cache, locates the user once and reports the result through an INotifyLBSLocation callback.
 * onCreate keeps the saved bundle, then onCreateView runs findViews, which creates the MapView,
 * wires the map listeners and starts location, and then initViews, which builds the markers.
 * startLocal requests updates and posts a 5 s timeout, and the first fix or the timeout reports to
 * the callback before stopLocation tears the request down. Marker snippets are built in
 * setLoadingData and split again in render, so both depend on the same two '|' separators.
 */
package com.prironia.ewash.view.options.map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.prironia.ewash.model.carwash.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.carwash.CarWashListModel.CarWashProducts;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.options.carwash.DetailInfoView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 地图首页
 * 
 */
public class LbsMapIndex extends Fragment implements AMapLocationListener,
		Runnable, LocationSource, OnMarkerClickListener,
		OnInfoWindowClickListener, OnCameraChangeListener, InfoWindowAdapter {

	/**
	 * Map controller taken from mMapView; the listeners, zoom and info window adapter are set only
	 * when it is non-null.
	 */
	private AMap mAMap;
	private MapView mMapView;
	
	/**
	 * Location client, non-null only while a request is running; startLocal treats null as "not
	 * started" and stopLocation and deactivate reset it to null.
	 */
	private LocationManagerProxy aMapLocManager = null;  
	/**
	 * Listener the map passes to activate; each fix is forwarded to it so the my-location layer
	 * moves.
	 */
	private OnLocationChangedListener mListener;
	
	/**
	 * Last fix received, null until the first one; run and onResume read null as "not located
	 * yet".
	 */
	private AMapLocation aMapLocation;
	private INotifyLBSLocation iNotifyLBSLocation;
	/**
	 * Posts this fragment's run() as the location timeout.
	 */
	private Handler handler = new Handler();
	private View infoWindow;
	
	/**
	 * Kept because the MapView is created later, in findViews, and must receive the same bundle.
	 */
	private Bundle savedInstanceState;
	/**
	 * Stores shown as markers; onInfoWindowClick searches this list by store name, so it must be
	 * the list the markers were built from.
	 */
	private List<CarWashDatas> datas = new ArrayList<CarWashListModel.CarWashDatas>();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lbs_map, null);
		findViews(rootView);
		initViews();
		 
		return rootView;
	}


	 //-------------------------
    // Override onCreate
    //-------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    this.savedInstanceState = savedInstanceState;  
	    
		super.onCreate(savedInstanceState);
		
		 // 禁用侧边栏
		((EWashActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false); 
	}
	
	//-------------------------
    //findViews
    //-------------------------
	protected void findViews(View rootView) {
		mMapView = (MapView) rootView.findViewById(R.id.map);
        // MapView must get onCreate before getMap is called; onResume, onPause and onDestroyView
        // forward the other lifecycle calls.
        mMapView.onCreate(savedInstanceState);  
		
        mAMap = mMapView.getMap();
        if (mAMap != null){
        	mAMap.setOnMarkerClickListener(this);                   // 对marker标注点点击响应事件
        	mAMap.setOnInfoWindowClickListener(this);               // 对marker标注点的信息窗口点击响应事件
        	mAMap.setOnCameraChangeListener(this);                  // 对amap添加移动地图事件监听器

        	// Registering this as the location source makes the map call activate and hand over
        	// mListener.
        	mAMap.setLocationSource(this);
        	mAMap.setMyLocationEnabled(true);                       // 可触发定位并显示定位层
        	
        	com.amap.api.maps.UiSettings settings = mAMap.getUiSettings();
        	settings.setMyLocationButtonEnabled(true);              // 设置默认定位按钮是否显示
        	mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));       // 设置缩放级别为14
        	mAMap.setInfoWindowAdapter(this);
        }
        
        // Location starts whether or not a map was obtained.
        startLocal();
	}

	private void initViews() {
		EWashApplication application = (EWashApplication) getActivity().getApplication();
		// Null when nothing is cached under this key, and setLoadingData then adds no markers.
		CarWashListModel carWashListModel = (CarWashListModel) application.cache
		        .getAsObject("prironia_CacheCarWashData");
		setLoadingData(carWashListModel);
	}

	/**
	 * 开始定位
	 */
	public void startLocal() {
		// Guard so that findViews followed by onResume does not register the same request twice.
		if(aMapLocManager == null){
			aMapLocManager = LocationManagerProxy.getInstance(getActivity());
			aMapLocManager.requestLocationUpdates("lbs",
			              2000,                                         //时间
			              10,                                           //距离
			              this);
			
			// run() fires after 5000 ms unless stopLocation removes it first.
			handler.postDelayed(this, 5000);  //5s 定位超时
		}
	}
	
	private void stopLocation() {
		// Timeout is removed first so run() cannot report failure after location has stopped.
		handler.removeCallbacks(this);
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	
    //-------------------------
    //Override Method for MapView lifecycle
    //------------------------- 
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Restarts only while no fix has arrived; onPause always stops location, so a fragment
        // that has located once does not locate again.
        if (aMapLocation == null) {
            startLocal();
        }
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Plain Android Location callback; fixes are handled only by the AMapLocation overload below.
     */
    @Override
	public void onLocationChanged(Location location) {		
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

	// 定位超时：仍未取得位置时通知定位失败
	@Override
	public void run() {
		// Reports failure only if no fix arrived and a callback is set; with no callback, location
		// is left running.
		if (aMapLocation == null && iNotifyLBSLocation != null) {
			iNotifyLBSLocation.notifyLocation("定位失败", null, null);
			stopLocation(); 
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fix goes to the map layer first, before the null check.
		if (mListener != null){
			mListener.onLocationChanged(location);  
		}
		
		if (location != null) { 
			aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			// Arguments go description, longitude, latitude, in that order; description is "" when
			// the fix has no extras.
			iNotifyLBSLocation.notifyLocation(desc, geoLng.toString(),geoLat.toString());
			// One fix is enough: this cancels the timeout and the updates.
			stopLocation();
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        stopLocation();  
        // 允许侧边栏
        ((EWashActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
    }

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	public void deactivate() {
		// Clears the map's listener and stops the client the same way stopLocation does.
		mListener = null;
		if(aMapLocManager != null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	
	public void setNotifyLBSLocation(INotifyLBSLocation iNotifyLBSLocation) {
		this.iNotifyLBSLocation = iNotifyLBSLocation;
	}

	/**
	 * Replaces datas with the model's list and adds one marker for each entry whose lat and lng
	 * are both non-empty; entries without coordinates stay in datas without a marker. Non-numeric
	 * coordinates or level make the parse calls throw.
	 */
	public void setLoadingData(CarWashListModel carWashListModel) {
		if(carWashListModel != null) {
			this.datas = carWashListModel.getData();
			ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
			for (CarWashDatas data : datas) {
				if (data.getLat() != null && data.getLng() != null && 
						!data.getLat().equals("") && !data.getLng().equals("")) {
					LatLng latlng = new LatLng(Double.parseDouble(data.getLat()),Double.parseDouble(data.getLng()));
					String ratingData = "";
					// Five symbols, filled up to level: level 3 gives "★★★☆☆"; 5 or more gives all
					// filled, 0 or less all empty.
					int level = Integer.valueOf(data.getLevel());
					for (int i = 0; i < 5; i++) {
						if (i < level) {
							ratingData = ratingData + "★";
						} else {
							ratingData = ratingData + "☆";
						}
					}
					ratingData = ratingData + "|";
					
					List<CarWashProducts> product = data.getProduct();
					// Divided by 1000 for the km label, rounded to two places with Locale.US so
					// the '.' parses back: 1534 gives 1.53, 1500 gives "1.50" and then 1.5,
					// printed "1.5".
					double dis = data.getDis()/1000.0;
					dis = Double.parseDouble(String.format(Locale.US, "%.2f",dis));
					// No products give an empty price. When the first price is null, the second
					// product's price is used if one exists.
					ratingData = ratingData + (product.isEmpty() ? "" : product.get(0).getActualamt() == null && product.size() > 1 ? product.get(1).getActualamt():product.get(0).getActualamt());
					// Full snippet for level 3, price 25 and 1500: "★★★☆☆|25元起|距离1.5km".
					ratingData = ratingData + "元起" + "|距离";
					ratingData = ratingData + dis;
					ratingData = ratingData + "km"; 
					
					// Title is the store name, which onInfoWindowClick matches on.
					MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
							.position(latlng)
							.title(data.getStorename())
							.snippet(ratingData)
							.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.anjuke_icon_itis_position)))
							.perspective(true)             //透视效果(远小近大)
							.draggable(true);               
					
					markerOptionlst.add(markerOption);
				}
			}
			mAMap.addMarkers(markerOptionlst, false);
		}
	}
		
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default handling, which shows the info window.
		return false;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Every entry with the marker's name opens its own detail view; a null store name throws
		// here.
		for (CarWashDatas data : datas) {
			if (data.getStorename().equals(marker.getTitle())) {
				DetailInfoView detailView = new DetailInfoView();
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("carwash_detail_id", data);
				// Coordinates are parsed again from the strings that placed the marker.
				bundle.putDouble("carwash_detail_local_lat", Double.parseDouble(data.getLat()));
				bundle.putDouble("carwash_detail_local_lng", Double.parseDouble(data.getLng()));
				detailView.setArguments(bundle);
				replaceViewToStack(detailView);
			}
		}
	}

	/**
	 * 页面跳转
	 * @param fragment
	 */
	private void replaceViewToStack(Fragment fragment) {
		// Replaces the home content frame and adds the transaction to the back stack under the
		// class name, so Back returns to the map.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		
		// 设置切换动画
		fragmentTransaction.setCustomAnimations(
				R.anim.slide_in_left, R.anim.slide_out_left, 
				R.anim.slide_in_right, R.anim.slide_out_right);
				
				fragmentTransaction.replace(R.id.home_content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// Null here, because getInfoWindow supplies the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
	    // A fresh view on each call, so the appends in render start from the layout's own text.
	    View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.lbs_info_window, null);
	    render(marker, infoWindow);
	    return infoWindow;
	}
	
	/**
	 * Splits the snippet at its first and last '|': "★★★☆☆|25元起|距离1.5km" gives the rating "★★★☆☆",
	 * the price "25元起" and the distance "距离1.5km". A snippet with no '|' makes substring throw.
	 */
	public void render(Marker marker, View view) {
		//设置标题
	    String title = marker.getTitle();
	    TextView titleUi = ((TextView) view.findViewById(R.id.title));
	    if (title != null) {
	      SpannableString titleText = new SpannableString(title);
	      titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
	      titleUi.setTextSize(15);
	      titleUi.setText(titleText);
	    } else {
	      titleUi.setText("");
	    }
	    
	    //设置内容
	    String snippet = marker.getSnippet(); 
	    TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
	    if (snippet != null) {
	    	String rating = snippet.substring(0, snippet.indexOf('|'));
	    	String score = snippet.substring(snippet.indexOf('|') + 1, snippet.lastIndexOf('|'));
	    	String dis = snippet.substring(snippet.lastIndexOf('|') + 1);
		    
		    SpannableString ratingSpan = new SpannableString(rating);
		    ratingSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.yellow)), 0, ratingSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    SpannableString scoreSpan = new SpannableString(score);
		    scoreSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, scoreSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    SpannableString disSpan = new SpannableString(dis);
		    disSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, disSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    
		    // Rating and price go on the first line, separated by spaces, and the distance goes on
		    // the second.
		    snippetUi.append(ratingSpan);
		    snippetUi.append("           ");
		    snippetUi.append(scoreSpan);
		    snippetUi.append("\n");
		    snippetUi.append(disSpan);
	    } else {
	    	snippetUi.setText("");
	    }
	}
	
	/********************************************************
	 * 自定义商品排序    按价格字符串降序排序
	 ********************************************************/
	public class ProductComparator implements Comparator<CarWashProducts> { 
		/**
		 * Compares the prices as strings in descending order, not as numbers: "9" sorts before
		 * "10" because '9' is greater than '1', and a null price compares as "null".
		 */
		@Override
		public int compare(CarWashProducts DeviceNo1, CarWashProducts DeviceNo2) {
			String s1 = String.valueOf(DeviceNo1.getActualamt());
			String s2 = String.valueOf(DeviceNo2.getActualamt());
			return s2.compareTo(s1);
		}
	}
}
