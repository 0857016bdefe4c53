/*
 * Pages through car series for a fixed brand code and opens the model list for the series the user
 * taps. Each request posts the page index and page size. Successful replies are added to dataList,
 * and the list is kept sorted by factory name. Pulling down reloads from page 1 and pulling up
 * loads the next page. The IMaintainValues callback is never called here. It is handed to every
 * MaintainCarModelView this screen opens, so the final choice goes back to the original caller.
 */
package com.prironia.ewash.view.options.maintain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.prironia.ewash.view.options.maintain.adapter.MaintainSeriesAdapter;
import com.prironia.ewash.volley.RequestToModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainCarSeriesView extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private View rootView;
	private PullToRefreshListView pullRefreshListView;
	/**
	 * The 1-based page for the next request. onPullUpToRefresh raises it and a failed request
	 * lowers it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	/**
	 * The adapter holds this same list instance, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<MaintainCarModel.Data> dataList;
	private MaintainSeriesAdapter adapter;
	private IMaintainValues iMaintainValues;
	
	public MaintainCarSeriesView() {
		dataList = new ArrayList<MaintainCarModel.Data>();
	}
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.maintain_series_title, 8, clickListener);
	}
	
	/**
	 * This must be set before a series is tapped, because onItemClick forwards it unchecked to the
	 * model view.
	 */
	public void setIMaintainValues(IMaintainValues iMaintainValues) {
		this.iMaintainValues = iMaintainValues;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and the first page requested only on the first call. Later calls reuse
		// the same view and its rows.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.maintain_series_view, container, false);
			findViews();
			doNetwork();
		}else {
	        // The reused view is removed from its previous container, because a view with a parent
	        // cannot be added to another.
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	        	parent.removeView(rootView);
	        }
        }
		return rootView;
	}
	
	private void doNetwork() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageindex", pageIndex);
		map.put("pagesize", pageSize);
		// The brand code is a constant here, unlike the model list, which sends the code of the
		// chosen series.
		map.put("Carbrandcode", "20150001");
		RequestToModel<MaintainCarModel> request = new RequestToModel<MaintainCarModel>(Request.Method.POST, "http://api.example/urv.php?ac=tain&do=getseries&mytype=1",
				map, new Response.Listener<MaintainCarModel>() {
					@Override
					public void onResponse(MaintainCarModel carModel) {
						pullRefreshListView.onRefreshComplete();
						// The refresh indicator has already stopped, and a null model or a
						// non-zero code leaves the list untouched.
						if(carModel != null && carModel.getCode() == 0) {
							List<MaintainCarModel.Data> data = carModel.getData();
							if(carModel.getData().size() > 0) {
								dataList.addAll(data);
							}
							// Each page is sorted into the rows already loaded, so new series can
							// appear anywhere in the list, not only at the bottom.
							Collections.sort(dataList, new arrayComparator());
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pullRefreshListView.onRefreshComplete();
						// This rolls back a failed pull-up so it can be retried. If page 2 fails,
						// the index returns to 1. A failed first page stays at 1.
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
		adapter = new MaintainSeriesAdapter(getActivity(), dataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The old rows are dropped and shown as gone before page 1 is requested again.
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
		// The tapped series becomes the carSeries of a new model view. That view reads its code
		// for its own request and its name for its header.
		MaintainCarModel.Data data = (MaintainCarModel.Data) parent.getItemAtPosition(position);
		MaintainCarModelView carModelView = new MaintainCarModelView();
		carModelView.setCarSeries(iMaintainValues, data);
		replaceViewToStack(carModelView);
	}
	
	/**
	 * Sorts series by factory name. A null name on the left side throws during the sort.
	 */
	class arrayComparator implements Comparator<MaintainCarModel.Data> {
		@Override
		public int compare(MaintainCarModel.Data lhs, MaintainCarModel.Data rhs) {
			return lhs.getFactoryName().compareTo(rhs.getFactoryName());
		}
    };
}
