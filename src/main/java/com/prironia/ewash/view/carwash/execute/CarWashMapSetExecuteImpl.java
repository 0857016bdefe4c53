/*
 * Drives an AMap map for a car wash screen by wiring its camera, marker and info-window listeners,
 * running a one-shot location request, reverse-geocoding points and drawing car wash markers, with
 * results reported to a CarWashMapViewNotify. initMapView must run before the other calls because
 * it sets mAMap, fragment and geocodeSearch. Each marker snippet packs rating, price, distance,
 * area and list index joined by "@", which render and onInfoWindowClick split apart again. Flags
 * set by onMarkerClick and moveMap decide whether a finished camera move requests nearby results.
 */
package com.prironia.ewash.view.carwash.execute;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixrivia.developer.sdk.view.weight.blurimage.blurUtils;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.model.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.CarWashListModel.CarWashProducts;
import com.prironia.ewash.view.carwash.notify.CarWashMapViewNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图操作实现类
 * 
 */
public class CarWashMapSetExecuteImpl implements CarWashMapSetExecute {
	private MapView mapView;
	private BasicControlFragment fragment;
	private AMap mAMap;
	private CarWashMapViewNotify carwashMapViewNotify;
	private LocationManagerProxy aMapLocManager = null;
	private OnLocationChangedListener mListener;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private GeocodeSearch geocodeSearch;
	private List<CarWashDatas> listDatas;
	/**
	 * Posts this object as a Runnable 5 seconds after onLocal starts updates, acting as the
	 * location timeout.
	 */
	private Handler handler = new Handler();
	/**
	 * Written only on the first accepted camera-finish event, so later events are compared against
	 * that first timestamp.
	 */
	private long time;
	private boolean isfristCamerChanged = true;
	/**
	 * Set by onMarkerClick so the camera move that follows a marker tap skips the nearby request.
	 */
	private boolean isMarkClick = false;
	/**
	 * Set by moveMap so the camera move it causes only animates and does not request nearby
	 * results.
	 */
	private boolean isOnlyMove = false;

	public CarWashMapSetExecuteImpl(CarWashMapViewNotify carwashMapViewNotify) {
		this.carwashMapViewNotify = carwashMapViewNotify;
	}

