/*
 * Shows a pull-to-refresh list of car wash stores near the user's located position, filtered by an
 * area popup and ordered by a sort popup, plus a keyword search overlay with a saved search
 * history. On first creation the fragment builds both popups, requests the area and sort options,
 * then starts location, whose callback loads the first page of stores. Every list reload goes
 * through doNetGetList, and every reply arrives in onNetResponse, where it is dispatched by
 * request type. The data and searchData lists are shared with their adapters, so they are changed
 * in place and followed by notifyDataSetChanged. The filter choices and coordinates live in fields
 * that each later request reads.
 */
package com.prironia.ewash.view.carwash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.framework.utils.SharePerferenceUtil;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.framework.weight.PopupWindowView;
import com.prironia.ewash.model.AreaModel;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.model.StartModel;
import com.prironia.ewash.view.carwash.adapter.CarWashIndexAdapter;
import com.prironia.ewash.view.carwash.presenter.CarWashIndexPresenter;
import com.prironia.ewash.view.carwash.viewInterfac.CarWashIndexViewCallBack;
import com.prironia.ewash.view.searchview.EWashSearchView2;
import com.prironia.ewash.view.searchview.inter.SearchViewCallBack;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * @功能:洗车店列表
 *
 */
public class CarWashIndexView extends BasicControlFragment implements CompoundButton.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PopupWindow.OnDismissListener, View.OnClickListener,AdapterView.OnItemClickListener,CarWashIndexViewCallBack,
     SearchViewCallBack {
	
	/**
	 * Inflated once and kept, so a recreated view reuses the same widgets, list contents and
	 * popups instead of loading them again.
	 */
	private View rootView;
	private CarWashIndexAdapter adapter;
	private TextView addressTextView;
	private CarWashIndexPresenter carWashIndexPresenter;
	
	private PopupWindowView areaWindow, starWindow;
	private CheckBox groupCheck, starCheck;
	private List<String> areaList = new ArrayList<String>();
	private List<String> starList = new ArrayList<String>();
	/**
	 * Backing list of the main adapter. It is cleared on relocation, on a filter change and on a
	 * pull-down refresh, and appended to by each list response.
	 */
	private List<CarWashListModel.CarWashDatas> data = new ArrayList<CarWashListModel.CarWashDatas>();
	private LinearLayout carwash_index_search;
	private String defaultArea, defaultStar;
	private PullToRefreshListView pullRefreshListView;
	/**
	 * Empty until a location callback supplies coordinates, so any list or search request sent
	 * before then carries empty lat and lng.
	 */
	private String lat = "", lng = "";
	/**
	 * Set by the pull gestures: true makes the next list response replace data, and false makes it
	 * append to data.
	 */
	private boolean isRefresh = false;
	/**
	 * Next page number for pull-up loading. Any request for page 0 resets it to 1.
	 */
	private int page = 1;

     /**
      * Type codes passed to PopupWindowView, one for building the area popup and one for the sort
      * popup.
      */
     private int areaPopWindowType = 0;
	private int starPopWindowType = 1;
	
    /**
     * Models parsed from the options reply; areaList and starList hold only their values, for
     * display in the popups.
     */
    private List<AreaModel> areaModelList = new ArrayList<AreaModel> ();
	private List<StartModel> startModelList = new ArrayList<StartModel> ();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Order matters: the popups must exist before the options reply calls update on them, and
	 * findViews must already have set addressTextView, which getLocal writes to.
	 */
	private void initDate() {
		initArea();
		doNetGetArea();
		getLocal();
	}
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		// Set before the view is returned, so the progress state applies to this content.
		setUseProgressFragment(true);
		
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_index_list, null);
			findViews();
			initDate();
		} else {	
			// A reused view gets no new request, so the content is just revealed after a short
			// delay.
			progressLoading();
			// A View can have only one parent, and adding the cached root to the new container
			// while it is still attached to the old one would throw, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
		}
		return rootView;
	}

	private void progressLoading(){
		// Posts to a Handler on the current thread, which makes setContentShown run 200 ms later
		// rather than during view creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setContentShown(true);
			}
		}, 200);
	}
	
	private void getLocal() {
		// The adapter is not notified here; the old rows stay visible until the location
		// callback's list response calls notifyDataSetChanged.
		data.clear();
		addressTextView.setText("定位中...");
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(basicActivity, new LbsLocation.NotifyLocation() {
			
			@Override
			public void notifyLocation(String desc, String lng, String lat) {
				// Coordinates are stored before the reload, so doNetGetList and any later search
				// use the fresh position.
				CarWashIndexView.this.lat = lat;
				CarWashIndexView.this.lng = lng;
				addressTextView.setText(desc);
				doNetGetList(0);
			}
			
			@Override
			public void notify(String local) {
				// This callback only updates the label; lat and lng keep whatever values they had
				// before.
				addressTextView.setText(local);
				doNetGetList(0);
			}
		},LbsLocation.LocalType.GEO);
	}
	
	/**
	 * Builds a fixed page size of 10. For example, the first load sends page "0", the first
	 * pull-up sends "1", and the next sends "2".
	 */
	private void doNetGetList(int pageNum) {
		// page is reset to 1 while the request itself still carries the pageNum that was passed
		// in.
		if (pageNum == 0)
			page = 1;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lng", lng);
		map.put("lat", lat);
		map.put("page", pageNum + "");
		map.put("num", "10");
		map.put("retActivityTypeList", "1");
		map.put("bRetService", "0");
		map.put("city", URLEncoder.encode(application.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		
		// With no saved area, the area key is left out entirely; "附近" sends an empty area, and any
		// other value is URL-encoded using the platform default charset.
		if (defaultArea != null) {
			if (defaultArea.equals("附近")) {
				map.put("area", "");
			} else if (defaultArea.equals("全部区域")) {
				map.put("area", URLEncoder.encode("全部区域"));
			} else {
				map.put("area", URLEncoder.encode(defaultArea));
			}
		}
		
		// Only the exact label "星级高－低" selects sort 2; every other label, including null, selects
		// sort 1.
		if(defaultStar != null && defaultStar.equals("星级高－低"))
			map.put("sort", 2 + "");
		else
			map.put("sort", 1 + "");
		doPostRequestDESMapInfo("http://api.service.example/v2/urv.php?ac=store&do=near&mytype=1", map, EWashActivity.RequestType.carwash_list);
	}
	
	/**
	 * Called only from initDate, so the options are fetched once per inflated root view.
	 */
	private void doNetGetArea() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", URLEncoder.encode(application.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		doPostRequestDESMapInfo("http://api.service.example/v2/urv.php?ac=store&do=options&mytype=1", map, EWashActivity.RequestType.carwash_area);
	}
	
	
	  private String history_search_perference = "history_search";
	  private String search_keyword = "search_keyword";
	  private EWashSearchView2 searchView;
	  private SharePerferenceUtil saveUtil;
	  private CarWashIndexAdapter searchAdapter;
	  private List<CarWashListModel.CarWashDatas> searchData = new ArrayList<CarWashListModel.CarWashDatas>();
	  /**
	   * Upper bound on stored search keywords, enforced in Save.
	   */
	  private int save_history_count = 5;
	private void findViews() {
		// Restores the previously chosen area and sort, which doNetGetList reads for every
		// request.
		defaultArea = application.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_AREA);
		defaultStar = application.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_STAR);
		addressTextView = (TextView) rootView .findViewById(R.id.carwash_index_address);
		rootView.findViewById(R.id.carwash_index_reLocal).setOnClickListener(this);
		
		groupCheck = (CheckBox) rootView.findViewById(R.id.carwash_listindex_checkgroup);
		starCheck = (CheckBox) rootView.findViewById(R.id.carwash_listindex_checkstar);
		
		carwash_index_search = (LinearLayout) rootView.findViewById(R.id.carwash_index_search);
		carwash_index_search.setOnClickListener(this);
		
		// The fallback labels are shown only on the checkboxes; defaultArea and defaultStar stay
		// null, so the first request omits area and uses sort 1.
		groupCheck.setText(defaultArea == null ? "全部区域" : defaultArea);
		starCheck.setText(defaultStar == null ? "综合排序" : defaultStar);
		
		groupCheck.setOnCheckedChangeListener(this);
		starCheck.setOnCheckedChangeListener(this);
		
		pullRefreshListView = (PullToRefreshListView) rootView .findViewById(R.id.carwash_index_listview);
		pullRefreshListView.setOnRefreshListener(this);
		// The proxy with (true, false) holds the header labels for pulling down; the one with
		// (false, true) later holds the footer labels for pulling up.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		
		pullRefreshListView.getLoadingLayoutProxy(false,true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false,true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以加载");
		
		ListView listview = pullRefreshListView.getRefreshableView();
		// The adapter holds the data list itself, which is why later code mutates data and then
		// notifies instead of replacing the list.
		adapter = new CarWashIndexAdapter(getActivity(), data,1);
		
		searchAdapter = new CarWashIndexAdapter(getActivity(), searchData, 1);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		// The search view receives this fragment both as its host and as its callback, so search
		// requests, history and saving all come back to the methods below.
		searchView = new EWashSearchView2(this, searchAdapter, true, this);
	    searchView.setSearchViewCallBack(this);
	    
	    saveUtil = new SharePerferenceUtil(getActivity(), history_search_perference);
	}

	
	private void initArea() {
		// The area popup starts with the still-empty areaList and is filled when the options reply
		// arrives.
		areaWindow = new PopupWindowView(getActivity(), areaPopWindowType);
		// A choice stores the area, caches it, closes the popup, relabels the checkbox, empties
		// the visible list and reloads from page 0.
		areaWindow.onCreate(areaList,  new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
				String area = (String) adapter.getItemAtPosition(position);
				defaultArea = area;
				application.cache.put("prironia_cacheCarwashArea", area);
				areaWindow.dismiss();
				groupCheck.setText(area);
				
				data.clear();
				CarWashIndexView.this.adapter.notifyDataSetChanged();
				if(area.equals("附近")) {
					MobclickAgent.onEvent(getActivity(), "EXC2003");
				}else if(area.equals("全部区域")) {
					MobclickAgent.onEvent(getActivity(), "EXC2004");
				}
				doNetGetList(0);
			}
		});
		areaWindow.setOnDismissListener(this);
		
		starWindow = new PopupWindowView(getActivity(), starPopWindowType);
		// The sort popup starts from the resource array; the options reply later replaces its
		// items with starList.
		starWindow.onCreate(Arrays.asList(getResources().getStringArray(R.array.carwash_starlist)), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
				String star = (String) adapter.getItemAtPosition(position);
				defaultStar = star;
				application.cache.put("prironia_cacheCarwashStar", star);
				starWindow.dismiss();
				starCheck.setText(star);
				// Clearing and notifying before the request removes the old ordering at once,
				// instead of waiting for the reply.
				data.clear();
				CarWashIndexView.this.adapter.notifyDataSetChanged();
				if(star.equals("距离近－远")) {
					MobclickAgent.onEvent(getActivity(), "EXC2005");
				}else if(star.equals("星级高－低")) {
					MobclickAgent.onEvent(getActivity(), "EXC2006");
				}
				doNetGetList(0);
			}
		});
		starWindow.setOnDismissListener(this);
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, 
			CustomBottomFragment bottomfragment) {
		// Hides the shared bottom bar while this screen is shown.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();	
		topfragment.setTopValues(R.string.title_carwash, -1, R.drawable.maps, new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_back_view:
					viewToBack();
					break;
				case R.id.top_menu_view:
					// Closes any open filter popup before leaving for another view.
					onDismiss();
					MobclickAgent.onEvent(getActivity(), "EXC2007");
					Bundle bundle = new Bundle();
					// Hands the stores loaded so far to the next view, so it shows only what this
					// list currently holds.
					bundle.putSerializable("data", (Serializable)data);
					// id of the car wash map view
					toIntentView(1057030147,bundle);
					break;
				case R.id.top_options_view:
					onDismiss();
					break;
				}
			}
		});
	}
	
	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
	    	// Stops the pull indicator before parsing, so it also stops on error codes and on a
	    	// JSONException.
	    	if(requestType == EWashActivity.RequestType.carwash_list)
	    		pullRefreshListView.onRefreshComplete();
	    	try {
	    	    	if(jsonObject != null) {
	    		    	// Only code 0 is parsed, code -1 shows the server message, and any other
	    		    	// code is ignored.
	    		    	if(jsonObject.getInt("code") == 0) {
	    		    	    	if(requestType == EWashActivity.RequestType.carwash_area) {
	    		    	    	    	// The options data is an array of arrays: index 0 holds
	    		    	    	    	// the areas and index 1 holds the sort options, and any
	    		    	    	    	// further index is skipped.
	    		    	    	    	JSONArray array = jsonObject.getJSONArray("data");
	    		    	    	    	for(int i = 0; i < array.length(); i ++) {
		    		    	    	    	
		    		    	    	    	JSONArray j2Array =  array.getJSONArray(i);
		    		    	    	    	
		    		    	    	    	for(int j = 0; j < j2Array.length(); j ++) {
		    		    	    	    	    	JSONObject json2Object = j2Array.getJSONObject(j);
		    		    	    	    	    	if(i == 0) {
		    		    	    	    	    	    	AreaModel areaModel = gson.fromJson(json2Object.toString(), AreaModel.class);
		    		    	    	    	    	    	areaModelList.add(areaModel);
		    		    	    	    	    	    	areaList.add(areaModel.getValue());
		    		    	    	    	    	} else if(i == 1) {
		    		    	    	    	    	    	StartModel startModel =  gson.fromJson(json2Object.toString(), StartModel.class);
		    		    	    	    	    	    	startModelList.add(startModel);
		    		    	    	    	    	    	starList.add(startModel.getValue());
		    		    	    	    	    	    	// Runs once per sort entry, passing the list built
		    		    	    	    	    	    	// so far and the current choice.
		    		    	    	    	    	    	starWindow.update(starList,defaultStar);
		    		    	    	    	    	}
		    		    	    	    	}
		    		    	    	}
			    		    	    // Runs once after all the entries, with a null choice.
			    		    	    areaWindow.update(areaList, null);
	    		    	    	}
	    		    	    	
	    		    	    	if(requestType == EWashActivity.RequestType.carwash_list) {
		    		    	    	CarWashListModel carWashListModel =  gson.fromJson(jsonObject.toString(), CarWashListModel.class);
						        	// A pull-down reply replaces the list; a pull-up or filter
						        	// reply appends to it, and the filter handlers have already
						        	// cleared the list.
						        	if(isRefresh) {
							        	data.clear();
							        	adapter.notifyDataSetChanged();
						        	}
						        	// A null or empty page still shows the toast, and the adapter
						        	// is notified anyway.
						        	if(carWashListModel.getData() == null || carWashListModel.getData().size() == 0) {
							        	ToastUtil.showToast(getActivity() ,"没有更多信息");
						        	}
						        	if(carWashListModel.getData() != null)
						        		data.addAll(carWashListModel.getData());
						         	if(adapter != null)
						         		adapter.notifyDataSetChanged();
	    		    	    	}
	    		    	    	
	    		    	    	// Results are appended to searchData, which NetRequest cleared
	    		    	    	// beforehand; an empty reply does not call onResponse.
	    		    	    	if(requestType == EWashActivity.RequestType.carwash_search) {
	    		    	    	    CarWashListModel carWashListModel = gson.fromJson(jsonObject.toString(), CarWashListModel.class);
	    		    	    	    List<CarWashListModel.CarWashDatas> datas = carWashListModel.getData();
	    		    	    	    if(datas != null && datas.size()  > 0) {
		    		    	    	    searchData.addAll(datas);
		    		    	    	    searchView.onResponse();
	    		    	    	    }
	    		    	    	}
	    		    	} else if(jsonObject.getInt("code") == -1){
	    		    	    	Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
	    		    	}
	    	    	}
		    	}catch (JSONException e) {
		    	    	e.printStackTrace();
		    	}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking either box closes both popups and clears both boxes; setChecked fires this
		// listener again only when a box's state actually changes.
		if(!isChecked) {
			areaWindow.dismiss();
			starWindow.dismiss();
			starCheck.setChecked(false);
			groupCheck.setChecked(false);
		}
		switch (buttonView.getId()) {
		case R.id.carwash_listindex_checkgroup:
			// Unchecks the other box first, so at most one popup is requested at a time, then
			// refreshes the list with the current choice.
			if(isChecked) {
				starCheck.setChecked(false);
				groupCheck.setChecked(true);
				areaWindow.show(groupCheck);
				areaWindow.update(areaList, defaultArea);
			}
			break;
		case R.id.carwash_listindex_checkstar:
			if(isChecked) {
				groupCheck.setChecked(false);
				starCheck.setChecked(true);
				
				starWindow.show(starCheck);
				starWindow.update(starList, defaultStar);
			}
			break;
		}
	}

	/**
	 * Shared by both popups' dismiss listeners and by the menu and search clicks, so any dismissal
	 * leaves both boxes unchecked.
	 */
	@Override
	public void onDismiss() {
		starCheck.setChecked(false);
		groupCheck.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Relocating clears the list and reloads page 0 once a location callback fires.
		case R.id.carwash_index_reLocal:
			getLocal();
			break;
		case R.id.carwash_index_search:
			  onDismiss();
			  searchView.setDiverHeight(15);
	          searchView.show();
			break;
		} 
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		doNetGetList(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the current page and then advances it, so a page number is never requested twice
		// in a row by pulling up.
		isRefresh = false;
		doNetGetList(page);
		page ++;
	}
	

	 @Override
	    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		    // The clicked row's store is opened with the fragment's current coordinates, and the
		    // search overlay is closed in case the click came from it.
		    CarWashListModel.CarWashDatas carWashDatas = (CarWashListModel.CarWashDatas) adapter.getItemAtPosition(position);
		    CarWashDetailView carWashDetailView = new CarWashDetailView();
		    carWashDetailView.setCarWashModel(carWashDatas, lat, lng);
		    replaceViewToStackNoLogin(carWashDetailView);
		    searchView.dismiss();
	    }

	 @Override
	    public void onDestroy() {
		    super.onDestroy();
	    }
	
	    @Override
	    public void onsetBaseOrderInfo(ArrayList<Object> obj) {
	    	
	    }

	    @Override
	    public void NetRequest(String keywords, int PageNum, int PageSize) {
	    	    // Clears the old results first; PageNum and PageSize are not sent, and the request
	    	    // carries only the keywords and the coordinates.
	    	    searchData.clear();
	    	    searchAdapter.notifyDataSetChanged();
	    	    Map<String, Object> map = new HashMap<String, Object>();
	    	    map.put("name", keywords);
	    	    map.put("lat", lat);
			map.put("lng", lng);
	    	    map.put("retActivityTypeList", "1");
		    doPostRequestDESMapInfo("http://api.service.example/v2/urv.php?ac=store&do=search&mytype=1", map, EWashActivity.RequestType.carwash_search);
	    }

	    @Override
	    public void Save(String searchText) {
	    	    // Null or blank input is not saved.
	    	    if(searchText == null)
					return;
				if ("".equals(searchText.trim()))
					return;
				List<HistoryRecordModel> historyData = searchView.getHistoryData();
				HistoryRecordModel model = new HistoryRecordModel();
				model.setText(searchText);
				// The newest keyword goes to the front, so the history lists the most recent
				// first.
				historyData.add(0, model);
				// drop duplicate entries
				Set set = new LinkedHashSet();
				// A LinkedHashSet keeps the first occurrence in insertion order, using
				// HistoryRecordModel's own equality.
				for (int i = 0; i < historyData.size(); i++)
					set.add(historyData.get(i));
				historyData.clear();
				Iterator it = set.iterator();
				do
				{
					if (!it.hasNext())
						break;
					HistoryRecordModel historyRecordModel = (HistoryRecordModel)it.next();
					historyData.add(historyRecordModel);
				} while (true);
				// Adding one entry to at most five gives at most six, so one removal restores the
				// cap. With a,b,c,d,e and a new f, the list becomes f,a,b,c,d.
				if (historyData.size() > save_history_count)
					historyData.remove(-1 + historyData.size());
				// Joins the texts with commas and no trailing comma, for example "f,a,b".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < historyData.size(); i++)
				{
					String text = ((HistoryRecordModel)historyData.get(i)).getText();
					if (i == -1 + historyData.size())
						sb.append(text);
					else
						sb.append((new StringBuilder(String.valueOf(text))).append(",").toString());
				}

				saveUtil.setSharedPreference(search_keyword, sb.toString());
	    }

	    @Override
	    public void ShowView() {
	    	  
	    }

	    @Override
	    public void Finish() {
	    	MobclickAgent.onEvent(getActivity(), "EXC2002");
	    }


	    @Override
	    public void EditClear() {
	    	
	    }

	    @Override
	    public void textAfterChangedRequest(String content) {
			
	    }

	    @Override
	    public void GetHistoryData() {
	    	    // An empty stored string means there is no history, so the history view is hidden.
	    	    String savedKeywords = saveUtil.getSharedPreference(search_keyword, "");
			if ("".equals(savedKeywords))
			{
				searchView.hideHistoryView();
			} else
			{
				String keywords[] = savedKeywords.split(",");
				List<HistoryRecordModel> historyData = searchView.getHistoryData();
				// The list is filled from storage only when it is empty, so repeated calls do not
				// add the same keywords again.
				if (historyData.size() == 0)
				{
					String keywordArray[] = keywords;
					int count = keywordArray.length;
					for (int j = 0; j < count; j++)
					{
						String keyword = keywordArray[j];
						HistoryRecordModel model = new HistoryRecordModel();
						model.setText(keyword);
						historyData.add(model);
					}

				}
				if (historyData.size() > 0)
					searchView.showView();
				else
					searchView.hideHistoryView();
			}
    	    
	    }

	    @Override
	    public void HistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	List historyData = searchView.getHistoryData();
			// Position 0 does nothing, and position size+1 clears both the storage and the list.
			// With three entries, position 4 clears, and positions 1 to 3 map to entries 0 to 2.
			if (position == 1 + historyData.size())
			{
				saveUtil.setSharedPreference(search_keyword, "");
				historyData.clear();
				searchView.hideHistoryView();
			} else if (position != 0)
			{
				HistoryRecordModel historyRecordModel = (HistoryRecordModel)historyData.get(position - 1);
				String text = historyRecordModel.getText();
				EWashSearchView2 searchView = this.searchView;
				String result;
				if (text == null)
					result = (new StringBuilder(String.valueOf(historyRecordModel.getLat()))).append(",").append(historyRecordModel.getLat()).toString();
				else
					result = text;
				searchView.requestByHistory(result);
				MobclickAgent.onEvent(getActivity(), "EXC2002");
			}
	    }
	    
	    
	    
	    @Override
	    public void onDestroyView() {
	    	  // The event is logged before super tears down the view.
	    	  MobclickAgent.onEvent(getActivity(), "EXC2011");
	    	    super.onDestroyView();
	    }
}
