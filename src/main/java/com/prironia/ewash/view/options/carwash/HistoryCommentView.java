/*
 * Shows the comments for one store, identified by mid and tid from the arguments, in a
 * pull-to-refresh list that loads pages of num rows. initialized loads page 0; pulling down resets
 * to page 0 and clears the list before fetching again, and pulling up requests the next page.
 * Every request goes through getHistoryComment with this fragment as both success and error
 * listener: onResponse appends rows to the data list the adapter reads, and onErrorResponse steps
 * page back. A progress view is the list's empty view while loading and is replaced by a no-data
 * view after an error, a nonzero code or a list that stays empty.
 */
package com.prironia.ewash.view.options.carwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.R;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.framework.weight.ProgressView;
import com.prironia.ewash.view.options.carwash.adapter.HistoryCommentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCommentView extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> , Response.Listener<JSONObject> ,Response.ErrorListener{
	
	private ProgressView progressView;
	private NoDataView dataView;
	
	private PullToRefreshListView pullRefreshListView;
	private ListView listview;
	private HistoryCommentAdapter adapter;
	
	private CarWashControl carWashControl;
	
	private String mid , tid;
	/**
	 * page is the zero-based page requested next, and num is the page size sent with every
	 * request.
	 */
	private int page = 0,num=10;
	/**
	 * The adapter is built on this same list, so changing it and calling notifyDataSetChanged
	 * updates the rows on screen.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	/*(non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carWashControl=new CarWashControl(application);
	}
	
	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#setTitleFragment(com.prironia.ewash.view.framework.top.BaseTopFragment, android.view.View.OnClickListener)
	 */
	@Override protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), R.string.title_history_comment ,8, clickListener);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.order_index, container,false);
		findViews(rootView);
		initialized();
		return rootView;
	}
	/** 初始化 **/
	private void initialized(){
		// Without arguments no request is made, and the progress view stays as the empty view.
		if(this.getArguments()!=null) {
			mid = this.getArguments().getString("mid");
			tid = this.getArguments().getString("tid");
			carWashControl.getHistoryComment(mid, tid, page, num, this, this);
		}
	}
	/** findById **/
	private void findViews(View rootView){
		this.pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.order_index_listview);
		pullRefreshListView.setOnRefreshListener(this);

		pullRefreshListView.refreshDrawableState();
		// The proxy for (true, false) sets the pull-down header texts, and the proxy for (false,
		// true) below sets the pull-up footer texts.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

		this.listview = pullRefreshListView.getRefreshableView();
		adapter = new HistoryCommentAdapter(ewashActivity, data);
		listview.setAdapter(adapter);
		
		dataView = new NoDataView(ewashActivity);
		dataView.setViews(R.drawable.order_nodata_icon, "暂无评价");
		
		progressView = new ProgressView(ewashActivity);
		// The progress view shows while data is empty, until a reply or an error replaces it with
		// dataView.
		listview.setEmptyView(progressView);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.ui.weight.pullToRefresh.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.prironia.ewash.ui.weight.pullToRefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		// Clearing before the request stops page 0 from being appended after the old rows.
		data.clear();
		adapter.notifyDataSetChanged();
		carWashControl.getHistoryComment(mid, tid, page, num, this, this);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.ui.weight.pullToRefresh.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.prironia.ewash.ui.weight.pullToRefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pre-increment asks for the following page, e.g. page 1 after page 0 has loaded.
		carWashControl.getHistoryComment(mid, tid, ++page, num, this, this);
	}
	/* (non-Javadoc)
	 * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError)
	 */
	@Override public void onErrorResponse(VolleyError error) {
		pullRefreshListView.onRefreshComplete();
		// Undoes the increment from a failed pull-up so that the same page is requested again;
		// page 0 stays at 0.
		if(page>0) page--;
		listview.setEmptyView(dataView);
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override public void onResponse(JSONObject jsonObject) {
		pullRefreshListView.onRefreshComplete();
		try {
			if(jsonObject.getInt("code")==0) {	
				// Rows are appended rather than replaced, which is how the pages add up; they come
				// from the list under the "data" key.
				data.addAll(new JsonUtils().getListByKey(jsonObject, "data"));
				adapter.notifyDataSetChanged();
				// This checks the total list, so an empty later page leaves the earlier rows
				// showing.
				if(data.size()<=0)
					listview.setEmptyView(dataView);
			} else listview.setEmptyView(dataView);
		} catch (JSONException e) {
			listview.setEmptyView(dataView);
		}
	
	}

}
