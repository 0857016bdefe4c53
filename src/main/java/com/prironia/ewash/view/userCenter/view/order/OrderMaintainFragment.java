/*
 * Shows the user's maintenance orders in a pull-to-refresh list that is filled page by page
 * through a presenter. The first page loads when the fragment becomes visible and has a view, and
 * a pull-up asks for the next page, whose rows are appended. The presenter's requests go out
 * through doOrderRequest, and replies are passed back to it in onNetResponse. onCompletedResponse
 * and onCompletedNoData are the callbacks that update the list. Opening an order registers an
 * observer that, on a refresh notice, reloads from page 1 after a short delay.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prironia.ewash.view.order.adapter.OrderMaintainAdapter;
import com.prironia.ewash.view.order.model.OrderMaintainModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;
import com.prironia.ewash.view.order.presenter.IOrderCarwashPersenter;
import com.prironia.ewash.view.order.presenter.OrderMaintainPersenterImp;
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderMaintainFragment extends BasicControlFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, IOrderCarwashViewNotify<OrderMaintainModel, EWashActivity.RequestType>, OrderMaintainAdapter.AdapterCallBack {
    private static final String TAG = OrderMaintainFragment.class.getSimpleName();
    /**
     * Delay in milliseconds before the observer-triggered reload runs.
     */
    private static final long DELAY_MILLIS = 100;
    private IOrderCarwashPersenter<OrderMaintainModel, EWashActivity.RequestType> indexPersenter;
    private PullToRefreshListView pullRefreshListView;
    private NoDataView noDataView;
    private OrderMaintainAdapter adapter;
    private View rootView;
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 每页显示条数
     */
    private volatile int pageSize = 5;
    private List<OrderMaintainModel.Data> data = new ArrayList<>();
    /**
     * Stops the list from loading twice while it stays visible. The flag is cleared when the
     * fragment is hidden or its view is destroyed, so the next time it becomes visible the list
     * reloads.
     */
    private volatile boolean isLoaded = false;
    private OrderObserver orderObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, so it is ready when setUserVisibleHint
        // triggers the first load.
        indexPersenter = new OrderMaintainPersenterImp(this);
    }


    @Override
    protected android.view.View onCreateContextView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // Same view reuse as elsewhere: the cached view is detached from its old parent before it
        // is returned again.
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
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
        // Removes any pending delayed reload so initData cannot run after the view is gone. The
        // observer is also unregistered.
        handler.removeCallbacksAndMessages(null);
        if (orderObserver != null){
            ObserverSingleton.getInstance().unregisterObserver(orderObserver);
            orderObserver = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isLoaded = false;
        }
        // If visibility arrives before the view is created, no load starts here. The synchronized
        // re-check of the volatile flag lets only one caller run initData.
        if (isVisibleToUser && rootView != null && !isLoaded) {
            synchronized (OrderMaintainFragment.this) {
                if (!isLoaded) {
                    isLoaded = true;
                    initData();
                }
            }
        }
    }

    private void initData() {
        showProgress();
        // Old rows are cleared and the adapter notified before page 1 is requested, so earlier
        // pages are not mixed into the new result.
        if (data != null && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        indexPersenter.getOrderIndexData(page = 1, pageSize);
        if (data != null && data.size() > 0)
            pullRefreshListView.getRefreshableView().setSelection(0);
    }

    private DialogUtils dialogUtils;

    private void showProgress() {
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        android.view.View progressView = inflater.inflate(R.layout.weight_loading_dialog, null);
        // Each call inflates a new loading view. The dialog is dismissed in onNetResponse when any
        // reply arrives.
        dialogUtils = DialogUtils.getInstance();
        dialogUtils.displayDialog(getActivity(), progressView, android.view.Gravity.CENTER, android.R.color.transparent, false);
        dialogUtils.showDialog();

    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {

    }

    private void initView() {
        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_order_lv);
        pullRefreshListView.refreshDrawableState();
        pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        noDataView = new NoDataView(basicActivity);
        noDataView.setViews(R.drawable.order_nodata_icon, "暂无订单");

        // The adapter shares this data list, so clear or addAll followed by notifyDataSetChanged
        // updates the rows.
        adapter = new OrderMaintainAdapter(basicActivity, data);
        adapter.setAdapterCallback(this);
        pullRefreshListView.setAdapter(adapter);
    }

    private void setListener() {
        pullRefreshListView.setOnRefreshListener(this);
    }

    @Override
    protected void onNetResponse(JSONObject obj, Enum<?> requestType) {
        dialogUtils.dismissDialog();
        indexPersenter.onNetResponse(obj, requestType);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request. For example, after the first load page goes from
        // 1 to 2, and 5 more rows are asked for.
        indexPersenter.getOrderIndexData(++page, pageSize);
    }

    @Override
    public void onCompletedResponse(OrderMaintainModel orderModel, Enum<? extends EWashActivity.RequestType> requestType) {
        pullRefreshListView.onRefreshComplete();
        // Code 0 appends the rows and leaves only pull-up loading. Code -1 with no rows shows the
        // empty view and turns pulling off. Code -1 with rows already shown, or any other code,
        // only ends the refresh animation.
        if(orderModel.getCode() == 0){
            orderModel.getData().get(0).getProject();
            data.addAll(orderModel.getData());
            adapter.notifyDataSetChanged();
            pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else if(orderModel.getCode() == -1 && data.size() == 0){
            pullRefreshListView.setEmptyView(noDataView);
            pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onCompletedNoData() {
        // Pulling is turned off even when rows are already shown. The empty view is visible only
        // while the adapter has no rows.
        pullRefreshListView.onRefreshComplete();
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshListView.setEmptyView(noDataView);
    }

    @Override
    public void doPostRequestDES(String requestUrl, Map<String, Object> paramsMap, Enum<? extends EWashActivity.RequestType> requestType) {

    }

    @Override
    public void doOrderRequest(String url, Map<String, Object> paramsMap, boolean isShowProgress, Enum<?> requestType) {
        // Sends the presenter's requests through the base fragment's POST, so the replies return
        // to onNetResponse here.
        doPostRequestV2(url,paramsMap,isShowProgress, requestType);
    }

    @Override
    public void onItemClick(String orderId) {
        // One observer is reused and registered again on each click, because it unregisters itself
        // after one refresh.
        if(orderObserver == null){
            orderObserver = new OrderObserver();
        }
        ObserverSingleton.getInstance().registerObserver(orderObserver);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        // view id of the maintenance order detail page
        toIntentView(1325465616, bundle);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initData();
        }
    };

    class OrderObserver implements ObserverSingleton.Observer{
        @Override
        public void update(ObserverSingleton observerSingleton, Object data, Enum type) {
            // The observer acts only while this page is visible, and only for the refresh type
            // with data true. It then queues the reload and unregisters itself, so later notices
            // are ignored until the next item click registers it again.
            if(getUserVisibleHint() && type == EWashActivity.RequestType.ORDER_MAINTAIN_REFRESH && (Boolean)data){
                handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
                ObserverSingleton.getInstance().unregisterObserver(orderObserver);
            }

        }
    }
}
