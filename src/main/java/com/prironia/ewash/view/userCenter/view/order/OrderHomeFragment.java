/*
 * Shows a paged list of orders for one tab, loaded through a presenter created in onCreate. The
 * presenter issues requests through doOrderRequest, which uses the base class GET. Responses
 * arrive in onNetResponse, which closes the loading dialog and passes the JSON to the presenter.
 * Rows are applied in onCompletedResponse or onCompletedNoData. Loading starts in
 * setUserVisibleHint once the tab is visible and the view exists, and the isLoaded flag limits it
 * to once per visible period; pulling up fetches the next page. Tapping an item registers an
 * observer, so a later ORDER_HOME_REFRESH notice with true reloads from page 1 through the
 * handler.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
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
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类说明 公共的订单内部页面
 */
public class OrderHomeFragment extends BasicControlFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		IOrderCarwashViewNotify<OrderBespeakModel, EWashActivity.RequestType> {

	/**
	 * visible fields
	 */
	private PullToRefreshListView pullRefreshListView;
	private NoDataView noDataView;

	/**
	 * data fields
	 */
	private static final String TAG = OrderHomeFragment.class.getSimpleName();
	/**
	 * 1-based page number; initData resets it to 1 and each pull-up increments it before the
	 * request.
	 */
	private int page=1;
	/**
	 * Number of orders requested per page.
	 */
	private volatile int pageSize=5;
	private OrderBespeakAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so it is only cleared and appended in place,
	 * followed by notifyDataSetChanged.
	 */
	private List<OrderBespeakModel.Data> data=new ArrayList<OrderBespeakModel.Data>();
	private View rootView;
	private DialogUtils dialogUtils;
	/**
	 * Created in onCreate with this fragment as its callback target; it must exist before initData
	 * runs.
	 */
	private IOrderCarwashPersenter<OrderBespeakModel, EWashActivity.RequestType> indexPersenter;
	/**
	 * Cleared when the tab is hidden and in onDestroyView, so the list reloads from page 1 each
	 * time the tab becomes visible again.
	 */
	private volatile boolean isLoaded=false;
	private OrderObserver orderObserver;
	/**
	 * Delay in milliseconds between a refresh notice and the reload it triggers.
	 */
	private static final long DELAY_MILLIS=100;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		indexPersenter=new OrderBespeakPersenterImp(this);
	}

	@Override
	protected View onCreateContextView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// 是否使用基类的进度条对话框
		setUseProgressFragment(false);

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.member_center_order_shop_home_layout, null);
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Hiding the tab re-arms loading for the next time it is shown.
		if (!isVisibleToUser) {
			isLoaded=false;
		}

		// No load happens until rootView exists; the check inside the lock stops two overlapping
		// calls from both starting a load.
		if (isVisibleToUser && rootView != null && !isLoaded) {
			synchronized (this) {
				if (!isLoaded) {
					isLoaded = true;
					initData();
				}
			}
		}
	}

	private void initData() {
		showProgress();

		// Old rows are dropped before page 1 is requested, so the new first page is not appended
		// after stale rows.
		if(data!=null && data.size() > 0){
			data.clear();
			adapter.notifyDataSetChanged();
		}
		indexPersenter.getOrderIndexData(page=1, pageSize);

		if(data!=null && data.size() > 0){
			pullRefreshListView.getRefreshableView().setSelection(0);
		}
	}



	private void showProgress() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This local shadows the rootView field; it is only the dialog's content.
		View rootView = inflater.inflate(R.layout.weight_loading_dialog, null);
		// Kept in a field so onNetResponse can dismiss the same dialog.
		dialogUtils = DialogUtils.getInstance();
		dialogUtils.displayDialog(getActivity(), rootView, Gravity.CENTER, android.R.color.transparent, false);
		dialogUtils.showDialog();
	}


	/**
	 * initialize views
	 */
	private void initView() {
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_order_lv);
		pullRefreshListView.refreshDrawableState();
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

		// Attached as the list's empty view only when a response reports no orders.
		noDataView=new NoDataView(basicActivity);
		noDataView.setViews(R.drawable.order_nodata_icon,"暂无订单");

		adapter=new OrderBespeakAdapter(basicActivity, data);
		pullRefreshListView.setAdapter(adapter);
	}

	/**
	 * set the listener
	 */
	private void setListener() {
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setOnItemClickListener(this);
	}

	@Override
	protected void  onCustomTopFrameView(final CustomTopFragment topfragment, final CustomBottomFragment bottomfragment){

	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		// Every response closes the loading dialog before the presenter handles it.
		dialogUtils.dismissDialog();
		indexPersenter.onNetResponse(jsonObject,requestType);
	}


	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// One observer instance is created and reused across taps.
		if (orderObserver == null)
			orderObserver = new OrderObserver();
		ObserverSingleton.getInstance().registerObserver(orderObserver);
		OrderBespeakModel.Data data = (OrderBespeakModel.Data)parent.getItemAtPosition(position);
		Bundle b = new Bundle();
		b.putString("id", data.getId());
		// The selected order's id travels in the bundle to the opened screen.
		toIntentView(1325465609, b);
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Advances the page before requesting it; with pageSize 5, the second pull asks for page
		// 3, orders 11 to 15.
		indexPersenter.getOrderIndexData(++page, pageSize);
	}


	@Override
	public void onCompletedResponse(OrderBespeakModel orderModel,Enum<? extends EWashActivity.RequestType> requestType) {
		pullRefreshListView.onRefreshComplete();
		// Code 0 appends the page and enables only pull-from-end for loading more. Code -1 on an
		// empty list shows the no-data view and disables pulling. Code -1 with rows already shown,
		// or any other code, only ends the refresh.
		if(orderModel.getCode()==0){
			data.addAll(orderModel.getData());
			adapter.notifyDataSetChanged();
			pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}else if(orderModel.getCode()==-1 && data.size() == 0){
			pullRefreshListView.setEmptyView(noDataView);
			pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	@Override
	public void onCompletedNoData() {
		pullRefreshListView.onRefreshComplete();
		// Pulling is disabled even when earlier pages are still displayed.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullRefreshListView.setEmptyView(noDataView);
	}

	@Override
	public void doOrderRequest(String action, Map<String, Object> param, boolean isUser, Enum<?> requestType) {
		doGetRequestV2(action, param, isUser, requestType);
	}

	@Override
	public void doPostRequestDES(String url, Map<String, Object> param, Enum<? extends EWashActivity.RequestType> requestType) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting the flag lets a rebuilt view load again. Pending reload messages are removed
		// so initData does not run against a destroyed view, and the observer is released.
		isLoaded=false;
		handler.removeCallbacksAndMessages(null);
		if (orderObserver != null){
			ObserverSingleton.getInstance().unregisterObserver(orderObserver);
			orderObserver = null;
		}
	}



	class OrderObserver implements ObserverSingleton.Observer{

		@Override
		public void update(ObserverSingleton observerSingleton, Object data,
						   Enum type) {
			// The reload is triggered only when the tab is visible, the type is ORDER_HOME_REFRESH
			// and the payload is true. The type is checked before the cast, so the payload must be
			// a Boolean only for that type. The observer then unregisters itself, so each tap
			// allows at most one reload.
			if (getUserVisibleHint() && type == EWashActivity.RequestType.ORDER_HOME_REFRESH && (Boolean)data){
				handler.sendEmptyMessageDelayed(0,DELAY_MILLIS);
				ObserverSingleton.getInstance().unregisterObserver(orderObserver);
			}
		}
	}

	/**
	 * Created with the fragment on the thread that built it, so the delayed message runs initData
	 * on that thread's looper.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			initData();
		}
	};

}