	@Override
	public void initMapView(BasicControlFragment fragment, MapView mMapView) {
		this.fragment = fragment;
		this.mapView = mMapView;
		// Setup runs once per map object; later calls just swap fragment and mapView, unless
		// release has set mAMap to null.
		if (null == mAMap) {
			mAMap = mMapView.getMap();
			mAMap.setOnMarkerClickListener(this);
			mAMap.setOnInfoWindowClickListener(this);
			mAMap.setOnCameraChangeListener(this);
			mAMap.getUiSettings().setMyLocationButtonEnabled(false);
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			mAMap.setInfoWindowAdapter(this);
			geocodeSearch = new GeocodeSearch(fragment.getActivity());
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
	}

	@Override
	public void onCameraChange(CameraPosition camerPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition camerPosition) {
		LatLng me = camerPosition.target;
		double latitude = me.latitude;
		double longitude = me.longitude;
		// Events within 400 ms of the first accepted one are dropped; time starts at 0, so the
		// first event always passes.
		if (System.currentTimeMillis() - time > 400) {
			if (isfristCamerChanged) {
				time = System.currentTimeMillis();
				carwashMapViewNotify.showAnimation(latitude, longitude);
				isfristCamerChanged = false;
			} else {
				// isMarkClick is consumed here: the move triggered by a tap is ignored once and
				// the flag resets.
				if (isMarkClick) {
					isMarkClick = false;
				} else {
					if (isOnlyMove) {
						Log.i("devlog", "地图移动完成");
						carwashMapViewNotify.showAnimation(latitude, longitude);
						isOnlyMove = false;
					} else {
						Log.i("devlog", "请求网络onCameraChangeFinish  CARWASHMAP.");
						// Note that longitude is passed before latitude here, unlike
						// showAnimation.
						carwashMapViewNotify.getNearResult(0, longitude,latitude);
						carwashMapViewNotify.showAnimation(latitude, longitude);
					}
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a full formatted address produces a notification; any other result is
		// dropped silently.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String regeocodeResult = "";
				regeocodeResult = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				carwashMapViewNotify.notifyAddress(regeocodeResult);
			}
		}
	}

	@Override
	public void setPoint(int status) {
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;

	}

	@Override
	public void deactivate() {
		mListener = null;
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null) {
			// Forwards the fix to the map layer before storing it, so the blue dot appears even
			// when the extras are missing.
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
		}
		if (amapLocation != null) {
			// A non-null value here tells run that a fix arrived before the timeout.
			aMapLocation = amapLocation;
			Bundle locBundle = amapLocation.getExtras();
			if(locBundle != null){
				String desc = locBundle.getString("desc");
				String cityCode = locBundle.getString("citycode");
				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();
				carwashMapViewNotify.localInfo(desc,cityCode,latitude,longitude);
			}
			// Updates stop after the first fix, so a single location is reported per onLocal call.
			this.stopLocation();

		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		Log.i("devlog", "stopLocation..");
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * 初始定位
	 */
	@Override
	public void onLocal() {
		// Uses mAMap and fragment, so initMapView must have run first.
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.setMyLocationEnabled(true);// 设置定位蓝点
		// The null check stops a second manager being created while one is active; updates are
		// requested every 2000 ms or 10 m.
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(fragment
					.getActivity());
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			handler.postDelayed(this, 5000);
		}
	}

	@Override
	public void searchMapMoveToPoint(String poiTitle, String poiAddress) {
	}

	@Override
	public void run() {
		// If no fix has arrived by the 5 second timeout, updates are stopped.
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	@Override
	public void setDataToMap(String city,String searchKey, List<CarWashDatas> listData){
		setLoadingData(listData);
	}
	public void setLoadingData(List<CarWashDatas> listData){
		SetLoadData(listData);
	}
	private void SetLoadData(List<CarWashDatas> listData) {
		// Clears all markers first, and listDatas is replaced so snippet indexes refer to this
		// list.
		mAMap.clear();
		listDatas = listData;
		int count = 0;
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		for (CarWashDatas data : listData) {
			// Items without both coordinates get no marker but still advance count.
			if (data.getLat() != null && data.getLng() != null && !data.getLat().equals("") && !data.getLng().equals("")) {
				LatLng latlng = new LatLng(Double.parseDouble(data.getLat()),
						Double.parseDouble(data.getLng()));
				String snipptData = "";
				// A non-numeric level throws here; for example level 3 yields ★★★☆☆, and any level
				// of 5 or more yields five filled stars.
				int level = Integer.valueOf(data.getLevel());
				for (int i = 0; i < 5; i++) {
					if (i < level) {
						snipptData += "★";
					} else {
						snipptData += "☆";
					}
				}
				// The snippet splits into index 0 stars, 1 price plus 元起, 2 距离 plus km, 3 area and
				// 4 list index.
				snipptData +="@";
				List<CarWashProducts> product = data.getProduct();
				// getDis is divided by 1000 and shown in km; for example 2350 becomes 2.35 before
				// FormatUtils formatting.
				double dis = Double.parseDouble(FormatUtils
						.formatDouble(data.getDis() / 1000.0));
				String area = data.getArea();
				// Uses the first product's amount, falling back to the second product's when it is
				// null and a second product exists.
				snipptData += product.isEmpty() ? null : product.get(0).getActualamt() == null
						&& product.size() > 1 ? product
						.get(1).getActualamt() : product.get(0).getActualamt();
				// An empty product list appends the text null, because concatenating a null
				// reference gives that word.
				snipptData += "元起@距离";
				snipptData += dis;
				snipptData += "km";
				snipptData += "@";//记录区域
				snipptData += area;
				snipptData += "@"; //记录标记的位置，在listData的index
				snipptData += count;
				MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
						.position(latlng).title(data.getStorename())
						.snippet(snipptData)
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapDescriptorFactory.fromResource(R.drawable.carwash_local_address).getBitmap()))
						.perspective(true).draggable(true);
				
				markerOptionlst.add(markerOption);
			}
			count++;
		}
		// All markers are added in one call after the loop.
		mAMap.addMarkers(markerOptionlst, false);
	}
	/**
	 * 地图
	 */
	@Override
	public void setDataToMap(List<CarWashDatas> Data) {
		SetLoadData(Data);
	}

	@Override
	public void onInfoWindowClick(Marker mark) {
		String snippt = mark.getSnippet();
		// Field 4 is the list index written in SetLoadData; it is valid only while listDatas is
		// the list those markers were built from.
		String postionstr = snippt.split("@")[4];
		int positon = Integer.parseInt(postionstr);
		CarWashDatas carWashDatas = listDatas.get(positon);
		carwashMapViewNotify.NotifyInforWindowClick(carWashDatas);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated for each info window, then blurred and filled by render.
		View infoWindow = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.lbs_info_window, null);
		View frameView  = infoWindow.findViewById(R.id.fram_lbs);
		View liner  = infoWindow.findViewById(R.id.ll_bubble);
		blurUtils.applyBlur(fragment.getActivity(), frameView, liner, 4f, 40f);
		render(marker, infoWindow);
		return infoWindow;
	}

	public void render(final Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		TextView info_tv_start = ((TextView) view.findViewById(R.id.info_tv_start));
		TextView info_tv_dis = ((TextView) view.findViewById(R.id.info_tv_dis));
		Button btn_nav = ((Button) view.findViewById(R.id.map_btn_nav));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText
					.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		if (snippet != null) {
			// Fields 0, 2 and 3 are shown; rating goes to its own view, area and distance share
			// one line.
			String[] snipptData = snippet.split("@");
			String rating = snipptData[0];
			String s = snipptData[1];
			String dis = snipptData[2];
			String area = snipptData[3];
			info_tv_start.setText(rating);
			info_tv_dis.setText(area + "   " + dis);
		}
		// The button reports the marker position rather than the stored lat and lng strings.
		btn_nav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng latLng = marker.getPosition();
				double latitude = latLng.latitude;
				double longitude = latLng.longitude;
				carwashMapViewNotify.notifyNavInfo(latitude, longitude);
			}
		});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the default click handling to the map; the flag suppresses the
		// next nearby request.
		isMarkClick= true;
		return false;
	}

	@Override
	public void getAddressInfo(double latitude, double longitude) {
		// The address arrives later in onRegeocodeSearched, which appends 附近 and passes it to
		// notifyAddress.
		LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
		getAddress(latLonPoint);
	}
	
	private void getAddress(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

	}
	@Override
	public void moveMap(CarWashDatas carWashDatas) {
		// Set before moveCamera so the resulting camera-finish event sees it and only animates.
		isOnlyMove = true;
		LatLng latlng = new LatLng(Double.parseDouble(carWashDatas.getLat()), Double.parseDouble(carWashDatas.getLng()));
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
		List<CarWashDatas> listz = new ArrayList<CarWashDatas>();
		listz.add(carWashDatas);
		// Leaves a single marker, so its snippet index is 0 and listDatas now holds this one item.
		SetLoadData(listz);
	}

	@Override
	public void release() {
		// mAMap becomes null, so any later map call needs initMapView first, which then rebuilds
		// listeners.
		mAMap.clear();
		mAMap = null;
		mapView.onDestroy();
		mapView = null;
	}
}
