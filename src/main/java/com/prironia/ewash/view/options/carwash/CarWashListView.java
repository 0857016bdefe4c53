/*
 * Shows car washes in a pull-to-refresh list that can be filtered by area and sorted through two
 * popup windows, and opens a detail screen when a row is tapped. Every list request goes through
 * CarWashControl with the current lat/lng, area, sort flag and page, and its result comes back to
 * NotfiyDataList, which fills the data list the adapter reads from. The host CarWashIndexView
 * pushes in the location through setLocal and ready lists through setLoadingData. The area names
 * come back separately through onResponse and extend areaList, which backs the area popup.
 */
package com.prironia.ewash.view.options.carwash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.options.carwash.adapter.CarWashIndexAdapter;
import com.prironia.ewash.view.options.carwash.weight.PopupWindowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashListView extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>
,CarWashControl.NotifyCarWashList,Response.Listener<JSONObject>,CompoundButton.OnCheckedChangeListener,PopupWindow.OnDismissListener {

	private PullToRefreshListView pullRefreshListView;
	private CarWashIndexAdapter adapter ;
	/**
	 * Shared by reference with the adapter, so it must be changed in place (clear/addAll) and
	 * followed by notifyDataSetChanged.
	 */
	private List<CarWashListModel.CarWashDatas> data = new ArrayList<>();

	private CheckBox groupCheck,starCheck;
	private PopupWindowView groupWindow,starWindow;
	//全部区域列表
	private List<String> areaList = new ArrayList<>();

	private CarWashIndexView carWashIndexView;

	private EWashApplication application;
	private CarWashControl carWashControl;

	private int page=1;
	//排序标识
	private int star = 1;
	/**
	 * Set by pull-down and cleared by pull-up; NotfiyDataList reads it to decide whether a result
	 * replaces the list or is appended to it.
	 */
	private boolean isRefresh = false;
	private String defaultArea;
	private String defaultStar;
	private TextView localTextView;
	private String lat, lng;
	private String local = "定位中...";

	@Override
	public void onCreate(Bundle savBedInstanceState){
		super.onCreate(savBedInstanceState);
		carWashControl = new CarWashControl((EWashApplication) getActivity().getApplication());
		application = (EWashApplication) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.carwash_list_index, container, false);
		initViews(rootView);
		initArea();
		return rootView;
	}

	//初始化区域
	private void initArea(){
		carWashControl.getCarWashArea(this);

		areaList.clear();
		areaList.add("全部区域");

		// Restores the last chosen filters; when nothing is stored, the labels fall back to "all
		// areas" and "distance".
		defaultArea = application.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_AREA);
		defaultStar = application.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_STAR);

		groupCheck.setText(defaultArea == null ? "全部区域" : defaultArea);
		starCheck.setText(defaultStar == null ? "距离" : defaultStar);

		groupWindow = new PopupWindowView(getActivity());
		groupWindow.onCreate(areaList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//选中筛选
				String area = (String) adapterView.getItemAtPosition(i);
				defaultArea = area;
				application.cache.put("prironia_CacheCarWashArea", area);

				groupCheck.setText(area);
				groupWindow.dismiss();
				// The list is emptied before the request, so the filtered result is added to an
				// empty list even when isRefresh is false.
				data.clear();
				page = 1;
				carWashControl.getCarWashList(lat,lng, 0, defaultArea, star, CarWashListView.this, null);
			}
		});
		groupWindow.setOnDismissListener(this);

		//排序点击
		starWindow = new PopupWindowView(getActivity());
		starWindow.onCreate(Arrays.asList(getResources().getStringArray(R.array.carwash_starlist)),new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String str = (String) adapterView.getItemAtPosition(i);
				defaultStar = str;
				application.cache.put("prironia_CacheCarWashStar", str);

				starCheck.setText(str);
				starWindow.dismiss();
				data.clear();
				page = 1;
				// Example: choosing "距离" sends star=1, and any other label sends star=2.
				if(str.equals("距离")){
					star = 1;
				}else{
					star = 2;
				}
				carWashControl.getCarWashList(lat,lng, 0, defaultArea, star, CarWashListView.this, null);
			}
		});
		starWindow.setOnDismissListener(this);
	}

	public void setCarWashIndexView(CarWashIndexView carWashIndexView){
		this.carWashIndexView = carWashIndexView;
	}

	private void initViews(View view){
		pullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.carwash_listindex_listview);
		//列表上拉下拉事件
		pullRefreshListView.setOnRefreshListener(this);
		// The (true,false) proxy sets the labels for the pull-down header, and (false,true) sets
		// them for the pull-up footer.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

		localTextView = (TextView) view.findViewById(R.id.carwash_index_address);
		localTextView.setText(local);
		ImageView relocal = (ImageView)view.findViewById(R.id.carwash_index_reLocal);
		relocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localTextView.setText(local);
				// setCarWashIndexView must have been called before this icon is tapped, because
				// the reload is delegated to the host view.
				carWashIndexView.reload();
			}
		});

		groupCheck = (CheckBox)view.findViewById(R.id.carwash_listindex_checkgroup);
		starCheck = (CheckBox)view.findViewById(R.id.carwash_listindex_checkstar);
		groupCheck.setOnCheckedChangeListener(this);
		starCheck.setOnCheckedChangeListener(this);

		final ListView listview = pullRefreshListView.getRefreshableView();
		adapter = new CarWashIndexAdapter(getActivity(), data);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);
	}

	@Override
	public  void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		// The item is taken from parent's adapter rather than the field, so the position stays
		// aligned with any header rows the pull-to-refresh list adds.
		CarWashListModel.CarWashDatas carWashDatas= (CarWashListModel.CarWashDatas)parent.getAdapter().getItem(position);
		DetailInfoView infoView = new DetailInfoView();
		Bundle args = new Bundle();
		args.putSerializable("carwash_detail_id", carWashDatas);
		// Coordinates are passed only when both are known; they must be numeric strings, or
		// parseDouble throws.
		if(lat != null && lng != null){
			args.putDouble("carwash_detail_local_lat", Double.parseDouble(lat));
			args.putDouble("carwash_detail_local_lng", Double.parseDouble(lng));
		}
		infoView.setArguments(args);
		replaceViewToStack(infoView);
	}

	private void replaceViewToStack(Fragment fragment) {
		// Replaces the home content frame and adds the change to the back stack under the detail
		// class name, so Back returns to this list.
		getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.home_content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		carWashControl.getCarWashList(lat,lng, 0, defaultArea, star, this, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Requests the current page and then advances it, so the first pull-up asks for page 1,
		// the next for page 2. Pull-down and filter changes always request page 0 and reset this
		// counter to 1.
		carWashControl.getCarWashList(lat,lng,page,defaultArea, star, this, null);
		page++;
	}

	@Override
	public void NotfiyDataList(CarWashListModel carWashListModel) {
		// The refresh indicator is stopped first, even for a null result, so a failed load does
		// not leave the header or footer spinning.
		if(pullRefreshListView != null){
			pullRefreshListView.onRefreshComplete();
		}
		// A null model or null data leaves the current list untouched.
		if(carWashListModel != null && carWashListModel.getData() != null){
			//下拉刷新时清空数据
			if(isRefresh){
				data.clear();
				adapter.notifyDataSetChanged();
			}
			data.addAll(carWashListModel.getData());
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores the coordinates used by every later request; if the views do not exist yet, initViews
	 * shows the stored text when they are built.
	 */
	public void setLocal(String local,String lat,String lng) {
		this.lat = lat;
		this.lng = lng;
		this.local = local;
		if(localTextView != null){
			localTextView.setText(local);
		}
	}

	public void setLoadingData(CarWashListModel carWashListModel) {
		// A list from the index view (cache, location or relocation) replaces the shown one.
		data.clear();
		page = 1;
		NotfiyDataList(carWashListModel);
	}

	//区域筛选数据
	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// Expects a "data" array of area names; each name is appended after the entries
				// already in the list, and the popup is refreshed with no selection.
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					areaList.add(array.getString(i));
					groupWindow.update(areaList, null);
				}
			}
		} catch (JSONException e) {}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Unchecking either box closes both popups and clears both boxes. setChecked only fires
		// this listener again when the state actually changes.
		if(!b){
			groupWindow.dismiss();
			starWindow.dismiss();
			starCheck.setChecked(false);
			groupCheck.setChecked(false);
		}
		switch (compoundButton.getId()){
			case R.id.carwash_listindex_checkgroup:
				if(b){
					// Unchecking the other box can cascade through the branch above and clear this
					// box too, so it is checked again explicitly before its popup opens.
					starCheck.setChecked(false);groupCheck.setChecked(true);
					groupWindow.show(groupCheck);
					// The popup gets the current selection along with the list, so the chosen
					// entry can be shown as selected.
					groupWindow.update(areaList, defaultArea);
				}
				break;
			case R.id.carwash_listindex_checkstar:
				if(b){
					groupCheck.setChecked(false);starCheck.setChecked(true);
					starWindow.show(starCheck);
					starWindow.update(Arrays.asList(getResources().getStringArray(R.array.carwash_starlist)),defaultStar);
				}
				break;
		}
	}

	@Override
	public void onDismiss() {
		starCheck.setChecked(false);
		groupCheck.setChecked(false);
	}
}
