/*
 * Shows booked orders in a paged pull-to-refresh list. An OrderBespeakPersenterImp, created with
 * this fragment as its view, sends requests through doOrderRequest and gets replies through
 * onNetResponse. Results come back as onCompletedResponse or onCompletedNoData. The page and data
 * fields are shared by the refresh handlers and these callbacks. Pulling down resets both, pulling
 * up advances page, and every result is appended to data, which the adapter reads.
 */
package com.prironia.ewash.view.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.order.adapter.OrderBespeakAdapter;
import com.prironia.ewash.view.order.model.OrderBespeakModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;
import com.prironia.ewash.view.order.presenter.IOrderCarwashPersenter;
import com.prironia.ewash.view.order.presenter.OrderBespeakPersenterImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderBespeakIndexView extends BasicControlFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		IOrderCarwashViewNotify<OrderBespeakModel, EWashActivity.RequestType> {
	private View rootView;
	private ListView listview;
	private PullToRefreshListView pullRefreshListView;
	private OrderBespeakAdapter adapter;
	/**
	 * Zero-based page index sent with each request. The first load and every pull-down use 0.
	 */
	private int page = 0;
	private int pageSize = 5;
	/**
	 * The adapter shares this list by reference, so the code only clears and appends to it and
	 * never reassigns it.
	 */
	private List<OrderBespeakModel.Data> data = new ArrayList<OrderBespeakModel.Data>();
	private IOrderCarwashPersenter<OrderBespeakModel, EWashActivity.RequestType> indexPersenter;
	private NoDataView noDataView;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The view is inflated and wired once per fragment instance. On later calls the cached
		// rootView is detached from its old parent, because a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_index, container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void findViews() {
		indexPersenter = new OrderBespeakPersenterImp(this);
		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.order_index_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.refreshDrawableState();
		// The (true, false) proxies below set the pull-down refresh labels, and the (false, true)
		// proxies set the pull-up load labels.
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		listview = pullRefreshListView.getRefreshableView();
		// The adapter wraps the same data list, so calling notifyDataSetChanged after changing
		// data is enough to redraw.
		adapter = new OrderBespeakAdapter(basicActivity, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		noDataView = new NoDataView(basicActivity);
		noDataView.setViews(R.drawable.order_nodata_icon, "暂无订单");
		// The initial load of page 0 runs only when the view is first inflated, not when a cached
		// view is reused.
		indexPersenter.getOrderIndexData(page, pageSize);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> type) {
		indexPersenter.onNetResponse(jsonObject, type);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long arg3) {
		OrderBespeakModel.Data model = (OrderBespeakModel.Data) adapter.getItemAtPosition(position);
		Bundle extras = new Bundle();
		extras.putString("id", model.getId());
		toIntentView(1325465609, extras);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page and data are reset before the request, so the reloaded first page does not land
		// after stale rows.
		page = 0;
		data.clear();
		indexPersenter.getOrderIndexData(page, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: starting from page 0, the first pull-up asks for page 1.
		indexPersenter.getOrderIndexData(++page, pageSize);
	}

	@Override
	public void onCompletedResponse(OrderBespeakModel orderModel,
			Enum<? extends EWashActivity.RequestType> type) {
		pullRefreshListView.onRefreshComplete();
		// Appends rather than replaces. A pull-down has already cleared the list, so only pull-up
		// pages accumulate.
		data.addAll(orderModel.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCompletedNoData() {
		pullRefreshListView.onRefreshComplete();
		adapter.notifyDataSetChanged();
		listview.setEmptyView(noDataView);
	}

	@Override
	public void doPostRequestDES(String url, Map<String, Object> params,
			Enum<? extends EWashActivity.RequestType> type) {
	}

	@Override
	public void doOrderRequest(String url, Map<String, Object> params,
			boolean isUser, Enum<?> requestType) {
		// Order requests go through the base class GET helper, with isUser passed through
		// unchanged.
		doGetRequestV2(url, params, isUser, requestType);
	}
}
