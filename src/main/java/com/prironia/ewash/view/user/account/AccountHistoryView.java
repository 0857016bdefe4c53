/*
 * Shows the account's history in a pull-to-refresh list, fed page by page from
 * AccountHistoryControl. The first page is requested while the view is created. Pulling down
 * clears the list and reloads page 1, and pulling up requests the next page. Every response is
 * appended to historyDatas, the list the adapter reads. page advances only when the reply for that
 * page had rows, so an empty or failed page is requested again on the next pull-up.
 */
package com.prironia.ewash.view.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.account.AccountHistoryControl;
import com.prironia.ewash.model.account.AccountHistoryModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.user.account.adapter.AccountHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountHistoryView extends BaseFragment implements
		Response.Listener<AccountHistoryModel>,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pullRefreshListView;
	private AccountHistoryControl control;
	private AccountHistoryAdapter adapter;
	private List<AccountHistoryModel.Data> historyDatas = new ArrayList<AccountHistoryModel.Data>();
	private View rootView;
	/**
	 * The next page a pull-up will ask for. Page 1 is always fetched by initData or by pull-down,
	 * so this starts at 2.
	 */
	private int page = 2;
	/**
	 * Page of the request in flight.
	 */
	private int requestedPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new AccountHistoryControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_account_history, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.account_history_index, null);
		initData();
		findViews(rootView);
		return rootView;
	}

	private void initData() {
		// Marks page 1 as in flight so its reply does not advance page. The loading dialog is
		// closed again in onResponse.
		requestedPage = 1;
		control.requestOrderHistory(1, this, loadingDialog);
		loadingDialog.showDialog();
	}

	private void findViews(View rootView) {
		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.history_list_view);
		pullRefreshListView.setOnRefreshListener(this);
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
		pullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");

		ListView listview = pullRefreshListView.getRefreshableView();
		adapter = new AccountHistoryAdapter(ewashActivity, historyDatas);
		listview.setAdapter(adapter);

	}

	@Override
	public void onResponse(AccountHistoryModel orderHistoryModel) {
		loadingDialog.dismissDialog();

		// Guarded because the field is only set in findViews. Otherwise this ends the header or
		// footer spinner whatever the result.
		if (pullRefreshListView != null) {
			pullRefreshListView.onRefreshComplete();
		}

		// A null model is treated as a network failure, and page is left as it is.
		if (orderHistoryModel == null) {
			Toast.makeText(application, "网速不给力！", Toast.LENGTH_SHORT).show();
		} else {

			List<AccountHistoryModel.Data> data = orderHistoryModel.getData();
			if (data != null) {
				historyDatas.addAll(data);
				adapter.notifyDataSetChanged();
				// Example: page is 2 and a pull-up sets requestedPage to 2. A reply with rows
				// makes page 3, while an empty reply keeps it at 2. The initial page-1 reply has
				// requestedPage 1, which differs from 2, so it never advances page.
				if (!data.isEmpty() && requestedPage == page) {
					page++;
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request keeps the reloaded page 1 from being appended after stale
		// rows.
		historyDatas.clear();
		adapter.notifyDataSetChanged();
		// Reloading page 1, so the next pull-up continues with page 2
		this.page = 2;
		requestedPage = 1;
		control.requestOrderHistory(1, this, loadingDialog);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		requestedPage = this.page;
		control.requestOrderHistory(this.page, this, loadingDialog);
		// The page advances in onResponse once this page has returned rows.
	}

}
