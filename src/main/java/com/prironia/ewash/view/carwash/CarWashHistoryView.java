/*
 * Fragment that lists a store service's history comments with pull-to-refresh paging. doNetWork
 * posts mid, tid, page and num, and onNetResponse appends the returned rows to the list shared
 * with the adapter. Pulling down returns to page 0 and clears the rows. Pulling up moves to the
 * next page, and a page that fails to load steps the counter back. setStoreArguments has to be
 * called before the view is first created, because the first request is sent at that point.
 */
package com.prironia.ewash.view.carwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity.RequestType;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.JsonUtils;
import com.prironia.ewash.view.carwash.adapter.HistoryCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarWashHistoryView extends BasicControlFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private View rootView;
	/**
	 * Zero-based page index sent with each request; only the refresh callbacks and the failure
	 * rollback change it.
	 */
	private int page = 0; // 页数
	private int num = 10; // 条数
	private String mid, tid;
	private PullToRefreshListView pullRefreshListView;
	private ListView listview;
	private HistoryCommentAdapter adapter;
	/**
	 * Backing list handed to the adapter, so rows are added or cleared in place and then followed
	 * by notifyDataSetChanged.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	private NoDataView dataView;
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
		// Hides the bottom frame for this screen and makes the top frame's back action call
		// viewToBack.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_history_comment, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewToBack();
			}
		});
	}
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The inflated view is kept across calls; only the first creation finds the views and
		// sends the first request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_history_comment, null);
			findViews();
			doNetWork();
		} else {
			// A kept view may still be attached to its old parent, and Android will not add a view
			// that already has a parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	public void setStoreArguments(String mid,String sid){
		this.mid = mid;
		tid = sid;
	}
	private void doNetWork() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);
		params.put("tid", tid);
		params.put("page", page);
		params.put("num", num);
		doPostRequestDESMapInfo("http://api.carwash.example/v2/urv.php?"
				+ "ac=store&do=explainlist&mytype=1", params,
				RequestType.carwash_histroy);
	}
	private void findViews() {
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.carwash_history_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.refreshDrawableState();
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		listview = pullRefreshListView.getRefreshableView();
		adapter = new HistoryCommentAdapter(getActivity(),data);
		listview.setAdapter(adapter);
		dataView = new NoDataView(getActivity());
		dataView.setViews(R.drawable.comment_nodata_icon, "暂无评价");
	}

	@Override
	protected void onNetResponse(JSONObject json, Enum<?> type) {
		// Stops the refresh indicator before anything else, whatever the reply.
		pullRefreshListView.onRefreshComplete();
		boolean loaded = false;
		if (json != null) {
			try {
				if (json.getInt("code") == 0 ) {
					if (type == RequestType.carwash_histroy) {
						JsonUtils jsonUtil = new JsonUtils();
						List<Map<String, String>> temp = jsonUtil.getListByKey(json, "data");
						data.addAll(temp);
						loaded = true;
						adapter.notifyDataSetChanged();
						// After a successful load, the empty view is set only when no rows exist
						// at all; a reply with code -1 also sets it, without touching the rows.
						if (data.size() <= 0) {
							pullRefreshListView.setEmptyView(dataView);
						}
					}
				}else if(json.getInt("code") == -1){
					pullRefreshListView.setEmptyView(dataView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Undoes the increment from onPullUpToRefresh when the reply was missing, failed or
		// unparsable. At page 2 a failure goes back to 1, so the next pull up asks for 2 again;
		// page 0 never goes below zero.
		if (!loaded && type == RequestType.carwash_histroy && page > 0) {
			page--;
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared before refetching so page 0 is not appended after old rows.
		page = 0;
		data.clear();
		adapter.notifyDataSetChanged();
		doNetWork();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the request; onNetResponse undoes it if the page does not load.
		page++;
		doNetWork();
	}
}
