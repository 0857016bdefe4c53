/*
 * Shows the user's coupons in a pull-to-refresh list and can act as a coupon picker.
 * setIAccountChooseTicket stores a callback plus mid and tid. initData, run from onCreateView,
 * sends one TicketControl request with mid and tid and attaches row clicks only when a callback is
 * set. The setter therefore has to be called before the view is created. A pull repeats the same
 * request, and each reply or error updates the shared data list and the list's empty view. The
 * title bar's function icon opens a help page.
 */
package com.prironia.ewash.view.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.R;
import com.prironia.ewash.control.ticket.TicketControl;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.framework.weight.ProgressView;
import com.prironia.ewash.view.options.carwash.IAccountChooseTicket;
import com.prironia.ewash.view.web.WebIndexView;
import com.prironia.ewash.view.user.account.adapter.AccountTicketAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class AccountTicketView extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		Response.Listener<AccountTicketModel>, AdapterView.OnItemClickListener, View.OnClickListener,
		Response.ErrorListener {

	private TicketControl control;
	private PullToRefreshListView pullRefreshListView;
	/**
	 * Shared with AccountTicketAdapter; onResponse clears and refills it in place.
	 */
	private List<AccountTicketModel.Data> data = new ArrayList<AccountTicketModel.Data>();
	private AccountTicketAdapter accountTicketAdapter;
	private NoDataView dataView;
	private ProgressView progressView;
	private ListView listview;
	/**
	 * Non-null only in picker mode; onItemClick calls it without a null check, which is safe
	 * because the listener is attached only when it is set.
	 */
	private IAccountChooseTicket accountChooseTicket;
	/**
	 * mid and tid go into every ticket request and stay null if the setter was never called.
	 */
	private String mid ;
	private String tid ;
	public AccountTicketView(){
		super();
	}


	private final int id = 8;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		// Passes this instead of clickListener, so both the back icon and the help icon are
		// handled by onClick below.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.ticket_index, R.drawable.help_icon, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acount_ticket_view, container,
				false);
		findViews(view);
		initData();
		return view;
	}
	
	/** 设置接口 **/
	public void setIAccountChooseTicket(IAccountChooseTicket accountChooseTicket,String mid,String tid){
		this.mid = mid;
		this.tid = tid;
		this.accountChooseTicket = accountChooseTicket;
	}

	private void initData() {
		control = new TicketControl(application);
		// This fragment serves as both the success and the error listener.
		control.getMyTicketVouch(mid, tid, null, null, this,this);
		// Without a chooser the list can only be viewed, because no item click listener is
		// attached.
		if (accountChooseTicket != null) {
			listview.setOnItemClickListener(this);
		}
	}

	private void findViews(View view) {
		pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ticket_index_listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.refreshDrawableState();
		// Only the labels of the loading layout proxy are customised here.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		accountTicketAdapter = new AccountTicketAdapter(ewashActivity, data);
		listview = pullRefreshListView.getRefreshableView();
		listview.setAdapter(accountTicketAdapter);
		// Built once but not yet shown; the progress view is the empty view while the first load
		// runs, and dataView replaces it after an empty result or an error.
		dataView = new NoDataView(ewashActivity);
		dataView.setViews(R.drawable.ticket_nodata_icon, "暂无优惠券");
		progressView = new ProgressView(ewashActivity);
		listview.setEmptyView(progressView);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Repeats the initial request; the reply replaces the whole list in onResponse.
		control.getMyTicketVouch(mid, tid, null, null, this,this);
	}

	@Override
	public void onResponse(AccountTicketModel response) {
		// Both paths hide the spinner and end the pull animation before the list is updated.
		progressView.setVisibility(View.GONE);
		pullRefreshListView.onRefreshComplete();
		// The list is replaced by a non-empty result. An empty result or an error code clears
		// the old rows and swaps the empty view.
		if (response.getCode() == 0 && response.getData() != null&& response.getData().size() > 0) {
			data.clear();
			data.addAll(response.getData());
			accountTicketAdapter.notifyDataSetChanged();
		} else {
			data.clear();
			accountTicketAdapter.notifyDataSetChanged();
			// From now on dataView stays the empty view, so a later empty refresh shows the
			// no-data message without a spinner.
			listview.setEmptyView(dataView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item through the parent, because ListView's getItemAtPosition accounts for any
		// header rows when resolving position.
		accountChooseTicket.chooseTicket((AccountTicketModel.Data)parent.getItemAtPosition(position));
		viewToBack();
	}


	@Override
	public void onClick(View v) {
		// Both ids are checked independently; each tap matches at most one of them.
		if (v.getId() == baseHeadFragment.getBackViewId()){
			viewToBack();
		}
		if (v.getId() == baseHeadFragment.getFunctionViewId()){
			WebIndexView webIndexView = new WebIndexView();
			webIndexView.setPage("http://help.example/appweb.php?id=8",
					"优惠券使用说明");
			replaceViewToStackNoLogin(webIndexView);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The rows already loaded stay; the swapped empty view appears only when the list has no
		// rows.
		progressView.setVisibility(View.GONE);
		pullRefreshListView.onRefreshComplete();
		listview.setEmptyView(dataView);
	}
}
