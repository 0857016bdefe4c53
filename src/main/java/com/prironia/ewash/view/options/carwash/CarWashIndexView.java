/*
 * Hosts the car wash screen: one frame switches between a list fragment and a map fragment, while
 * the header offers back, view toggle and search. The current location comes from
 * application.cache when present, otherwise from an LbsLocation lookup whose callback stores it
 * and requests the car wash list through CarWashControl. Results come back through NotfiyDataList,
 * are cached and handed to the list view. onCreate empties the cache, so a newly created screen
 * always locates afresh, while a view rebuilt without a new onCreate can reuse the cached location
 * and list.
 */
package com.prironia.ewash.view.options.carwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.options.map.LbsLocation;
import com.prironia.ewash.view.options.map.LbsMapIndex;

/**
 * CarWashIndexView，洗车地图，以地图和列表展示
 * 
 */
public class CarWashIndexView extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		LbsLocation.NotifyLocation, CarWashControl.NotifyCarWashList {
	private BaseTopFragment headFragment;

	private CarWashControl carWashControl;
	private LbsLocation lbsLocation;
	/** 是否显示列表 */
	private boolean isShowList = true;
	/** 列表View和地图View */
	private CarWashListView carWashListView;
	private LbsMapIndex lbsMapView;
	private IconTextView loaclAddressText;
	/** 搜索界面 */
	private SearchView searchView;
	/** 经纬度 */
	private String lat, lng;

