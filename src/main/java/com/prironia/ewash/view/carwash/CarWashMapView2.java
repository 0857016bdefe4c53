/*
 * Acts as the view half of a map screen whose logic sits in CarWashMapPresenterImpl: the fragment
 * hands the presenter its MapView and reacts to CarWashMapIndexNotify callbacks. Stores arrive in
 * the arguments under "data" and are passed to the presenter once localInfo reports the location.
 * Nearby and search requests built by the presenter are sent from here. Their replies go back
 * through presenter.onNetResponse, which calls getCarWashList or getSearchData. Both the top back
 * view and the back key release the presenter before leaving, and the host must be an
 * OptionsActivity because the fragment registers itself there for key events.
 */
package com.prironia.ewash.view.carwash;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.ui.animation.HeartbeatAnimation;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.carwash.notify.CarWashMapIndexNotify;
import com.prironia.ewash.view.carwash.presenter.CarWashMapPresenter;
import com.prironia.ewash.view.carwash.presenter.CarWashMapPresenterImpl;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarWashMapView2 extends BasicControlFragment implements
		View.OnClickListener, CarWashMapIndexNotify, OptionsActivity.KeyDownListener {
	private LinearLayout carwashMap_index_search;
	// 当前定位
	private double current_lat;
	private double current_lng;
	/**
	 * Last address reported by getAddress; navClick passes it to the presenter's route request.
	 */
	private String current_cameraAddress;
	private Bundle savedInstanceState;
	private View rootView;
	private List<CarWashDatas> datas = new ArrayList<CarWashListModel.CarWashDatas>();
	private MapView mMapView;
	private ImageView markerIv;
	private String desc;
	private String cityCode;
	/**
	 * Created in findViews, so every presenter call here assumes the view has been built at least
	 * once.
	 */
	private CarWashMapPresenter presenter;
	private TextView carwash_index_address;
	private EWashSearchView2 searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// Requires arguments holding a serialized list under "data", and an OptionsActivity host;
		// otherwise these lines throw. The list is re-read even when the root view is reused.
		Bundle bundle = getArguments();
		OptionsActivity activity = (OptionsActivity) getActivity();
		activity.registKeyListener(this);
		datas = (List<CarWashDatas>) bundle.getSerializable("data");
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_index_map, null);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void progressLoading() {
		new Handler().postDelayed(new Runnable() {

			public void run() {
				setContentShown(true);
			}
		}, 200);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_carwash, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.top_back_view:
							release();
							viewToBack();
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		presenter.onNetResponse(jsonObject, requestType);
	}

	/**
	 * The presenter is created first and gets the map after MapView.onCreate. Location starts
	 * last, so localInfo finds the presenter and the views ready.
	 */
	private void findViews() {
		presenter = new CarWashMapPresenterImpl(this);
		mMapView = (MapView) rootView.findViewById(R.id.map);
		carwashMap_index_search = (LinearLayout) rootView
				.findViewById(R.id.carwashMap_index_search);
		carwash_index_address = (TextView) rootView
				.findViewById(R.id.carwash_index_address);
		markerIv = (ImageView) rootView.findViewById(R.id.lbs_marker_image);
		carwashMap_index_search.setOnClickListener(this);
		mMapView.onCreate(savedInstanceState);
		presenter.seetingMapView(this, mMapView);
		presenter.startLocal();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.carwashMap_index_search) {
			presenter.initSearchView();
		}
	}

	@Override
	public void getFragment() {
		presenter.setSearchCallBack(this);
	}

	@Override
	public void getNearLocatin(Map<String, Object> map) {
		doPostRequestDESMapInfo(
				"http://api.server.example/v2/urv.php?ac=store&do=near&mytype=1",
				map, EWashActivity.RequestType.carwash_list);
	}

	@Override
	public void showIndexSearchView(EWashSearchView2 searchview) {
		if (searchview != null) {
			this.searchView = searchview;
			searchView.show();
			searchView.setDataListViewBackGround(getActivity().getResources()
					.getDrawable(R.drawable.weight_backgroud));
		}
	}

	@Override
	public void localInfo(String desc, String cityCode, double lat, double lng) {
		carwash_index_address.setText(desc);
		current_lat = lat;
		current_lng = lng;
		this.desc = desc;
		this.cityCode = cityCode;
		presenter.setDataToMap(desc, cityCode, datas);
	}

	public void setMapData(List<CarWashDatas> listDatas) {
		datas = listDatas;
	}

	@Override
	public void showAnimation(double lat, double lng) {
		HeartbeatAnimation.getInstance().playHeartbeatAnimation(markerIv);
		presenter.getAddressInfo(lat, lng);
		presenter.hideSoftInput(this,rootView);
	}

	@Override
	public void getCarWashList(CarWashListModel carWashListModel) {
		presenter.setDataToMap(carWashListModel.getData());
	}

	@Override
	public void InfoWindowClick(CarWashDatas carWashDatas) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("carWashDatas", carWashDatas);
		bundle.putDouble("current_lat", current_lat);
		bundle.putDouble("current_lng", current_lng);
		toIntentViewNoLogin(788594690, bundle);
	}

	@Override
	public void navClick(double lat, double lng) {
		presenter.toNav(current_lat, current_lng, lat, lng,
				current_cameraAddress, this, loadingDialog, 2);
	}

	@Override
	public void getAddress(String formatAddress) {
		carwash_index_address.setText(formatAddress);
		current_cameraAddress = formatAddress;
	}

	@Override
	public void getSearchRequest(Map<String, Object> map) {
		// Adds the located position to the presenter's map, so search results are placed relative
		// to the fix; the reply returns as carwash_search.
		map.put("lat", current_lat);
		map.put("lng", current_lng);
		doPostRequestDESMapInfo(
				"http://api.server.example/v2/urv.php?ac=store&do=search&mytype=1",
				map, EWashActivity.RequestType.carwash_search);
	}

	@Override
	public void getSearchData(CarWashListModel carWashListModel) {
		presenter.notifySearch(carWashListModel);
	}

	@Override
	public void searchItemClick(CarWashDatas carWashDatas) {
		presenter.moveMap(carWashDatas);
	}

	@Override
	public void historyHistoryItemClick(HistoryRecordModel historyRecordModel) {
		searchView.setText(historyRecordModel.getText());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			release();
			viewToBack();
			flag = true;
		}
		return flag;
	}

	private void release() {
		presenter.release();
	}

	/**
	 * Forwards lifecycle events to the MapView set in findViews, so they assume the view has been
	 * created.
	 */
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
