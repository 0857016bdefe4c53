/*
 * Shows a pull-to-refresh, paged list of shops around the device's location, filtered by an area
 * and ordered by a sort option chosen from two checkbox-driven popups, with a search overlay that
 * keeps a history of past searches. On first creation it wires the views, builds the popups,
 * requests the area and sort options, then starts locating; each location callback fires the first
 * list request. Every network reply returns through onNetResponse, which switches on the request
 * type: area data fills the popups, list data goes into data, and search data goes into
 * searchData. The filters in defaultArea and defaultStar, the coordinates in lat and lng, and the
 * page counter are shared state that every list request reads. Search history is saved in shared
 * preferences as one comma-joined string, newest first.
 */
package com.prironia.ewash.view.goodshop;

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
import com.prironia.ewash.view.carwash.CarWashDetailView;
import com.prironia.ewash.view.carwash.adapter.CarWashIndexAdapter;
import com.prironia.ewash.view.searchview.EWashSearchView2;
import com.prironia.ewash.view.searchview.inter.SearchViewCallBack;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodShopIndexView extends BasicControlFragment implements
		CompoundButton.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		PopupWindow.OnDismissListener, View.OnClickListener,
		AdapterView.OnItemClickListener, SearchViewCallBack {

	/**
	 * Each box heads a popup: checking it opens that popup, and unchecking it closes both.
	 */
	private CheckBox groupCheck, starCheck;
	private PopupWindowView areaWindow, starWindow;
	private LinearLayout carwash_index_search;
	private CarWashIndexAdapter adapter, searchAdapter;
	private PullToRefreshListView pullRefreshListView;
	private List<CarWashListModel.CarWashDatas> data = new ArrayList<CarWashListModel.CarWashDatas>();
	private List<String> areaList = new ArrayList<String>();
	private int areaPopWindowType = 0, starPopWindowType = 1;
	/**
	 * These stay empty until the first location fix, and list and search requests send them
	 * exactly as they are.
	 */
	private String lat = "", lng = "";
	private View rootView;
	/**
	 * Pull-down sets this true and pull-up sets it false; onNetResponse clears the old rows before
	 * appending only when it is true.
	 */
	private boolean isRefresh = false;
	/**
	 * This is the page number the next pull-up sends, and any doNetGetList(0) resets it to 1.
	 */
	private int page = 1;
	private List<AreaModel> areaModelList = new ArrayList<AreaModel>();
	private List<StartModel> startModelList = new ArrayList<StartModel>();
	private List<String> starList = new ArrayList<String>();
	/**
	 * These hold the current filter and sort labels, seeded from the saved login info; null means
	 * nothing is chosen yet.
	 */
	private String defaultArea, defaultStar;
	private TextView addressTextView;
	private EWashSearchView2 searchView;
	private String history_search_perference = "history_search";
	private List<CarWashListModel.CarWashDatas> searchData = new ArrayList<CarWashListModel.CarWashDatas>();
	private String search_keyword = "search_keyword";
	/**
	 * Save drops the oldest history entry once the list grows past this count.
	 */
	private int save_history_count = 5;
	private SharePerferenceUtil saveUtil;

	/**
	 * CompoundButton calls this only when the state really changes, so each setChecked below that
	 * changes a box re-enters this method. Checking one box unchecks the other, and that
	 * unchecking clears both boxes; the following setChecked(true) then re-checks the tapped box
	 * before its popup opens.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			areaWindow.dismiss();
			starWindow.dismiss();
			starCheck.setChecked(false);
			groupCheck.setChecked(false);
		}
		switch (buttonView.getId()) {
		case R.id.goodshop_listindex_checkgroup:
			if (isChecked) {
				starCheck.setChecked(false);
				groupCheck.setChecked(true);
				areaWindow.show(groupCheck);
				areaWindow.update(areaList, defaultArea);
			}
			break;

		case R.id.goodshop_listindex_checkstar:
			if (isChecked) {
				groupCheck.setChecked(false);
				starCheck.setChecked(true);
				starWindow.show(starCheck);
				starWindow.update(starList, defaultStar);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The inflated root is cached for the life of the fragment, so returning to this screen reuses
	 * the same list and filters instead of reloading them.
	 */
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.goodshop_index, null);
			findViews();
			initArea();
			doNetGetArea();
			// getLocal writes to addressTextView, so it must run after findViews.
			getLocal();
		} else {
			progressLoading();
			// A view can have only one parent, so the cached root is detached from its old
			// container before being returned again.
			ViewGroup view = (ViewGroup) rootView.getParent();
			if (view != null)
				view.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * The Handler is bound to the calling thread's looper, so setContentShown runs on that thread
	 * about 200 ms later.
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

		defaultArea = application
				.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_AREA);
		defaultStar = application
				.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_STAR);

		addressTextView = (TextView) rootView
				.findViewById(R.id.goodshop_index_address);
		rootView.findViewById(R.id.goodshop_index_reLocal).setOnClickListener(
				this);
		groupCheck = (CheckBox) rootView
				.findViewById(R.id.goodshop_listindex_checkgroup);
		starCheck = (CheckBox) rootView
				.findViewById(R.id.goodshop_listindex_checkstar);

		carwash_index_search = (LinearLayout) rootView
				.findViewById(R.id.goodshop_index_search);
		carwash_index_search.setOnClickListener(this);

		// When no filter is saved, the boxes show the default labels while defaultArea and
		// defaultStar stay null.
		groupCheck.setText(defaultArea == null ? "全部区域" : defaultArea);
		starCheck.setText(defaultStar == null ? "综合排序" : defaultStar);

		groupCheck.setOnCheckedChangeListener(this);
		starCheck.setOnCheckedChangeListener(this);

		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.goodshop_index_listview);

		pullRefreshListView.setOnRefreshListener(this);
		// These proxies set the texts for the pull-down header; the block from
		// getLoadingLayoutProxy(false, true) sets the texts for the pull-up footer.
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");

		pullRefreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");

		final ListView listview = pullRefreshListView.getRefreshableView();
		adapter = new CarWashIndexAdapter(getActivity(), data, 2);

		searchAdapter = new CarWashIndexAdapter(getActivity(), searchData, 2);
		// Search results use their own adapter over searchData, so they never mix with the main
		// list.
		searchView = new EWashSearchView2(this, searchAdapter, true, this);

		searchView.setSearchViewCallBack(this);
		saveUtil = new SharePerferenceUtil(getActivity(),
				history_search_perference);

		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);

	}

	/**
	 * The one-argument URLEncoder.encode uses the platform default charset. The reply comes back
	 * to onNetResponse as carwash_area.
	 */
	private void doNetGetArea() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", URLEncoder.encode(application
				.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		doPostRequestDESMapInfo(
				"http://server.example/v2/urv.php?ac=store&do=options&mytype=1",
				map, EWashActivity.RequestType.carwash_area);
	}

	/**
	 * Both callbacks request the first page. The notify(local) path leaves lat and lng at their
	 * previous values.
	 */
	private void getLocal() {
		data.clear();
		addressTextView.setText("定位中...");
		LbsLocation lbsLocation = new LbsLocation();

		lbsLocation.onCreate(basicActivity, new LbsLocation.NotifyLocation() {
			@Override
			public void notifyLocation(String desc, String lng,
					String lat) {
				GoodShopIndexView.this.lat = lat;
				GoodShopIndexView.this.lng = lng;
				addressTextView.setText(desc);
				doNetGetList(0);
			}

			@Override
			public void notify(String local) {
				addressTextView.setText(local);
				doNetGetList(0);
			}
		}, LbsLocation.LocalType.GEO);
	}

	private void initArea() {
		// The area popup starts with the empty areaList; onNetResponse later fills that same list
		// and pushes it with update.
		areaWindow = new PopupWindowView(getActivity(), areaPopWindowType);
		areaWindow.onCreate(areaList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				String area = (String) parent.getItemAtPosition(position);
				defaultArea = area;
				// The choice is also written to the application cache, under a key separate from
				// the login info that findViews reads.
				application.cache.put("prironia_cacheCarwashArea", area);
				areaWindow.dismiss();
				groupCheck.setText(area);
				// Clearing here means the page-0 reply fills an empty list even though isRefresh
				// may be false.
				data.clear();
				adapter.notifyDataSetChanged();
				if (area.equals("附近")) {
					MobclickAgent.onEvent(getActivity(), "EXC6002");
				} else if (area.equals("全部区域")) {
					MobclickAgent.onEvent(getActivity(), "EXC6003");
				}
				doNetGetList(0);
			}
		});
		areaWindow.setOnDismissListener(this);

		starWindow = new PopupWindowView(getActivity(), starPopWindowType);
		// The sort popup starts from a resource array; the server's sort options replace it once
		// the area reply arrives.
		starWindow.onCreate(Arrays.asList(getResources().getStringArray(
				R.array.carwash_starlist)), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				String star = (String) parent.getItemAtPosition(position);
				defaultStar = star;
				application.cache.put("prironia_cacheCarwashStar", star);
				starWindow.dismiss();
				starCheck.setText(star);
				data.clear();
				adapter.notifyDataSetChanged();
				if (star.equals("距离近－远")) {
					MobclickAgent.onEvent(getActivity(), "EXC6004");
				} else if (star.equals("星级高－低")) {
					MobclickAgent.onEvent(getActivity(), "EXC6005");
				}
				doNetGetList(0);
			}
		});

		starWindow.setOnDismissListener(this);

	}

	/**
	 * Passing 0 resets page to 1. For example, a refresh sends page "0" and sets page to 1, the
	 * first pull-up sends "1" and sets page to 2, and the next pull-up sends "2".
	 */
	private void doNetGetList(int pageNum) {
		if (pageNum == 0) {
			page = 1;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lng", lng);
		map.put("lat", lat);
		map.put("page", pageNum + "");
		map.put("num", "10");
		map.put("retActivityTypeList", "0");
		map.put("bRetService", "1");
		map.put("city", URLEncoder.encode(application
				.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		// "附近" sends an empty area, any other label is sent as is, and a null filter leaves the
		// area key out.
		if (defaultArea != null) {
			if (defaultArea.equals("附近")) {
				map.put("area", "");
			} else if (defaultArea.equals("全部区域")) {
				map.put("area", "全部区域");
			} else {
				map.put("area", defaultArea);
			}
		}

		// Only "距离近－远" selects sort "1"; every other label, and null, selects "2".
		if (defaultStar != null && defaultStar.equals("距离近－远")) {
			map.put("sort", "1");
		} else {
			map.put("sort", "2");
		}
		doPostRequestDESMapInfo(
				"http://server.example/v2/urv.php?ac=store&do=near&mytype=1",
				map, EWashActivity.RequestType.carwash_list);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// The top bar's menu button closes any open popup, then passes the current list in the
		// bundle; the cast works because data is an ArrayList.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.good_shop, -1, R.drawable.maps,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.top_back_view:
							viewToBack();
							break;
						case R.id.top_menu_view:
							onDismiss();
							MobclickAgent.onEvent(getActivity(), "EXC6006");
							Bundle bundle = new Bundle();
							bundle.putSerializable("data",
									(Serializable) data);
							toIntentView(1057030147, bundle);
							break;
						case R.id.top_options_view:
							onDismiss();
							break;
						default:
							break;
						}
					}
				});

	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		// The refresh spinner stops for every list reply, even when the code isn't 0 or the JSON
		// fails to parse.
		if (en == EWashActivity.RequestType.carwash_list) {
			pullRefreshListView.onRefreshComplete();
		}
		try {
			if (jsonObject != null) {
				// Code 0 is handled by request type and code -1 shows the server message; any
				// other code is ignored.
				if (jsonObject.getInt("code") == 0) {
					if (en == EWashActivity.RequestType.carwash_area) {

						// data[0] holds the areas, data[1] the sort options
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONArray j2Array = array.getJSONArray(i);
							for (int j = 0; j < j2Array.length(); j++) {
								JSONObject json2Object = j2Array
										.getJSONObject(j);
								if (i == 0) {
									AreaModel areaModel = gson.fromJson(
											json2Object.toString(),
											AreaModel.class);
									areaModelList.add(areaModel);
									areaList.add(areaModel.getValue());
								} else if (i == 1) {
									StartModel startModel = gson.fromJson(
											json2Object.toString(),
											StartModel.class);
									startModelList.add(startModel);
									starList.add(startModel.getValue());
								}
							}
						}
						// The sort popup keeps defaultStar highlighted, while the area popup gets
						// no preselection.
						starWindow.update(starList, defaultStar);
						areaWindow.update(areaList, null);
					}
					if (en == EWashActivity.RequestType.carwash_list) {
						CarWashListModel carWashListModel = gson.fromJson(
								jsonObject.toString(), CarWashListModel.class);
						if (isRefresh) {
							data.clear();
							adapter.notifyDataSetChanged();
						}
						// An empty page shows a toast but still notifies the adapter, so a refresh
						// that returns nothing leaves the list empty.
						if (carWashListModel.getData() == null
								|| carWashListModel.getData().size() == 0) {
							ToastUtil.showToast(getActivity(), "没有更多信息");
						}
						if (carWashListModel.getData() != null)
							data.addAll(carWashListModel.getData());
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}

					// NetRequest clears searchData before sending, so these rows are only the
					// latest results; the search view is told only when there is at least one.
					if (en == EWashActivity.RequestType.carwash_search) {
						CarWashListModel carWashListModel = gson.fromJson(
								jsonObject.toString(), CarWashListModel.class);
						List<CarWashListModel.CarWashDatas> datas = carWashListModel.getData();
						if (datas != null && datas.size() > 0) {
							searchData.addAll(datas);
							searchView.onResponse();
						}
					}
				} else if (jsonObject.getInt("code") == -1) {
					Toast.makeText(basicActivity,
							jsonObject.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CarWashListModel.CarWashDatas carWashDatas = (CarWashListModel.CarWashDatas) parent
				.getItemAtPosition(position);
		CarWashDetailView carWashDetailView = new CarWashDetailView();
		// The detail view gets the coordinates from the last location fix.
		carWashDetailView.setCarWashModel(carWashDatas, lat, lng);
		carWashDetailView.setFromFlag(3);
		replaceViewToStackNoLogin(carWashDetailView);
		searchView.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Re-locating also re-requests the first page through getLocal's callbacks.
		if (view.getId() == R.id.goodshop_index_reLocal) {
			getLocal();
		} else if (view.getId() == R.id.goodshop_index_search) {
			// Any open popup is closed before the search overlay is shown.
			onDismiss();
			searchView.setDiverHeight(15);
			searchView.show();
		}
	}

	@Override
	public void onDismiss() {
		starCheck.setChecked(false);
		groupCheck.setChecked(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		doNetGetList(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The current page is sent first and then advanced, so the next pull-up asks for the
		// following page.
		doNetGetList(page);
		page++;
	}

	@Override
	public void NetRequest(String keywords, int PageNum, int PageSize) {
		// Old results are cleared before sending, so onNetResponse's append shows only this
		// search.
		searchData.clear();
		searchAdapter.notifyDataSetChanged();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", keywords);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("retActivityTypeList", "0");
		doPostRequestDESMapInfo(
				"http://server.example/v2/urv.php?ac=store&do=search&mytype=1",
				map, EWashActivity.RequestType.carwash_search);
	}

	@Override
	public void ShowView() {

	}

	@Override
	public void Save(String searchText) {
		// Null and whitespace-only text are not saved.
		if (searchText == null || "".equals(searchText.trim())) {
			return;
		}
		List<HistoryRecordModel> data = searchView.getHistoryData();
		HistoryRecordModel historyRecordModel = new HistoryRecordModel();
		historyRecordModel.setText(searchText);
		data.add(0, historyRecordModel);

		// Duplicates collapse only as far as HistoryRecordModel's equals and hashCode allow.
		// Rebuilding from the LinkedHashSet keeps the list in its existing order, newest first.
		Set<HistoryRecordModel> set = new LinkedHashSet<HistoryRecordModel>();
		for (int i = 0; i < data.size(); i++) {
			set.add(data.get(i));
		}
		data.clear();
		for (HistoryRecordModel recordModel : set) {
			data.add(recordModel);
		}

		// At most one entry is removed. For example, five stored entries plus a new distinct text
		// make six, and the oldest (last) one is dropped, leaving five.
		if (data.size() > save_history_count) {
			data.remove(data.size() - 1);
		}
		// The list is joined with commas, newest first; for example ["b", "a"] becomes "b,a".
		// GetHistoryData splits on commas, so a saved text that contains a comma reloads as
		// several entries.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			String text = data.get(i).getText();
			if (i == data.size() - 1)
				sb.append(text);
			else
				sb.append(text + ",");

		}
		saveUtil.setSharedPreference(search_keyword, sb.toString());
	}

	@Override
	public void Finish() {
		MobclickAgent.onEvent(getActivity(), "EXC6001");
	}

	@Override
	public void EditClear() {

	}

	@Override
	public void onDestroyView() {
		MobclickAgent.onEvent(getActivity(), "EXC6008");
		super.onDestroyView();

	}

	@Override
	public void GetHistoryData() {
		// An empty stored string means no history has been saved, or that it was cleared by
		// HistoryItemClick.
		String words = saveUtil.getSharedPreference(search_keyword, "");
		if ("".equals(words)) {
			searchView.hideHistoryView();
		} else {
			String[] s = words.split(",");
			List<HistoryRecordModel> data = searchView.getHistoryData();
			// Stored entries are loaded only into an empty list, so repeated calls don't add
			// duplicates.
			if (data.size() == 0) {
				for (String ss : s) {
					HistoryRecordModel historyRecordModel = new HistoryRecordModel();
					historyRecordModel.setText(ss);
					data.add(historyRecordModel);

				}
			}
			if (data.size() > 0) {
				searchView.showView();
			} else {
				searchView.hideHistoryView();
			}
		}

	}

	@Override
	public void HistoryItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(getActivity(), "EXC6001");
		List<HistoryRecordModel> data = searchView.getHistoryData();
		// position 0 is the header, the last position is the clear-history entry
		if (position == data.size() + 1) {
			// The preference is emptied as well as the list, so the next GetHistoryData hides the
			// history view.
			saveUtil.setSharedPreference(search_keyword, "");
			data.clear();
			searchView.hideHistoryView();
		} else if (position != 0) {
			HistoryRecordModel historyRecordModel = data.get(position - 1);
			String text = historyRecordModel.getText();
			searchView.requestByHistory(text == null ? historyRecordModel
					.getLat() + "," + historyRecordModel.getLat() : text);
		}
	}

	@Override
	public void textAfterChangedRequest(String text) {

	}
}