	/** 标记当前VIEW是否被销毁 */
	private boolean isDesdroy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carWashControl = new CarWashControl((EWashApplication) getActivity().getApplication());
		lbsLocation = new LbsLocation();
		clearCache();
	}

	@Override
	protected void setTitleFragment(BaseTopFragment topfragment, View.OnClickListener onClickListener) {
		// Stored for onClick's id checks. showListView uses views made in onCreateView, so this
		// must run after onCreateView.
		this.headFragment = topfragment;
		topfragment.setTitle(TopType.FUNCTIONS, topfragment.getDefaultBackIcon(), R.string.title_carwash, R.drawable.top_search_icon, R.drawable.top_map_icon, this);
		showListView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.carwash_detail_mapview, container, false);
		carWashListView = new CarWashListView();
		carWashListView.setCarWashIndexView(this);
		lbsMapView = new LbsMapIndex();
		loaclAddressText = (IconTextView) rootView.findViewById(R.id.carwash_map_LocalAddress);
		// The list fragment is placed before readLocalCache, which may set its location and push
		// cached data into it.
		replaceView(R.id.carwash_index_frame, carWashListView);
		readLocalCache();
		searchView = new SearchView(getActivity());
		searchView.setOnItemClickListener(this);
		return rootView;
	}

	public void reload() {
		// Restarts the location lookup; its notifyLocation callback refreshes the label, the cache
		// and the list.
		lbsLocation.onCreate(getActivity(), this, LbsLocation.LocalType.GEO);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == headFragment.getBackViewId()) {
			viewToBack();
		} else if (view.getId() == headFragment.getFunctionViewId()) {
			// isShowList tells which view the toggle opens next: true opens the list, false the
			// map. showListView clears it and showLBSView sets it, so each tap alternates.
			if (isShowList) {
				showListView();
			} else {
				showLBSView();
			}
		} else if (view.getId() == headFragment.getMenuViewId()) {
			searchView.show();
		}
	}

	private void showListView() {
		isShowList = false;
		// The list header carries search and map icons, while showLBSView's DETAIL header passes
		// only a list icon.
		headFragment.setTitle(TopType.FUNCTIONS, headFragment.getDefaultBackIcon(), R.string.title_carwash, R.drawable.top_search_icon, R.drawable.top_map_icon, this);
		replaceView(R.id.carwash_index_frame, carWashListView);
		loaclAddressText.setVisibility(View.GONE);
	}

	private void showLBSView() {
		isShowList = true;
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_carwash, R.drawable.top_list_icon, this);
		replaceView(R.id.carwash_index_frame, lbsMapView);
		loaclAddressText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checked in NotfiyDataList so list results arriving after destruction are dropped.
		isDesdroy = true;
	}

	@Override
	public void notifyLocation(String local, String lng, String lat) {
		loaclAddressText.getContentView().setText(local);
		// setLocal takes lat before lng, while this callback and saveLocalCache take lng first.
		carWashListView.setLocal(local, lat, lng);
		saveLocalCache(local, lng, lat);
		searchView.setLocalLatLng(lat, lng);
		// A new location always fetches the list for the new coordinates.
		carWashControl.getCarWashList(lat, lng, 0, null, 1, this, loadingDialog);
	}

	@Override
	public void notifyLocation(String province, String city, String lng, String lat) {
		// no use.
	}

	@Override
	public void NotfiyDataList(CarWashListModel carWashListModel) {
		// Null results are ignored; a cached list shown from readCacheData also passes through
		// here and is saved again.
		if (carWashListModel != null && !isDesdroy) {
			saveCarWashListCache(carWashListModel);
			carWashListView.setLoadingData(carWashListModel);
		}
	}

	/** 缓存当前定位地址 */
	private void saveLocalCache(String localString, String lng, String lat) {
		// Only a complete location is stored; this is also the only place that sets the lat and
		// lng fields used by onItemClick.
		if (localString != null && lng != null && lat != null) {
			this.lat = lat;
			this.lng = lng;
			application.cache.put("prironia_CacheLocalString", localString);
			application.cache.put("prironia_CacheLocalLAT", lat);
			application.cache.put("prironia_CacheLocalLNG", lng);
		}
	}

	/** 缓存洗车列表 */
	private void saveCarWashListCache(CarWashListModel carWashListModel) {
		application.cache.put("prironia_CacheCarWashData", carWashListModel);
	}

	/** 读取缓存内容 */
	private void readLocalCache() {
		String localString = application.cache.getAsString("prironia_CacheLocalString");
		String lat = application.cache.getAsString("prironia_CacheLocalLAT");
		String lng = application.cache.getAsString("prironia_CacheLocalLNG");
		// All three values must be cached to reuse the location; if any is missing, the loading
		// dialog shows and a fresh lookup starts.
		if (localString != null && lat != null && lng != null) {
			loaclAddressText.getContentView().setText(localString);
			carWashListView.setLocal(localString, lat, lng);
			readCacheData(lat, lng);
		} else {
			loadingDialog.showDialog();
			lbsLocation.onCreate(getActivity(), this, LbsLocation.LocalType.GEO);
		}
	}

	private void readCacheData(String lat, String lng) {
		CarWashListModel carWashListModel = (CarWashListModel) application.cache.getAsObject("prironia_CacheCarWashData");
		if (carWashListModel != null) {
			NotfiyDataList(carWashListModel);
		} else {
			carWashControl.getCarWashList(lat, lng, 0, null, 1, this, loadingDialog);
		}
	}

	private void clearCache() {
		// Removes every key this class writes, location and list alike.
		application.cache.remove("prironia_CacheLocalString");
		application.cache.remove("prironia_CacheLocalLAT");
		application.cache.remove("prironia_CacheLocalLNG");
		application.cache.remove("prironia_CacheCarWashData");
	}

	@Override
	public void notify(String search) {
		// The search text replaces the address label, and the list is requested with null
		// coordinates instead of the current location.
		loaclAddressText.getContentView().setText(search);
		carWashControl.getCarWashList(null, null, 0, null, 1, this, loadingDialog);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 洗车点跳转详情
		CarWashListModel.CarWashDatas carWashInfo = (CarWashListModel.CarWashDatas) parent.getAdapter().getItem(position);
		DetailInfoView detailInfoView = new DetailInfoView();
		Bundle bundle = new Bundle();
		bundle.putSerializable("carwash_detail_id", carWashInfo);
		// lat and lng stay null when the location came only from the cache, and the detail then
		// gets no coordinates; parseDouble throws on a non-numeric value.
		if (lat != null && lng != null) {
			bundle.putDouble("carwash_detail_local_lat", Double.parseDouble(lat));
			bundle.putDouble("carwash_detail_local_lng", Double.parseDouble(lng));
		}
		detailInfoView.setArguments(bundle);
		replaceViewToStackNoLogin(detailInfoView);
		// Closes the search view once the detail view has been handed off.
		searchView.dismiss();
	}

}
