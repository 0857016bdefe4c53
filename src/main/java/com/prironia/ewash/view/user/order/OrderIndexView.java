/*
 * Shows a paged list of the logged-in user's orders for the status passed in the fragment argument
 * "arg". Pull-down reloads from page 0 and pull-up fetches the next page. Each request goes
 * through OrderControl, which calls back notifyOrderData; that callback appends results to the
 * data list the adapter shares and then refreshes the adapter. The same status value also becomes
 * the adapter's type. An item click opens a comment screen, an order-tracking screen or a
 * payment-result screen, depending on that type and the order's status.
 */
package com.prironia.ewash.view.user.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.order.OrderControl;
import com.prironia.ewash.model.OrderModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.framework.weight.ProgressView;
import com.prironia.ewash.view.options.bespeak.BespeakPaySuccessView;
import com.prironia.ewash.view.options.comment.CommentView;

import java.util.ArrayList;
import java.util.List;

public class OrderIndexView extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, OrderControl.NotifyOrderData,AdapterView.OnItemClickListener {
	private View rootView;
	private PullToRefreshListView pullRefreshListView;
	private OrderIndexAdapter adapter;
	private OrderControl control;
	/**
	 * Zero-based page index sent with each request. It is reset to 0 on reload and incremented
	 * before a load-more request.
	 */
	private int page = 0;
	/**
	 * Overwritten from the "arg" argument in initData, then used both as the request's status
	 * filter and as the adapter's type.
	 */
	private int status = 2;
	private ListView listview;
	/**
	 * Owned here and shared with the adapter. Results are appended to it, so it must be cleared
	 * before a reload.
	 */
	private List<OrderModel.Data> data = new ArrayList<OrderModel.Data>();
	private NoDataView dataView;
	private ProgressView progressView;
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,View.OnClickListener click) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		control = new OrderControl(application);
		rootView = inflater.inflate(R.layout.order_index, container, false);
		findViews();
		// findViews must run first, because initData uses pullRefreshListView and listview.
		initData();
		return rootView;
	}

	private void initData() {
		page = 0;
		data.clear();
		// Bundle.getInt returns 0 when "arg" is absent, and a null arguments bundle throws here.
		status = getArguments().getInt("arg");
		pullRefreshListView.setRefreshing(true);
		// The adapter is created after the request is sent. It wraps the same data list the
		// callback fills, so the results show once notifyOrderData refreshes it.
		control.getOrders(application.getLoginUserInfo(EWashApplication.UserInfo.ID), status, page, this);
		adapter = new OrderIndexAdapter(ewashActivity,data,status);
		listview.setAdapter(adapter);
	}

	private void findViews() {
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.order_index_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.refreshDrawableState();
		// The (true, false) proxy sets the pull-down header labels, and the (false, true) proxy
		// below sets the pull-up footer labels.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		listview = pullRefreshListView.getRefreshableView();
		listview.setOnItemClickListener(this);
		dataView = new NoDataView(ewashActivity);
		dataView.setViews(R.drawable.order_nodata_icon, "暂无订单");
		progressView = new ProgressView(ewashActivity);
		// The progress view is shown while the list is empty. notifyOrderData hides it and, when
		// no data arrives, swaps in the "no orders" view.
		listview.setEmptyView(progressView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		// Clearing before the request makes a reload replace the list instead of appending to it.
		data.clear();
		control.getOrders(application.getLoginUserInfo(EWashApplication.UserInfo.ID), status, page , this);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: after pages 0 and 1 have loaded, the next pull-up asks for page 2. The
		// counter is not rolled back when that request returns nothing.
		control.getOrders(application.getLoginUserInfo(EWashApplication.UserInfo.ID), status, ++page, this);
	}

	@Override
	public void notifyOrderData(OrderModel orderModel) {
		progressView.setVisibility(View.GONE);
		pullRefreshListView.onRefreshComplete();
		// Only a null model or a null data list switches the empty view to the "no orders" view; a
		// non-null empty list is appended as-is.
		if(null != orderModel && null != orderModel.getData()){
			data.addAll(orderModel.getData());
		}else{
			listview.setEmptyView(dataView);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		OrderModel.Data data = (OrderModel.Data)parent.getAdapter().getItem(position); 
		// Type 2 rows open the comment screen, and every other type is routed by the order's
		// status code.
		if(this.adapter.getType() == 2){
			/**
			 * 到店
			 */
			CommentView commentView = new CommentView();
			commentView.setCommentType(CommentView.CommentType.COMMENT_CARWASH);
			// A missing score is passed as -1; otherwise the string is parsed, so "4.5" gives
			// 4.5f.
			float pf = data.getPf() == null ? -1 : Float.valueOf(data.getPf());
			commentView.setArgument(data.getMid(), data.getTid(),data.getId(), data.getShareurl(),data.getIspj(), pf, null);
			this.replaceViewToStack(commentView);
		}else{
			// Status 8 does nothing. Codes 0 to 5 and 9 open the tracking screen for the order id,
			// and 6, 7 and any other code open the payment-result screen.
			int status = Integer.valueOf(data.getStatus());
			switch (status) {
			case 8: 
				return;
			case 0: 
			case 1: 
			case 2: 
			case 3:
			case 4:
			case 5:
			case 9:
				OrderRushView fragment = new OrderRushView();
				fragment.setOrderArguments(-1, data.getId());
				this.replaceViewToStack(fragment);
				break;
			default:
				BespeakPaySuccessView bespeakPaySuccessView = new BespeakPaySuccessView();
				float pf = data.getPf() == null ? -1 : Float.valueOf(data.getPf());
				bespeakPaySuccessView.setOrderInfo(data.getCost(),data.getId(), data.getWid(), data.getShareurl(), 1, pf);
				this.replaceViewToStack(bespeakPaySuccessView);
			}
		}
	}
}
