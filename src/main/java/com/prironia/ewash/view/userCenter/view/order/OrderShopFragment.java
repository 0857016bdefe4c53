/*
 * Shows the user's car-wash orders as a list that grows page by page on pull-up, and opens a
 * comment, share or complaint action for one order. Requests go out through the presenter, which
 * calls back into doOrderRequest or doPostRequestDES to send them. Replies reach onNetResponse,
 * which closes the loading dialog and hands the JSON back to the presenter. Results then arrive
 * through onCompletedResponse or onCompletedNoData, which append rows or show the empty view. A
 * first load runs when the page becomes visible, guarded by isLoaded, and a reload is scheduled
 * through the handler when OrderObserver hears of a successful comment or complaint submission.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.comment.ShareView;
import com.prironia.ewash.view.order.adapter.OrderCarWashAdapter;
import com.prironia.ewash.view.order.model.OrderCarwashModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;
import com.prironia.ewash.view.order.presenter.IOrderCarwashPersenter;
import com.prironia.ewash.view.order.presenter.OrderCarwashPersenterImp;
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;
import com.prironia.ewash.view.userCenter.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description: 订单列表
 * 
 */
public class OrderShopFragment extends BasicControlFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		IOrderCarwashViewNotify<OrderCarwashModel, EWashActivity.RequestType>,
        OrderCarWashAdapter.onButtonClickListener {

	private View rootView;
	private PullToRefreshListView pullRefreshListView;
	private IOrderCarwashPersenter<OrderCarwashModel, EWashActivity.RequestType> indexPresenter;
	/**
	 * Zero-based page index. initData resets it to 0 and each pull-up increments it before
	 * requesting, so successive requests ask for pages 0, 1, 2 and so on.
	 */
	private volatile int page = 0;
	private int pageSize = 5;
	/**
	 * The same list instance is given to OrderCarWashAdapter, so rows are changed by mutating it
	 * and calling notifyDataSetChanged. Assigning a new list here would disconnect it from the
	 * adapter.
	 */
	private List<OrderCarwashModel.Data> data = new ArrayList<OrderCarwashModel.Data>();
	private OrderCarWashAdapter adapter;
	private NoDataView noDataView;
	private  DialogUtils dialogUtils;

    /**
     * Wait in milliseconds between a submission notice and the list reload.
     */
    private static final long DELAY_MILLIS=100;

    private OrderObserver orderObserver;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		indexPresenter = new OrderCarwashPersenterImp(this);
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// The inflated view is kept across view recreations. On reuse it is detached from its old
		// parent, because a view can have only one parent and adding it again would throw
		// IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.member_center_order_shop_home_layout, null);
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Forces the visibility path once rootView exists, so the first load runs even if the hint
		// arrived before the view was created.
		setUserVisibleHint(true);
	}
	/**
	 * Set when a load starts and cleared when the page is hidden or its view is destroyed, so each
	 * return to the page reloads from page 0 exactly once.
	 */
	private volatile boolean isLoaded=false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//用户不可见时，重置加载状态
		if(!isVisibleToUser){
			isLoaded=false;
		}
		// The flag is checked again inside the lock so two calls that both pass the outer test
		// start only one load.
		if(isVisibleToUser&&rootView!=null&&!isLoaded){
			synchronized (this) {
				if(isLoaded)
					return;
				isLoaded=true;
				initData();
			}
		}
	}
	private void initData() {

		// Clears the current rows before asking for page 0, so the reply replaces the list instead
		// of adding to it.
		showProgress();
		if(data!=null&&data.size()>0){
			data.clear();
			adapter.notifyDataSetChanged();
		}
		indexPresenter.getOrderIndexData(page = 0, pageSize);

		if(data!=null&&data.size()>0){
			pullRefreshListView.getRefreshableView().setSelection(0);
		}
	}
	/**
	 * The dialog is kept in dialogUtils so onNetResponse can dismiss it when any reply arrives.
	 */
	private void showProgress(){
		LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.weight_loading_dialog,null);
		dialogUtils = DialogUtils.getInstance();
		dialogUtils.displayDialog(getActivity(), rootView,Gravity.CENTER,android.R.color.transparent,false);
		dialogUtils.showDialog();
	}
	private void initView() {

		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.member_center_order_lv);
		pullRefreshListView.refreshDrawableState();
		// getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layout, so
		// these labels apply to loading the next page.
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");

		// Built here but attached as the list's empty view only when a reply reports that there
		// are no orders.
		noDataView = new NoDataView(basicActivity);
		noDataView.setViews(R.drawable.order_nodata_icon, "暂无订单");
		adapter = new OrderCarWashAdapter(basicActivity, data);
		pullRefreshListView.setAdapter(adapter);

	}

	private void setListener() {
		pullRefreshListView.setOnRefreshListener(this);
        adapter.setClickCallback(this);
	}

	/**
	 * NetMessage接收网络返回数据 返回onCompleted监听
	 * 
	 * @param jsonObject
	 * @param requestType
	 */
	@Override
	protected void onNetResponse(JSONObject jsonObject,
			Enum<?> requestType) {
		// Every reply dismisses the dialog, including replies to pull-up page requests that did
		// not open one.
		dialogUtils.dismissDialog();
		indexPresenter.onNetResponse(jsonObject, requestType);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 暂未实现

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: after the initial page 0, the first pull-up requests page 1.
		indexPresenter.getOrderIndexData(++page, pageSize);
	}

	/**
	 * IOrderCarwashViewNotify 发起DES加密的POST请求
	 */
	@Override
	public void doPostRequestDES(String requestUrl,
			Map<String, Object> parameters,
			Enum<? extends EWashActivity.RequestType> requestType) {

		doPostRequestDESMapInfo(requestUrl, parameters, requestType);

	}

	/**
	 * IOrderCarwashViewNotify 获取数据成功后响应，刷新列表
	 */
	@Override
	public void onCompletedResponse(OrderCarwashModel t,
			Enum<? extends EWashActivity.RequestType> requestType) {
		pullRefreshListView.onRefreshComplete();
		// Code 0 appends the page and enables pull-up only. Code -1 with no rows yet shows the
		// empty view and disables pulling. Code -1 on a later page leaves both the rows and the
		// mode unchanged.
		if (t.getCode() == 0) {
			data.addAll(t.getData());
			adapter.notifyDataSetChanged();
			pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else if (t.getCode() == -1&&data.size()==0) {//没有数据
			pullRefreshListView.setEmptyView(noDataView);
			pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	/**
	 * IOrderCarwashViewNotify 数据为空时响应，显示noDataView
	 */
	@Override
	public void onCompletedNoData() {
		pullRefreshListView.onRefreshComplete();
		// Disabling the pull mode stops any further page requests.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullRefreshListView.setEmptyView(noDataView);
		adapter.notifyDataSetChanged();
	}

	/**
	 * IOrderCarwashViewNotify 发起订单请求
	 */
	@Override
	public void doOrderRequest(String url, Map<String, Object> parameters,
			boolean isUser,Enum<?> requestType) {
		doGetRequestV2(url, parameters, isUser, requestType);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {

	}

    /**
     * 用户点评投诉回调
     * @param id
     * @param data
     */
    @Override
    public void onClickCallback(int id, OrderCarwashModel.Data data) {

        // Taps rejected by Utils.quickTapLock(200) are dropped before anything is registered or
        // opened.
        if(Utils.quickTapLock(200))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("orderId",data.getId());

        if (orderObserver == null)
            orderObserver = new OrderObserver();
        // Registered before each action, so a submission made on the screen opened below can
        // trigger a reload of this list.
        ObserverSingleton.getInstance().registerObserver(orderObserver);
        // id is the view id of the order-row button that was tapped.
        switch (id) {

            // The comment button opens OrderComplaintsFragment with the order id, eType "2", mid
            // and tid.
            case R.id.order_carwashItem_comment:

                // 统计用户--点评
                MobclickAgent.onEvent(getActivity(), "EXC4015", "我的订单－用户评论数量");

                bundle.putString("eType","2");
                bundle.putString("mid",data.getMid());
                bundle.putString("tid",data.getTid());
                // 跳转评论页面
                OrderComplaintsFragment complaintFragment = new OrderComplaintsFragment();
                complaintFragment.setArguments(bundle);
                replaceViewToStack(complaintFragment);
                break;
            case R.id.order_carwashItem_share:

                // 统计用户--分享
                MobclickAgent.onEvent(getActivity(), "EXC4013", "我的订单－用户分享数量");

                String contentValue = "我正在用e洗车软件清洗我的爱车，快下载体验吧";
                String titleValue = "我正在用e洗车软件清洗我的爱车，快下载体验吧";
                String shareUrl = "http://share.example/appweb.php?id=13";
                int icon = R.drawable.share_package_icon;

                // The default share text and link are used unless the order carries a non-empty
                // share URL. In that case the coupon text and that URL are used, and the icon is
                // the same in both cases.
                if (data.getShareUrl() != null && !data.getShareUrl().equals("")) {
                    contentValue = "前方一大波优惠券来袭，大家速速来抢哈，洗车省钱就靠它了";
                    titleValue = "e洗车有礼 优惠给你";
                    shareUrl = data.getShareUrl();
                    icon = R.drawable.share_package_icon;
                }

                ShareView shareView = new ShareView(getActivity(), shareUrl, titleValue, contentValue, icon);
                shareView.showShare();

                break;
            // The complaint button opens OrderAppraisalFragment with businessType "1", the store
            // name and the order creation time.
            case R.id.order_carwashItem_complaint:

                // 统计用户--投诉
                MobclickAgent.onEvent(getActivity(), "EXC4014", "我的订单－用户投诉数量");

                bundle.putString("businessType","1");
                bundle.putString("appraisalAddress",data.getStorename());
                bundle.putString("appraisalTime",data.getCreated());

                BasicControlFragment appraisalFragment = new OrderAppraisalFragment();
                appraisalFragment.setArguments(bundle);
                replaceViewToStack(appraisalFragment);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed reloads are removed so initData cannot run after the view is gone. The
        // observer is unregistered so the singleton stops calling back into this fragment.
        isLoaded=false;
        handler.removeCallbacksAndMessages(null);

        if(orderObserver!=null){
            ObserverSingleton.getInstance().unregisterObserver(orderObserver);
            orderObserver=null;
        }

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initData();
        }
    };
    class OrderObserver implements ObserverSingleton.Observer {
        @Override
        public void update(ObserverSingleton observerSingleton, Object data, Enum type) {
            // Acts only while the page is visible, only for the two submit types, and only when
            // data is Boolean true. It then unregisters itself, so one notice triggers one reload
            // until the next button tap registers it again.
            if (OrderShopFragment.this.getUserVisibleHint() &&
                    (type == EWashActivity.RequestType.ORDER_COMPLAINTS_SUBMIT || type == EWashActivity.RequestType.ORDER_APPRAISAL_SUBMIT) &&
                    (Boolean) data) {

                /******延迟刷新列表****/
                handler.sendEmptyMessageDelayed(0,DELAY_MILLIS);
                ObserverSingleton.getInstance().unregisterObserver(orderObserver);
            }
        }

    }

}
