/*
 * Pages through the car models of one series and lets the user pick one. setCarSeries must be
 * called before the view is created, because findViews and doNetwork both read the series. Each
 * request posts the page index, page size and series code. Replies are appended to dataList, and
 * the whole list is re-sorted before the adapter is notified. Pulling down restarts at page 1 and
 * pulling up asks for the next page. A click caches the series and model, then passes both to the
 * IMaintainValues callback.
 */
package com.prironia.ewash.view.options.maintain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.R;
import com.prironia.ewash.model.maintain.MaintainCarModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.options.maintain.adapter.MaintainModelAdapter;
import com.prironia.ewash.volley.RequestToModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainCarModelView extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private View rootView;
	private PullToRefreshListView pullRefreshListView;
	/**
	 * The 1-based page requested next. The pull handlers move it, and it is stepped back after a
	 * failed request.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	/**
	 * The adapter shares this list by reference, so it is changed in place and never replaced.
	 */
	private List<MaintainCarModel.Data> dataList;
	private MaintainModelAdapter adapter;
	private MaintainCarModel.Data carSeries;
	
	private IMaintainValues iMaintainValues;
	
	public MaintainCarModelView() {
		dataList = new ArrayList<MaintainCarModel.Data>();
	}
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.maintain_series_title, 8, clickListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept when the view is re-created, so the list and the first request
		// are set up only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.maintain_series_view, container, false);
			findViews();
			doNetwork();
		}else {
	        // Android lets a view have only one parent, so the kept view is detached from its old
	        // container before it is returned.
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	        	parent.removeView(rootView);
	        }
        }
		return rootView;
	}
	
	public void setCarSeries(IMaintainValues iMaintainValues, MaintainCarModel.Data carSeries) {
		this.iMaintainValues = iMaintainValues;
		this.carSeries = carSeries;
	}
	
	private void doNetwork() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageindex", pageIndex);
		map.put("pagesize", pageSize);
		map.put("Carbrandcode", carSeries.getInxCode());
		RequestToModel<MaintainCarModel> request = new RequestToModel<MaintainCarModel>(Request.Method.POST, "http://api.example/urv.php?ac=tain&do=getmodel&mytype=1",
				map, new Response.Listener<MaintainCarModel>() {
					@Override
					public void onResponse(MaintainCarModel carModel) {
						pullRefreshListView.onRefreshComplete();
						// Every reply stops the refresh indicator, but only a non-null model with
						// code 0 changes the list.
						if(carModel != null && carModel.getCode() == 0) {
							List<MaintainCarModel.Data> data = carModel.getData();
							if(carModel.getData().size() > 0) {
								dataList.addAll(data);
							}
							// Sorting the whole accumulated list merges a later page among the
							// earlier rows by factory name instead of adding it at the end.
							Collections.sort(dataList, new arrayComparator());
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pullRefreshListView.onRefreshComplete();
						// This undoes the increment from onPullUpToRefresh, so a failed page is
						// requested again. For example, if page 3 fails, the index drops to 2 and
						// the next pull-up asks for 3 again. Page 1 is never lowered.
						if (pageIndex > 1) {
							pageIndex--;
						}
						
					}
				}, MaintainCarModel.class);
		application.requestQueue.add(request);
	}
	
	private void findViews() {
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.maintain_series_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		ListView listview = pullRefreshListView.getRefreshableView();
		adapter = new MaintainModelAdapter(getActivity(), dataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		TextView seriesTypeView = (TextView) rootView.findViewById(R.id.maintain_series_type);
		seriesTypeView.setText(carSeries.getSMIName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The adapter is notified right after the clear, so stale rows are not shown while page 1
		// loads.
		dataList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		doNetwork();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		doNetwork();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MaintainCarModel.Data data = (MaintainCarModel.Data) parent.getItemAtPosition(position);
		// Both choices are stored under fixed cache keys and also passed to the callback given to
		// setCarSeries.
		application.cache.put("prironia_CacheTainSeries", carSeries);
		application.cache.put("prironia_CacheTainModel", data);
		iMaintainValues.setCarValues(carSeries, data);
		viewToBack();
		viewToBack();
	}
	
	/**
	 * Orders models by factory name using String.compareTo, which is case-sensitive and throws
	 * when the left name is null.
	 */
	class arrayComparator implements Comparator<MaintainCarModel.Data> {
		@Override
		public int compare(MaintainCarModel.Data lhs, MaintainCarModel.Data rhs) {
			return lhs.getFactoryName().compareTo(rhs.getFactoryName());
		}
    };
}
