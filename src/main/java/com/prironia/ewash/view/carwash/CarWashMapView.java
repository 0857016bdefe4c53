/*
 * Shows car wash stores as markers on an AMap map, takes one location fix, and reloads nearby
 * stores when the user pans the camera. The root view is inflated once and reused. findViews wires
 * the map callbacks, starts location and draws markers from datas. The first fix, or a 5-second
 * timeout run through this Runnable, ends the location session. Each finished camera move that is
 * not caused by a marker click posts a nearby-store request. onNetResponse then replaces datas,
 * clears the map and redraws it, and an info window click opens the matching store's detail view.
 */
package com.prironia.ewash.view.carwash;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.CarWashListModel.CarWashProducts;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarWashMapView extends BasicControlFragment implements Runnable,
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.InfoWindowAdapter,
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
	/**
	 * Main-thread handler that posts this fragment as a Runnable, so run() acts as the location
	 * timeout; onPause removes it.
	 */
	private Handler handler = new Handler();
	private AMap mAMap;
	private MapView mMapView;
	/**
	 * Supplied by the map through activate and cleared in deactivate; each fix is forwarded to it
	 * so the map can draw the user's position.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Null means no location session is running; startLocal uses this to avoid registering twice,
	 * and stopLocation resets it.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first fix arrives; run() and onResume check it to decide whether
	 * location is still needed.
	 */
	private AMapLocation aMapLocation;
	private GeocodeSearch geocoderSearch;
	private GeocodeQuery geocodeQuery;
	private LinearLayout carwashMap_index_search;
	private Bundle savedInstanceState;
	private View rootView;
	/**
	 * Stores behind the current markers; onInfoWindowClick searches this list by store name.
	 */
	private List<CarWashDatas> datas = new ArrayList<CarWashListModel.CarWashDatas>();
	/**
	 * Camera centre of the last finished move that was recorded; a new request is sent only when
	 * the centre differs from it.
	 */
	private double current_latitude;
	private double current_longitude;
	private String desc = "";
	private String cityCode = "";
	/**
	 * The first finished camera move after creation only records the centre and sends no request.
	 */
	private boolean isFristCamerChanged = true;
	/**
	 * Set by onMarkerClick and cleared at the end of every onCameraChangeFinish, so it suppresses
	 * the request for exactly one camera change.
	 */
	private boolean isMarkClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// The view is kept across view recreation; a reused view must first be detached from its
		// old parent, because Android throws if a view with a parent is added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_index_map, null);
			findViews();
		} else {
			progressLoading();
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Shows the content 200 ms after a reused view is returned; the Handler binds to the calling
	 * thread, which here is the UI thread.
	 */
	private void progressLoading() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setContentShown(true);
			}
		}, 200);
	}

	private void findViews() {
		mMapView = (MapView) rootView.findViewById(R.id.map);
		carwashMap_index_search = (LinearLayout) rootView
				.findViewById(R.id.carwashMap_index_search);
		carwashMap_index_search.setOnClickListener(this);
		// MapView.onCreate must run before getMap, because the map needs the saved state to
		// initialise.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		if (mAMap != null) {
			mAMap.setOnMarkerClickListener(this);
			mAMap.setOnInfoWindowClickListener(this);
			mAMap.setOnCameraChangeListener(this);
			mAMap.setLocationSource(this);
			mAMap.setMyLocationEnabled(true);
			mAMap.getUiSettings().setMyLocationButtonEnabled(true);
			// Starts at zoom level 14 before any fix, so the first location does not change the
			// zoom.
			CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(14);
			mAMap.moveCamera(zoomTo);
			mAMap.setInfoWindowAdapter(this);
		}
		// Markers are drawn from whatever datas already holds, for example a list given through
		// setMapData before the view was created.
		startLocal();
		setLoadingData();
	}

	// 启动定位
	public void startLocal() {
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(getActivity());
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			handler.postDelayed(this, 5000);
		}
	}

	/**
	 * Unregisters, releases the manager and nulls it, so a later startLocal can open a new
	 * session.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// Hides the bottom bar; the top bar's back view goes back, and its menu view swaps this
		// map for CarWashIndexView.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_carwash, R.drawable.top_list_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.top_back_view:
							viewToBack();
							break;
						case R.id.top_menu_view:
							replaceView(new CarWashIndexView());
							break;
						default:
							break;
						}
					}
				});
	}

	public void setMapData(List<CarWashDatas> listDatas) {
		datas = listDatas;
	}

	public void setLoadingData() {
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		// Stores with a null or empty lat or lng get no marker. A non-numeric level makes
		// Integer.valueOf throw.
		for (CarWashDatas data : datas) {
			if (data.getLat() != null && data.getLng() != null
					&& !data.getLat().equals("") && !data.getLng().equals("")) {
				LatLng latlng = new LatLng(Double.parseDouble(data.getLat())
						, Double.parseDouble(data.getLng()));
				String ratingData = "";
				int level = Integer.valueOf(data.getLevel());
				// Builds five stars, filled up to level: a level of 3 gives ★★★☆☆, and 0 or less
				// gives five empty stars.
				for (int i = 0; i < 5; i++) {
					if (i < level) {
						ratingData += "★";
					} else {
						ratingData += "☆";
					}
				}
				ratingData += "@";

				List<CarWashProducts> product = data.getProduct();
				// getDis is divided by 1000 and labelled km: 2500 becomes 2.5 before FormatUtils
				// formats it.
				double dis = (double) data.getDis() / 1000;
				dis = Double.parseDouble(FormatUtils.formatDouble(dis));
				String area = data.getArea();

				// The snippet is packed as rating@price@distance@area, and render() splits it on
				// "@" by position. A "@" inside the price or area would shift every later field.
				// The price comes from the first product, or from the second when the first has no
				// amount. An empty list leaves the price blank; otherwise it needs one or two entries.
				ratingData = ratingData
						+ (product.isEmpty() ? "" : product.get(0).getActualamt() == null ? product.get(
								1).getActualamt() : product.get(0)
								.getActualamt()) + "元起@距离" + dis + "km@" + area;
				// The icon is centred on the position. The title carries the store name that
				// onInfoWindowClick matches on.
				MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
						.position(latlng)
						.title(data.getStorename())
						.snippet(ratingData)
						.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapDescriptorFactory
										.fromResource(
												R.drawable.anjuke_icon_itis_position)
										.getBitmap())).perspective(true)
										.draggable(true);
				markerOptionlst.add(markerOption1);
			}
		}
		// The false flag leaves the camera where it is, so redrawing does not move the map and
		// trigger another fetch.
		mAMap.addMarkers(markerOptionlst, false);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		// Only code 0 with a carwash_list request type refreshes the map; -1 shows the server
		// message, and other codes are ignored. A missing field is caught and only logged.
		if (jsonObject != null) {
			try {
				if (jsonObject.getInt("code") == 0) {
					if (requestType == EWashActivity.RequestType.carwash_list) {
						datas.clear();
						CarWashListModel carWashListModel = gson.fromJson(
								jsonObject.toString(), CarWashListModel.class);
						datas.addAll(carWashListModel.getData());
						setMapData(datas);
						// Clears the old markers before redrawing, so repeated fetches do not
						// stack them.
						mAMap.clear();
						setLoadingData();
					}
				} else if (jsonObject.getInt("code") == -1) {
					Toast.makeText(basicActivity,
							jsonObject.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
		if (location != null) {

			aMapLocation = location;
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
				cityCode = locBundle.getString("citycode");
			}
			stopLocation();
		}
	}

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

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.i("devlog", "onMarkerClick..");
		isMarkClick = true;
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		for (CarWashDatas data : datas) {
			if (data.getStorename().equals(marker.getTitle())) {
				CarWashDetailView carWashDetailView = new CarWashDetailView();
				carWashDetailView.setCarWashModel(data, data.getLat(),
						data.getLng());
				replaceViewToStack(carWashDetailView);
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(this);
		stopLocation();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		if (aMapLocation == null) {
			startLocal();
		}
	}

	@Override
	public void onCameraChange(CameraPosition camerPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition camerPosition) {
		LatLng target = camerPosition.target;
		final double latitude = target.latitude;
		final double longitude = target.longitude;
		Log.i("devlog", "onCameraChangeFinish:" + latitude + ":" + longitude);
		if (isFristCamerChanged) {
			current_latitude = latitude;
			current_longitude = longitude;
			isFristCamerChanged = false;
		} else {
			if (current_latitude != latitude || current_longitude != longitude) {
				if (!isMarkClick) {
					current_latitude = latitude;
					current_longitude = longitude;
					doNetGetList(0, longitude, latitude);
				}
			}
		}
		isMarkClick = false;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.lbs_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Also ends any running location session, with the same steps as stopLocation.
	 */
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
	 * Shows the title in black at 15 sp, then splits the snippet built by setLoadingData. Index 0
	 * fills the rating view; the area and the distance text go to the second view.
	 */
	public void render(final Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		final TextView info_tv_start = (TextView) view
				.findViewById(R.id.info_tv_start);
		TextView info_tv_dis = (TextView) view.findViewById(R.id.info_tv_dis);
		Button btn_nav = (Button) view.findViewById(R.id.map_btn_nav);
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		if (snippet != null) {
			String[] snipptData = snippet.split("@");
			String rating = snipptData[0];
			String s = snipptData[1];
			String dis = snipptData[2];
			String area = snipptData[3];

			info_tv_start.setText(rating);
			info_tv_dis.setText(area + "   " + dis);
		}

		btn_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LatLng latLng = marker.getPosition();
				double latitude = latLng.latitude;
				double longitude = latLng.longitude;
			}
		});
	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocation();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	private void searchResultShowMap(String searchData) {
		// Geocodes the text within the city code read from the last fix; the result arrives in
		// onGeocodeSearched.
		geocodeQuery = new GeocodeQuery(searchData, cityCode);
		geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 is treated as success, and only the first returned address is read.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * Asks for page pageNum of 10 stores near the given point, with sort "1" and a fixed
	 * URL-encoded city. The reply comes back through onNetResponse as carwash_list.
	 */
	private void doNetGetList(int pageNum, double longitude, double latitude) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lng", longitude);
		map.put("lat", latitude);
		map.put("page", pageNum + "");
		map.put("num", "10");
		map.put("city", URLEncoder.encode("北京"));
		map.put("sort", "1");
		doPostRequestDESMapInfo(
				"http://api.server.example/v2/urv.php?ac=store&do=near&mytype=1",
				map, EWashActivity.RequestType.carwash_list);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.carwashMap_index_search:
			break;
		default:
			break;
		}
	}
}
