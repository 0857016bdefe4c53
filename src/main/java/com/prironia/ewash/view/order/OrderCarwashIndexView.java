/*
 * Shows carwash orders in a paged pull-to-refresh list with per-row action buttons. An
 * OrderCarwashPersenterImp, created with this fragment as its view, sends GET requests through
 * doOrderRequest and DES-signed POSTs through doPostRequestDES. Replies arrive through
 * onNetResponse, and results come back in onCompletedResponse or onCompletedNoData. The page and
 * data fields are shared by the refresh handlers and those callbacks: pull-down resets both, and
 * pull-up advances page. The adapter reports button taps through onClickCallback, which opens a
 * follow-up fragment built from the tapped row.
 */
package com.prironia.ewash.view.order;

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
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.order.adapter.OrderCarWashAdapter;
import com.prironia.ewash.view.order.model.OrderCarwashModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;
import com.prironia.ewash.view.order.presenter.IOrderCarwashPersenter;
import com.prironia.ewash.view.order.presenter.OrderCarwashPersenterImp;
import com.prironia.ewash.view.userCenter.view.order.OrderAppraisalFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderComplaintsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderCarwashIndexView extends BasicControlFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		IOrderCarwashViewNotify<OrderCarwashModel, EWashActivity.RequestType>,
		OrderCarWashAdapter.onButtonClickListener {
	private View rootView;
	private ListView listview;
	private PullToRefreshListView pullRefreshListView;
	private OrderCarWashAdapter adapter;
	/**
	 * Zero-based page index. The first load and every pull-down request page 0, and each pull-up
	 * moves it one ahead.
	 */
	private int page = 0;
	private int pageSize = 5;
	/**
	 * The adapter shares this list by reference, so the code only clears and appends to it and
	 * never reassigns it.
	 */
	private List<OrderCarwashModel.Data> data = new ArrayList<OrderCarwashModel.Data>();
	private IOrderCarwashPersenter<OrderCarwashModel, EWashActivity.RequestType> indexPersenter;
	private NoDataView noDataView;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// Inflation and wiring run once per fragment instance. A reused rootView is removed from
		// its previous parent first, because a View can have only one parent.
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
		indexPersenter = new OrderCarwashPersenterImp(this);
		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.order_index_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.refreshDrawableState();
		// The (true, false) proxies set the pull-down refresh labels, and the (false, true)
		// proxies below set the pull-up load labels.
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
		adapter = new OrderCarWashAdapter(basicActivity, data);
		listview.setAdapter(adapter);
		// Registers this fragment for the row buttons' taps. Rows themselves get no item-click
		// listener here.
		adapter.setClickCallback(this);
		noDataView = new NoDataView(basicActivity);
		noDataView.setViews(R.drawable.order_nodata_icon, "暂无订单");
		// The first page is requested only when the view is first inflated.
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		// Clearing before the request keeps the reloaded first page from being appended after old
		// rows.
		data.clear();
		indexPersenter.getOrderIndexData(page, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: from page 0, the first pull-up asks for page 1.
		indexPersenter.getOrderIndexData(++page, pageSize);
	}

	@Override
	public void onCompletedResponse(OrderCarwashModel orderModel,
			Enum<? extends EWashActivity.RequestType> type) {
		pullRefreshListView.onRefreshComplete();
		// Each page is appended. After a pull-down the list was already emptied, so the new rows
		// stand alone.
		data.addAll(orderModel.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCompletedNoData() {
		pullRefreshListView.onRefreshComplete();
		// Already loaded rows stay in data; the empty view shows only when the list holds nothing.
		listview.setEmptyView(noDataView);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void doPostRequestDES(String url, Map<String, Object> params,
			Enum<? extends EWashActivity.RequestType> type) {
		// This view hands DES requests to the base class helper with params and type unchanged.
		doPostRequestDESMapInfo(url, params, type);
	}

	@Override
	public void doOrderRequest(String url, Map<String, Object> params,
			boolean isUser, Enum<?> requestType) {
		// isUser and requestType pass straight through to the base class GET helper.
		doGetRequestV2(url, params, isUser, requestType);
	}

	@Override
	public void onClickCallback(int id, OrderCarwashModel.Data data) {
		Bundle extras = new Bundle();
		extras.putString("mid", data.getMid());
		extras.putString("tid", data.getTid());
		switch (id) {
		case R.id.order_carwashItem_comment:
			OrderComplaintsFragment orderComplaintFragment = new OrderComplaintsFragment();
			orderComplaintFragment.setArguments(extras);
			replaceViewToStack(orderComplaintFragment);
			break;
		case R.id.order_carwashItem_complaint:
			// This button's branch also adds the order id, store name and creation time to the
			// shared bundle.
			extras.putString("orderId", data.getId());
			extras.putString("appraisalAddress", data.getStorename());
			extras.putString("appraisalTime", data.getCreated());
			BasicControlFragment orderAppraisalFragment = new OrderAppraisalFragment();
			orderAppraisalFragment.setArguments(extras);
			replaceViewToStack(orderAppraisalFragment);
			break;
		// Taps from any other view id are ignored.
		default:
			break;
		}
	}
}
