/*
 * Shows one order's details and runs the actions on it: cancelling, paying, sharing, complaining,
 * appraising and calling the assigned worker. A presenter holds the business rules and calls back
 * through this class's setters to fill the layout. onActivityCreated reads the order id, builds
 * the presenter and makes the first request. Later reloads come from a one-minute timer,
 * pull-to-refresh and a successful payment. The presenter's requests go out through
 * doGetViewRequest and doPostViewRequest, and every response comes back through onNetResponse. An
 * observer registered before the complaint or appraisal screen opens triggers a reload after a
 * submit, then arranges for the order list to refresh when the user goes back.
 */
package com.prironia.ewash.view.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.framework.weight.PaymentView;
import com.prironia.ewash.view.callwash.weight.HorizontalListView;
import com.prironia.ewash.view.comment.ShareView;
import com.prironia.ewash.view.order.adapter.OrderDescriptionAdapter;
import com.prironia.ewash.view.order.notify.IOrderDescriptionViewNotify;
import com.prironia.ewash.view.order.presenter.IOrderDescriptionPersenter;
import com.prironia.ewash.view.order.presenter.OrderDescriptionPersenterImp;
import com.prironia.ewash.view.userCenter.coustomView.dialog.DialogPlus;
import com.prironia.ewash.view.userCenter.coustomView.dialog.OnClickListener;
import com.prironia.ewash.view.userCenter.coustomView.dialog.ViewHolder;
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;
import com.prironia.ewash.view.userCenter.view.order.OrderAppraisalFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderComplaintsFragment;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 订单详情表现层.
 *<br>负责布局布局
 *<br>业务逻辑交给Presenter端处理.
 */
