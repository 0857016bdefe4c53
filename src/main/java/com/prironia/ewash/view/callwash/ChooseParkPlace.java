/*
 * Shows a map where the user picks the spot for a car wash. The first call to onCreateContextView
 * builds the views, sets up the map and sends two requests, one for the user's default car and one
 * for the wash order. Replies come back through onNetResponse. The order reply is stored in
 * callWash, and its address is geocoded with cityCode. onGeocodeSearched then puts a marker built
 * from that order at the first match. startLocal takes a single location fix, which supplies
 * cityCode, and gives up after five seconds. callWash must be set before a geocode result or an
 * item click arrives, because both read it.
 */
package com.prironia.ewash.view.callwash;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.weight.ProgressEditText;
import com.prironia.ewash.model.AddonProduct;
import com.prironia.ewash.model.CallCar;
import com.prironia.ewash.model.CallData;
import com.prironia.ewash.model.CallWash;
import com.prironia.ewash.model.DefaultCar;
import com.prironia.ewash.view.callwash.adapter.HorizontalListViewAdapter;
import com.prironia.ewash.view.callwash.weight.HorizontalListView;
import com.prironia.ewash.view.carwash.adapter.HistorySearchAdapter;
import com.prironia.ewash.view.carwash.inter.HistoryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseParkPlace extends BasicControlFragment implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnCameraChangeListener, LocationSource, AMap.InfoWindowAdapter,
		AMapLocationListener, Runnable,HistoryRecord,ProgressEditText.IProgressEditRequest,View.OnFocusChangeListener,GeocodeSearch.OnGeocodeSearchListener,AdapterView.OnItemClickListener {

	/**
	 * Kept across view recreations so that the views, map and requests are set up only once.
	 */
	private View rootView;
    private LayoutInflater inflater;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Non-null only while location updates are registered; stopLocation sets it back to null so
	 * startLocal can register again.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Last location fix; run() treats null here as "no fix arrived before the timeout".
	 */
	private AMapLocation aMapLocation;
	/**
	 * Posts this fragment as a Runnable to run the location timeout in startLocal.
	 */
	private Handler handler = new Handler();
	private AMap mAMap;
	private MapView mMapView;
	/**
	 * Held because mMapView.onCreate is called later, in findViews, not in onCreate.
	 */
	private Bundle savedInstanceState;
	/**
	 * Both strings keep their initial value until a location fix with extras replaces them;
	 * cityCode narrows the geocode query in searchResultShowMap.
	 */
	private String desc = "";
	private String cityCode = "";
	private PopupWindow popupWindow;
	private ProgressEditText progressEditText;
	private HistorySearchAdapter histroySearchAdapter;
	private TextView tv_privilege;
	/**
	 * Backing list shared with histroySearchAdapter, so changes to it show in historyListView
	 * after a refresh.
	 */
	private List<String> histroySearchData= new ArrayList<String>();
	private ListView search_matchresult_lv;
	private GeocodeSearch geocoderSearch;
	private GeocodeQuery geocodeQuery;
	/**
	 * Set only by the call_wash reply; setMarkToMap and onItemClick read it without a null check.
	 */
	private CallWash callWash;
	private HorizontalListView horizontalListView;
	private HorizontalListViewAdapter horizontalListViewAdapter;
	private ListView historyListView;
	private DefaultCar defaultCar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Created before any view exists, so searchResultShowMap can query at once; every result
		// is delivered to onGeocodeSearched.
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mMapView stays null until the first onCreateContextView, so each lifecycle call
		// forwarded to the map is guarded.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.setUseProgressFragment(false);
		// On later calls the cached view is detached from its old parent, because Android will not
		// add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.choose_parkplace, null);
			this.inflater = inflater;
			findViews();
			getDataFromServer();
		} else {
			// Reveals the content after a 200 ms delay, because setUseProgressFragment(false) and
			// the cached view skip the normal loading path.
			this.progressLoading();
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void getHistoryRecord() {
		
	}

	/**
	 * Both requests are sent without waiting for each other, so the replies can arrive in either
	 * order.
	 */
	private void getDataFromServer() {
		getDefaultCar();
		
		Map<String, Object> map = new HashMap<String, Object>();
		// The logged-in user's ID is sent under both "fid" and "id".
		map.put("fid", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("id", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("city", "北京");
		this.doPostRequestDESMapInfo("http://service.example/v2/urv.php?ac=visit&do=togo&mytype=1", map,EWashActivity.RequestType.call_wash);
	}

	private void getDefaultCar() {
		// The path is built from the user ID; the reply is handled by the default_car branch of
		// onNetResponse.
		this.doGetRequestV2("users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars/default", null, false,EWashActivity.RequestType.default_car);
	}

	private void progressLoading() {
		// The new Handler posts to the calling thread's looper, so setContentShown runs on the UI
		// thread when this is called from it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ChooseParkPlace.this.setContentShown(true);
			}
		}, 200);
	}
	
	private void findViews() {
		mMapView = (MapView) rootView.findViewById(R.id.map);
		progressEditText = (ProgressEditText)rootView.findViewById(R.id.search_edit);
		histroySearchAdapter = new HistorySearchAdapter(histroySearchData , inflater , getActivity());
		tv_privilege = (TextView)rootView.findViewById(R.id.tv_privilege);
		search_matchresult_lv = (ListView)rootView.findViewById(R.id.search_matchresult_lv);
		horizontalListView = (HorizontalListView)rootView.findViewById(R.id.horizon_listview);
		horizontalListView.setOnItemClickListener(this);
		
		historyListView = (ListView)rootView.findViewById(R.id.search_history);
		// The history list starts hidden; hide() hides it again if it becomes visible.
		historyListView.setVisibility(View.GONE);
		historyListView.setAdapter(histroySearchAdapter);
		
		progressEditText.SetSearchSavaHistoryRecord(this,false);
		progressEditText.setProgressListener(this);
		progressEditText.setfocusChnageListener1(this);
		// MapView needs its onCreate call before getMap, so this call must stay ahead of the map
		// setup below.
		mMapView.onCreate(savedInstanceState);

		mAMap = mMapView.getMap();
		// getMap can return null, and then all map settings and listeners are skipped.
		if (mAMap != null) {
			mAMap.setOnMarkerClickListener(this);
			mAMap.setOnInfoWindowClickListener(this);
			mAMap.setOnCameraChangeListener(this);
			mAMap.setLocationSource(this);
			mAMap.setMyLocationEnabled(true);
			mAMap.getUiSettings().setZoomControlsEnabled(false);
		    mAMap.getUiSettings().setMyLocationButtonEnabled(true);
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			mAMap.setInfoWindowAdapter(this);
			// Fixes the screen point (360, 300), in pixels, that the map uses as its centre.
			mAMap.setPointToCenter(360, 300);
		}
		setLoadingData();
	}
	
	@Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
		
		// The bottom frame is hidden. The top bar gets a title and a click listener that does
		// nothing.
		this.getFragmentManager().beginTransaction().hide(bottomfragment).commit();

		topfragment.setTopValues(R.string.please_choose_park_place, -1,-1, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}
	
	 public void startLocal() {
	        // The null check keeps repeated calls from registering twice. Updates come at most
	        // every 2000 ms or every 10 m, and run() is posted to fire 5000 ms later as a timeout.
	        if (aMapLocManager == null) {
	            aMapLocManager = LocationManagerProxy.getInstance(this.getActivity());
	            
	            aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
	            handler.postDelayed(this, 5000);
	        }
	    }

	
	public void setLoadingData(){
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		if (requestType == EWashActivity.RequestType.call_wash) {
			// The order reply is parsed with gson, then its first address line is sent to the
			// geocoder to place the marker.
			callWash = gson.fromJson(jsonObject.toString(), CallWash.class);
			searchResultShowMap(callWash.getData().getAddress().getAddress1());
			callWash.getData().getAddonProducts();
			horizontalListViewAdapter.notifyDataSetChanged();
		} else if (requestType == EWashActivity.RequestType.default_car) {
			defaultCar = gson.fromJson(jsonObject.toString(), DefaultCar.class);
		}		
	}

	private void searchResultShowMap(String addressName){
		// Asynchronous; an empty result list or a non-zero code is ignored in onGeocodeSearched.
		geocodeQuery = new GeocodeQuery(addressName, cityCode);
		geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
		
	}
	

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Returning false lets the map do its default marker handling instead of consuming the
		// click.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Stored so that each fix from onLocationChanged can be passed on to the map's my-location
		// layer.
		mListener = listener;
	}

	@Override
	public void deactivate() {

	}

    @Override
    public View getInfoWindow(final Marker marker) {

        // A fresh view is inflated for each marker. Because it is returned here, getInfoContents
        // is not used.
        View view = getActivity().getLayoutInflater().inflate(
    			R.layout.lbs_info_window, null);
        
        render(marker, view);
        
        return view;
    }


    private void render(final Marker marker, View view) {
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		
		// The fix goes to the map layer first, even if it is null.
		if (mListener != null) {
			mListener.onLocationChanged(aMapLocation);

		}
		if (aMapLocation != null) {
    		
    		this.aMapLocation = aMapLocation;
    		
           // "desc" and "citycode" are read from the fix's extras; without extras the previous
           // values stay.
           Bundle locBundle = aMapLocation.getExtras();
           if (locBundle != null) {
                desc = locBundle.getString("desc");
                cityCode = locBundle.getString("citycode");
            }
           
            // The first non-null fix ends location updates, so the fragment takes a single fix.
            stopLocation();
           
        }

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
	
	private void setMarkToMap(LatLng latlng) {
		
		CallData data = callWash.getData();
		CallCar car = data.getCar();
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		// The marker is centred on its point. The title shows the expected finish time; the
		// snippet joins model, colour and plate number with two spaces.
		MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng)
				.title("预计"+data.getDotime()+"完成洗车")
				.snippet(car.getVehicleModels()+"  "+car.getCarcolor()+"  "+car.getCarno())
				.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapDescriptorFactory.fromResource(
								R.drawable.anjuke_icon_itis_position).getBitmap()))
				.perspective(true).draggable(true);

		markerOptionlst.add(markerOption1);
		
		// The true flag moves the camera so the added marker is in view.
		mAMap.addMarkers(markerOptionlst, true);

	}

    @Override
    public void run() {
        // Runs 5000 ms after startLocal; it stops updates only if no fix has arrived, since a fix
        // already stops them itself.
        if (aMapLocation == null) {
            stopLocation();
        }
    }
    
    private void stopLocation(){
		
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulled even when it was already null, so startLocal can always create a new manager.
		aMapLocManager = null;
	}

	@Override
	public void save(String query) {
		Log.i("devtag", "save");
	}

	@Override
	public void finish() {
		Log.i("devtag", "finish");
	}

	@Override
	public void showView() {
		Log.i("devtag", "showView");
	}

	@Override
	public void hide() {
		if(historyListView.getVisibility()==View.VISIBLE)
		    {
		    	historyListView.setVisibility(View.GONE);
		    }
	}

	@Override
	public void NetRequest(String query,int gradeCategory, int gradeAcreage) {
		Log.i("devtag", "NetRequest");
	}

	@Override
	public void editClear() {
		Log.i("devtag", "editClear");
	}

	@Override
	public void textAfterChangedRequest(String keywork) {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Code 0 is taken as success. If the search returns, say, three matches, only index 0 is
        // placed on the map.
        if (rCode == 0) {  
            if (result != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);  
            	Log.i("devtag", "onGeocodeSearched");
        		LatLonPoint latLonPoint=address.getLatLonPoint();
        		double lat_touch=latLonPoint.getLatitude();
        		double lon_touch=latLonPoint.getLongitude();
        		LatLng latlng_touch=new LatLng(lat_touch,lon_touch);
        		setMarkToMap(latlng_touch);
            }
            
        }
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the order's add-on list directly. The item's selected flag is flipped,
		// then the list and price are refreshed.
		AddonProduct addonProduct = callWash.getData().getAddonProducts().get(position);
		if(addonProduct.isIsselected()){
			addonProduct.setIsselected(false);
		}else{
			addonProduct.setIsselected(true);
		}
		horizontalListViewAdapter.notifyDataSetChanged();
		calcPayPrice();
	}

	private void calcPayPrice() {
		
	}
}