@SuppressLint("NewApi")
public class OrderDescriptionView extends BasicControlFragment implements IOrderDescriptionViewNotify, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	/*刷新订单详情的延迟时间*/
	private final static long DELAY_MILLIS = 100;
	/*Timer 处理事件*/
	private Timer timer;
	/**
	 * Posts to handler on each tick; onDestroyView cancels it and sets it to null along with
	 * timer.
	 */
	private TimerTask task;
	/**
	 * Created in onActivityCreated; handler, onRefresh, onNetResponse and onClick all call it, so
	 * they depend on that having run first.
	 */
	private IOrderDescriptionPersenter orderPersenter;
	/*订单的Id*/
	private String orderId;
	/**
	 * Saved by setWorker. wid goes to the comment screen, name to the complaint screen (null
	 * becomes a placeholder) and phone to the call dialog.
	 */
	private String wid;
	private String name;
	private String phone;
	private String time;
	/**
	 * A non-empty value changes the share button's label and makes sharing use this URL, coupon
	 * text and a different icon.
	 */
	private String shareUrl;
	/*标题View*/
	private CustomTopFragment topfragment;
	/*订单进度的View*/
	private OrderProgressFragment orderProgressFragment;
	/*订单详情Layout*/
	private View rootView;
	/*车辆信息*/
	private TextView carTextView;
	/*订单创建时间*/
	private TextView timeTextView;
	/*师傅姓名*/
	private TextView workerTextView;
	/*应付金额*/
	private TextView priceView;
	private HorizontalListView horizontalListView;
	/*订单取消对话框*/
	private ConfirmDialog cancelOrderDialog;
	private Button shareBtn;
	private Button complantBtn;
	private Button commentBtn;
	private View workerLayout;
	private View workerLine;
	private View commmentLayout;
	private OrderObserver orderObserver;
	/**
	 * Set by the observer on any update while this fragment is visible; the top back button then
	 * notifies ORDER_HOME_REFRESH before leaving; reset in onDestroyView.
	 */
	private boolean isRefresh = false;
	private View payLayout;
	private PaymentView paymentView;

	/**
	 * Registered with the hosting OptionsActivity after a successful submit, so the hardware back
	 * key also notifies ORDER_HOME_REFRESH.
	 */
	private OptionsActivity.KeyDownListener keyDownListener;

	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		// Kept so setCancelOrder can later change the menu item on the same bar.
		this.topfragment = topfragment;
		getFragmentManager().beginTransaction().show(topfragment).commit();
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		// This first listener only goes back; setCancelOrder later passes this fragment as the
		// listener instead.
		topfragment.setTopValues(R.string.title_order_description, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewToBack();
			}
		});
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The layout is inflated once and reused when the view is recreated; a reused view must be
		// detached from its old parent, because a View can have only one parent and adding it
		// again would throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_description_rush, container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every view creation; onDestroyView cancels the timer, so there is one timer per
		// view lifetime.
		doTask();
		return rootView;
	}

	/*每分钟刷新一次订单详情*/
	private void doTask() {

		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's background thread, so it only posts a message
				// and leaves the request to the handler's thread.
				handler.obtainMessage().sendToTarget();
			}
		};
		// First run after 1000 ms, then every 60 * 1000 = 60000 ms.
		timer.schedule(task, 1000, 60 * 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message reloads the order, whatever its what value; both the timer and the
			// observer's delayed message rely on this.
			orderPersenter.getOrderDescription(orderId);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs an arguments Bundle carrying the order under "id".
		orderId = getArguments().getString("id");
		// The presenter receives this fragment as its callback target for the setters and request
		// methods.
		orderPersenter = new OrderDescriptionPersenterImp(this, basicActivity, orderId);
		orderPersenter.getOrderDescription(orderId);
	}

	private void findViews() {
		// Looks the progress fragment up by id, so the inflated layout must declare it.
		orderProgressFragment = (OrderProgressFragment) getFragmentManager().findFragmentById(
				R.id.order_progress_fragment);
		// Both dialog buttons report to this fragment's onClick, where confirm_dialog_success
		// cancels the order and confirm_dialog_cancel only closes the dialog.
		cancelOrderDialog = new ConfirmDialog().onCreate(basicActivity).setContent("是否取消订单")
				.setSuccess("确定", OrderDescriptionView.this).setCancel("取消", OrderDescriptionView.this);

		this.carTextView = (TextView) rootView.findViewById(R.id.order_description_car);
		this.timeTextView = (TextView) rootView.findViewById(R.id.order_description_time);

		this.workerTextView = (TextView) rootView.findViewById(R.id.order_description_masterName);
		rootView.findViewById(R.id.order_description_masterPhone).setOnClickListener(new callWorkerListener());

		this.priceView = (TextView) rootView.findViewById(R.id.bespeak_index_payScore);
		this.horizontalListView = (HorizontalListView) rootView.findViewById(R.id.order_description_product);
		this.shareBtn = (Button) rootView.findViewById(R.id.order_description_share);
		this.complantBtn = (Button) rootView.findViewById(R.id.order_description_complant);
		this.commentBtn = (Button) rootView.findViewById(R.id.order_description_comment);
		this.commentBtn.setOnClickListener(this);
		this.complantBtn.setOnClickListener(this);
		this.shareBtn.setOnClickListener(this);
		this.workerLayout = rootView.findViewById(R.id.order_description_worklayout);
		this.workerLine = rootView.findViewById(R.id.order_description_workline);
		this.commmentLayout = rootView.findViewById(R.id.order_description_commentLayout);

		this.payLayout = rootView.findViewById(R.id.order_description_pay);
		this.payLayout.setOnClickListener(this);
		// Clicks inside PaymentView also reach onClick; setAllGone hides every payment option
		// until setPayScore says which to show.
		this.paymentView = new PaymentView(application, this.getActivity(), this);
		this.paymentView.setAllGone();

		pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.order_detail_refresh);
		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		// Ends the pull-to-refresh spinner for every response, then the presenter dispatches on
		// requestType.
		pullToRefreshScrollView.onRefreshComplete();
		orderPersenter.onResponse(jsonObject, requestType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rootView = null;
	}

	@Override
	public void doGetViewRequest(String action, Map<String, Object> param, boolean isUser, Enum<?> requestType) {
		this.doGetRequestV2(action, param, isUser, requestType);
	}

	@Override
	public void doPostViewRequest(String action, Map<String, Object> param, boolean isUser, Enum<?> requestType) {
		this.doPostRequestV2(action, param, isUser, requestType);
	}

	@Override
	public void isNetError(int stateCode, String stateMsg) {
		// Only state code -1 shows its message; other codes are ignored here.
		if (stateCode == -1) {
			Toast.makeText(basicActivity, stateMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setIsComment(boolean isComment) {
		// The enabled state and background change together: the selector drawable when enabled,
		// the disabled drawable otherwise.
		this.commentBtn.setEnabled(isComment);
		if (isComment) {
			commentBtn.setBackground(getResources().getDrawable(R.drawable.commit_button_selector));
		} else {
			commentBtn.setBackground(getResources().getDrawable(R.drawable.button_click_enable));
		}
	}

	@Override
	public void setIsComplaint(boolean isComplaint) {// 判断订单投诉是否可用
		complantBtn.setEnabled(isComplaint);
		if (isComplaint) {
			complantBtn.setBackground(getResources().getDrawable(R.drawable.commit_button_selector));
		} else {
			complantBtn.setBackground(getResources().getDrawable(R.drawable.button_click_enable));
		}

	}

	@Override
	public void setCar(String car) {
		this.carTextView.setText(car);

	}

	@Override
	public void setFinshTime(String time, String finshTime) {
		// The raw time is kept for the complaint screen, while the label shows the finish time.
		this.time = time;
		this.timeTextView.setText(finshTime);

	}

	@Override
	public void setWorker(String wid, String name, String phone) {
		this.wid = wid;
		this.name = name;
		this.phone = phone;
		// The worker rows become visible here; nothing in this class hides them again.
		this.workerLayout.setVisibility(View.VISIBLE);
		this.workerLine.setVisibility(View.VISIBLE);
		this.workerTextView.setText(name);
	}

	@Override
	public void setProgress(List<Map<String, String>> progress) {
		orderProgressFragment.setStartView(progress);
	}

	@Override
	public void setPayScore(String price, List<Integer> whichShow) {
		this.priceView.setText("应付款:￥" + price);
		// whichShow selects which payment options PaymentView shows when opened from the pay row.
		this.paymentView.setWhichShow(whichShow);
	}

	@Override
	public void setProducts(List<Map<String, String>> products) {
		// A new adapter is built on every call and replaces the previous product list.
		OrderDescriptionAdapter adapter = new OrderDescriptionAdapter(basicActivity, products);
		horizontalListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Handles the dialog buttons, the top bar, the action buttons, the pay row and
		// PaymentView's own clicks.
		switch (v.getId()) {
		case R.id.confirm_dialog_success:
			this.cancelOrderDialog.dismissDialog();
			orderPersenter.cancelOrder(orderId);
			break;
		case R.id.confirm_dialog_cancel:
			this.cancelOrderDialog.dismissDialog();
			break;
		case R.id.top_back_view:
			if (isRefresh) {
				ObserverSingleton.getInstance().setChanged();
				ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_HOME_REFRESH);
			}
			this.viewToBack();
			break;
		case R.id.top_menu_view:
			this.cancelOrderDialog.showDialog();
			break;
		case R.id.order_description_comment:
			MobclickAgent.onEvent(getActivity(), "EXC4012", "订单详情－用户评论数量");
			// One observer is created lazily and reused, and is registered again on every visit;
			// it unregisters itself after a successful submit.
			if (this.orderObserver == null) {
				orderObserver = new OrderObserver();
			}
			ObserverSingleton.getInstance().registerObserver(orderObserver);

			Bundle appraisalBundle_ = new Bundle();
			appraisalBundle_.putString("orderId", orderId);
			// The comment button opens OrderComplaintsFragment with eType "1", the order id and
			// the worker id.
			appraisalBundle_.putString("eType", "1");
			appraisalBundle_.putString("wid", wid);

			OrderComplaintsFragment appraisalFragment_ = new OrderComplaintsFragment();
			appraisalFragment_.setArguments(appraisalBundle_);

			replaceViewToStack(appraisalFragment_);

			break;
		case R.id.order_description_share:
			MobclickAgent.onEvent(getActivity(), "EXC4010", "订单详情－用户分享数量");
			String contentValue = "我正在用e洗车软件清洗我的爱车，快下载体验吧";
			String titleValue = "我正在用e洗车软件清洗我的爱车，快下载体验吧";
			String myshareUrl = "http://www.share.example/appweb.php?id=13";
			int icon = R.drawable.app_icon;
			// Null and "" both keep the default text, URL and app icon; any other value switches
			// to the coupon text, this URL and the package icon.
			if (shareUrl != null && !shareUrl.equals("")) {
				contentValue = "前方一大波优惠券来袭，大家速速来抢哈，洗车省钱就靠它了";
				titleValue = "e洗车有礼 优惠给你";
				myshareUrl = shareUrl;
				icon = R.drawable.share_package_icon;
			}

			ShareView shareView = new ShareView(getActivity(), myshareUrl, titleValue, contentValue, icon);
			shareView.showShare();
			break;
		case R.id.order_description_complant:
			MobclickAgent.onEvent(getActivity(), "EXC4011", "订单详情－用户投诉数量");
			if (this.orderObserver == null) {
				orderObserver = new OrderObserver();
			}
			ObserverSingleton.getInstance().registerObserver(orderObserver);

			Bundle appraisalBundle = new Bundle();
			appraisalBundle.putString("orderId", orderId);
			appraisalBundle.putString("appraisalAddress", this.name == null ? "未分配洗车工" : name);
			appraisalBundle.putString("appraisalTime", time);
			// This screen receives businessType "2" plus the order id, worker name and order time.
			appraisalBundle.putString("businessType", "2");

			BasicControlFragment appraisalFragment = new OrderAppraisalFragment();
			appraisalFragment.setArguments(appraisalBundle);

			replaceViewToStack(appraisalFragment);
			break;
		case R.id.order_description_pay:
			paymentView.show();
			break;
		}

		// Every click, after the switch above, also goes to the presenter, which decides whether
		// it was a payment action.
		orderPersenter.setOnPayClick(v);
	}

	@Override
	public void setCancelOrder(boolean isOrder) {
		// true shows the cancel-order menu item, false hides it with View.GONE; a tap on it
		// arrives at onClick as top_menu_view.
		if (isOrder) {
			topfragment.setTopValues(R.string.title_order_description, R.string.cancelOrder, this);
		} else {
			topfragment.setTopValues(R.string.title_order_description, View.GONE, this);
		}
	}

	@Override
	public void setIsPay(boolean isPay) {
		this.payLayout.setVisibility(isPay ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCommentView(boolean state) {
		commmentLayout.setVisibility(state ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCancelOrderSuccess(String note) {
		Toast.makeText(basicActivity, note, Toast.LENGTH_SHORT).show();
		// setChanged must come before notify so observers receive ORDER_HOME_REFRESH; the order
		// list then reloads and this screen closes.
		ObserverSingleton.getInstance().setChanged();
		ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_HOME_REFRESH);
		viewToBack();
	}

	@Override
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
		if (shareUrl != null && !shareUrl.equals("")) {
			shareBtn.setText("分享领红包");
		} else {
			shareBtn.setText("分享");
		}

	}

	@Override
	public void setPaySuccess(boolean isSuccess) {
		if (isSuccess) {
			// A successful payment reloads the same way a pull does and shows the activity's
			// refresh indicator; a failure shows the delayed-payment message instead.
			onRefresh(pullToRefreshScrollView);
			basicActivity.getRefreshView().setRefreshing(true);
		} else {
			messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
			messageDialog.showDialog();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer and drops queued messages so nothing reloads after the view is gone; the
		// next onCreateContextView starts a new timer.
		timer.cancel();
		timer = null;
		task.cancel();
		task = null;
		handler.removeCallbacksAndMessages(null);
		isRefresh = false;

		if (keyDownListener != null) {
			((OptionsActivity) getActivity()).registKeyListener(keyDownListener);
		}
	}

	class OrderObserver implements ObserverSingleton.Observer {

		@Override
		public void update(ObserverSingleton observerSingleton, Object data, Enum requestType_) {
			// Only reacts while the user-visible hint is set. Any update marks isRefresh, but only
			// a complaint or appraisal submit whose data, read as a Boolean, is true schedules a
			// reload after DELAY_MILLIS (100 ms), unregisters, and installs the back-key listener.
			if (OrderDescriptionView.this.getUserVisibleHint()) {
				isRefresh = true;
				if ((requestType_ == EWashActivity.RequestType.ORDER_DES_COMPLAINTS_SUBMIT
						|| requestType_ == EWashActivity.RequestType.ORDER_DES_APPRAISAL_SUBMIT) && (Boolean) data) {
					OrderDescriptionView.this.handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
					ObserverSingleton.getInstance().unregisterObserver(orderObserver);

					keyDownListener = new OptionsActivity.KeyDownListener() {
						@Override
						public boolean onKeyDown(int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								ObserverSingleton.getInstance().setChanged();
								ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_HOME_REFRESH);
							}
							// Returning false leaves the back key to its normal handling after the
							// notify.
							return false;
						}
					};

					((OptionsActivity) getActivity()).registKeyListener(keyDownListener);

				}
			}
		}
	}

	class callWorkerListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showPhoneDialog();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads through the presenter; onNetResponse ends the spinner when the response comes.
		orderPersenter.getOrderDescription(orderId);
	}

	private void showPhoneDialog() {
		View dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.member_center_phone_dialog_view, null);
		TextView phoneView = (TextView) dialogView.findViewById(R.id.confirm_dialog_content);
		// The number shown is the same phone value that the call intent dials.
		phoneView.setText("拨打洗车师傅电话：" + phone);

		OnClickListener onClickListener_ = new OnClickListener() {
			@Override
			public void onClick(DialogPlus dialog, View view) {
				switch (view.getId()) {
				case R.id.confirm_button:
					MobclickAgent.onEvent(getActivity(), "EXC4008", "我的e洗车－客服电话拨打率");
					// Confirm places the call, then falls through into the cancel case so the
					// dialog is dismissed either way.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					OrderDescriptionView.this.startActivity(intent);
					// 拨打后继续执行，关闭对话框
				case R.id.cancel_button:
					dialog.dismiss();
					break;
				}
			}
		};

		DialogPlus dialogPlus = new DialogPlus.Builder(this.getActivity()).setContentHolder(new ViewHolder(dialogView))
				.setCancelable(true).setGravity(DialogPlus.Gravity.CENTER).setScreenType(DialogPlus.ScreenType.HALF)
				.setOnClickListener(onClickListener_).create();
		dialogPlus.show();
	}

	@Override
	public void showLoadingProgress() {
		// Binds the shared loading dialog to the current activity; dismissLoadingProgress relies
		// on loadingDialog having been set here first.
		this.loadingDialog = LoadingDialog.getInstance().onCreate(getActivity());
		loadingDialog.showDialog();
	}

	@Override
	public void dismissLoadingProgress() {
		loadingDialog.dismissDialog();
	}
}
