/*
 * Shows the progress of one at-home car wash order and lets the user pay, call the washer, cancel
 * the order or call the complaint line. A timer polls the order details through OrderControl, and
 * pull-to-refresh fetches them on demand; onResponse fills the text fields, hands the process list
 * to the nested progress fragment and calls orderStep to set the title bar action for the order
 * status. A pay tap first asks the server for the price and allowed pay types, then either commits
 * a score payment or shows PaymentView, whose buttons come back to onClick to run the chosen
 * provider. A successful provider payment leads to a pay-status query; on status "9" the
 * isPayNotNofity flag makes later refreshes and pay taps only re-query that status.
 */
package com.prironia.ewash.view.user.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.prironia.ewash.view.order.OrderProgressFragment;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.control.order.OrderControl;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.IPayResult.PayResut;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase.OnRefreshListener;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshScrollView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.activity.OptionsActivity.KeyDownListener;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.framework.utils.TextUtils;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.options.bespeak.BespeakPaySuccessView;
import com.prironia.ewash.view.options.bespeak.weight.PaymentView;
import com.prironia.ewash.wxapi.WXPayEntryActivity;
import com.prironia.ewash.wxapi.WXPayEntryActivity.IWeixinPaySuccess;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上门订单进度
 * 
 * 
 */
public class OrderRushView extends BaseFragment implements Listener<JSONObject>,
		OnClickListener, OnRefreshListener<ScrollView>,
		IWeixinPaySuccess, KeyDownListener {

	/** 根布局 */
	private View rootView;
	/** 下拉刷新 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	/** 订单进度 */
	private OrderProgressFragment fragment;

	/** 小e洗逻辑管理 */
	private OrderControl control;
	/** 对话框 */
	private ConfirmDialog confirmDialog, cancelDialog, feedbackDialog;
	/** 定时刷新 */
	private static final long refreshTime = 30 * 1000;
	/**
	 * Created in initViews and cancelled and nulled in onPause; its task runs on the Timer's own
	 * thread.
	 */
	private Timer timer;
	/** 上一页 判断是否需要清除 */
	private int before;
	/** 订单号 */
	private String orderId;

	/** 开始时间、目的地地址、车牌号、洗车 */
	private TextView orderRushTime, orderRushAddress, orderRushCar, orderRushMoney;
	/** 洗车师傅 */
	private TextView rushUsername;
	/** 评价 */
	private TextView ratings;
	/** 联系方式 */
	private String workphone;
	/** 订单状态 */
	private int orderStatus;
	/** 配送时评价 */
	private LinearLayout linearCommint;
	/** 配送 */
	private RelativeLayout relativeRush;
	/** 电话联系 */
	private Button call_btn;
	/** 支付 */
	private Button pay_btn;
	/** EWID */
	private String wid;
	/** 直接支付 */
	private PaymentView paymentView;
	/** 订单需要支付的金额 */
	private String cost;
	/** 支付时需要支付的金额 */
	private String payPrice;
	
	/**
	 * Set only by otherPaySuccess when the pay-status answer carries status "9". Once it is true,
	 * orderStep and the pay button skip their normal work and query the pay status again. Nothing
	 * here resets it.
	 */
	private boolean isPayNotNofity = false;
	
	/**
	 * Used only by the WxPay failure callback; every message, whatever its content, shows the same
	 * failure toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(application, "支付失败", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void setTitleFragment(BaseTopFragment headFragment,
			OnClickListener clickListener) {
		// Initial title with the function button hidden; orderStep replaces it with a cancel or
		// feedback button once the status is known.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_order_index, View.GONE,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 返回
						toBack();

					}
				});
	}

	/**
	 * Must run before the view is created, because initViews starts polling with orderId at once.
	 * A before value of 1 makes toBack clear the back stack instead of taking one step back.
	 */
	public void setOrderArguments(int before, String orderId) {
		// 设置订单号
		this.orderId = orderId;
		this.before = before;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Makes this fragment the static receiver of the WeChat payment success, so WXPaySuccess
		// runs here. onDestroy clears the reference only if it still points here.
		WXPayEntryActivity.paySuccess = this;
		ewashActivity.registKeyListener(this);
		rootView = inflater.inflate(R.layout.order_rush, container, false);

		// control must exist before initViews, whose timer task calls it.
		control = new OrderControl((EWashApplication) getActivity()
				.getApplication());

		findViews();
		initViews();
		return rootView;
	}

	/**
	 * 查找控件
	 * 
	 */
	private void findViews() {
		// PaymentView gets this fragment as its click listener, so its pay-method buttons arrive
		// in the carwash_payment cases of onClick.
		paymentView = new PaymentView(application, ewashActivity, this);

		orderRushTime = (TextView) rootView.findViewById(R.id.order_rush_time);
		orderRushAddress = (TextView) rootView
				.findViewById(R.id.order_rush_address);
		orderRushCar = (TextView) rootView.findViewById(R.id.order_rush_car);
		orderRushMoney = (TextView) rootView.findViewById(R.id.order_rush_money);
		rushUsername = (TextView) rootView
				.findViewById(R.id.order_detail_rush_name);
		linearCommint = (LinearLayout) rootView
				.findViewById(R.id.order_detail_linear_commit);

		relativeRush = (RelativeLayout) rootView
				.findViewById(R.id.order_detail_relative_rush);
		ratings = (TextView) rootView
				.findViewById(R.id.order_detail_complaint_ratings);
		pay_btn = (Button) rootView
				.findViewById(R.id.order_rush_pay);

		call_btn = (Button) rootView
				.findViewById(R.id.order_detail_call_btn);

		pullToRefreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.order_detail_refresh);

		pullToRefreshScrollView.setOnRefreshListener(this);
		call_btn.setOnClickListener(this);
		pay_btn.setOnClickListener(this);

		// Looked up by id in the fragment manager; onDestroyView removes it again.
		fragment = (OrderProgressFragment) getFragmentManager()
				.findFragmentById(R.id.order_progress_fragment);

	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initViews() {
		// Dismissed in onResponse once the first detail answer arrives.
		loadingDialog.showDialog();

		timer = new Timer();
		// First fetch after 300 ms, then every 30 seconds until onPause cancels the timer. Each
		// answer comes back through onResponse.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				control.getOrderDetail(orderId, OrderRushView.this,
						loadingDialog);
			}
		}, 300, refreshTime);

	}

	/**
	 * 订单状态进行确定
	 * 
	 * @param orderStatus
	 */
	private void orderStep(int orderStatus) {
		// While a payment is unconfirmed, every detail refresh re-queries the pay status instead
		// of updating the title bar, so the status-9 message can appear again.
		if(isPayNotNofity) {
			control.getPayStatus(orderId, new otherPaySuccess(),
					new otherPaySuccess());
		} else {
			switch (orderStatus) {
			// Status 0 hides the washer section and offers order cancellation in the title bar.
			case 0:// 待付款
				relativeRush.setVisibility(View.GONE);
	
				baseHeadFragment.setTitle(TopType.DETAIL,
						baseHeadFragment.getDefaultBackIcon(),
						R.string.title_order_index, R.string.cancelOrder,
						new backClickListener());
	
				break;
			// Statuses 1 and 2 have no break, so they run on into case 3 and also get the cancel
			// button.
			case 1:
				relativeRush.setVisibility(View.VISIBLE);
	
			case 2:
				relativeRush.setVisibility(View.VISIBLE);
	
			case 3:
				relativeRush.setVisibility(View.VISIBLE);
	
				baseHeadFragment.setTitle(TopType.DETAIL,
						baseHeadFragment.getDefaultBackIcon(),
						R.string.title_order_index, R.string.cancelOrder,
						new backClickListener());
				break;
	
			// Statuses 4 and 5 only show the washer section and keep whatever title was set
			// before.
			case 4:
			case 5:
				relativeRush.setVisibility(View.VISIBLE);
	
				break;
	
			// Statuses 6 and 7 switch the function button to feedback and hide the rating row.
			// Status 9 does the same but shows the row. Statuses not listed, such as 8, change
			// nothing.
			case 6:
			case 7:
				relativeRush.setVisibility(View.VISIBLE);
	
				baseHeadFragment.setTitle(TopType.DETAIL,
						baseHeadFragment.getDefaultBackIcon(),
						R.string.title_order_index, R.string.title_order_feedback,
						new feedbackClickListener());
	
				linearCommint.setVisibility(View.GONE);
				break;
			case 9:
				relativeRush.setVisibility(View.VISIBLE);
	
				baseHeadFragment.setTitle(TopType.DETAIL,
						baseHeadFragment.getDefaultBackIcon(),
						R.string.title_order_index, R.string.title_order_feedback,
						new feedbackClickListener());
	
				linearCommint.setVisibility(View.VISIBLE);
				break;
	
			default:
				break;
	
			}
		
			
		}

	}
	
	/**
	 * Passed as both the success listener and the error listener of every pay-status query after a
	 * provider payment.
	 */
	class otherPaySuccess implements Listener<JSONObject>, ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

			loadingDialog.dismissDialog();

		}

		@Override
		public void onResponse(JSONObject result) {

			loadingDialog.dismissDialog();

			if (result != null) {
				try {

					if (result.getInt("code") == 0) {
						if (result.getJSONObject("data") != null) {

							// Status "9" shows a message that the payment has not yet arrived. Any
							// other status opens the success page. A missing "data" or "status"
							// key throws JSONException, which is only logged.
							if (result.getJSONObject("data").getString("status")
									.equals("9")) {
								
								isPayNotNofity = true;
								
								messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
								messageDialog.showDialog();
								
							} else {
								BespeakPaySuccessView paySuccess = new BespeakPaySuccessView();
								// The success page gets cost from the last detail fetch, not
								// payPrice from getPayType.
								paySuccess.setOrderInfo(cost, orderId, wid, null, 0, -1);
								replaceViewToStack(paySuccess);
							}

						}

					} else {

						// A non-zero code shows the server's message and leaves the flag
						// unchanged.
						Toast.makeText(ewashActivity,
								result.getString("message"), Toast.LENGTH_SHORT)
								.show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	@Override
	public void onPause() {
		// Cancelling the timer stops the polling. A cancelled Timer cannot be scheduled again, so
		// the field is nulled.
		super.onPause();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// onDestroy unregisters the key listener a second time.
		ewashActivity.unRegistKeyListener();

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// commitAllowingStateLoss, because onDestroyView can run after state is saved and a plain commit
		// would throw then.
		transaction.remove(fragment).commitAllowingStateLoss();

	}

	@Override
	public void onResponse(JSONObject result) {
		// The initial fetch, the timer and pull-to-refresh all end their loading indicators here.
		loadingDialog.dismissDialog();
		pullToRefreshScrollView.onRefreshComplete();

		try {

			if (result != null) {
				if (result.getInt("code") == 0) {

					JsonUtils jsonUtils = new JsonUtils();
					// The values come back in key order, so index 0 is starttime and index 7 is
					// cost; the index reads below depend on this order.
					List<String> detailList = jsonUtils.getValuesByKeys(result,
							"starttime", "address1", "carno", "spend", "wid",
							"level", "workphone", "cost");

					orderRushTime.setText(detailList.get(0));
					orderRushAddress.setText(detailList.get(1));
					orderRushCar.setText(detailList.get(2));
					cost = detailList.get(7);
					Double spend = Double.parseDouble(detailList.get(3));

					// Two fixed decimals, so a spend of 25 is shown as "25.00元".
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String money = decimalFormat.format(spend);

					orderRushMoney
							.setText(TextUtils.getOrderRushStyle(ewashActivity,
									money + "元"));

					List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
					listData.addAll(jsonUtils.getListByKey(result, "process"));
					// Progress steps are passed on only when the list is non-empty, so an empty
					// list leaves the steps already shown.
					if (listData != null && listData.size() > 0) {
						fragment.setStartView(listData);
					}

					// The status is read from data.status and parsed as an int before orderStep
					// chooses the title bar.
					orderStatus = Integer.valueOf(result.getJSONObject("data")
							.getString("status"));
					orderStep(orderStatus);

					// wid is shown as the washer's name and is also passed to the success page.
					wid = detailList.get(4);

					rushUsername.setText(wid);

					// 五角星
					String ratingData = "";
					// A level of 3 gives "★ ★ ★ ☆ ☆ ", and a level above 5 gives five filled
					// stars. A null or empty level leaves the ratings text empty.
					if (detailList.get(5) != null
							&& !detailList.get(5).equals("")) {
						int level = Integer.valueOf(detailList.get(5));
						for (int i = 0; i < 5; i++) {
							if (i < level) {
								ratingData += "★ ";
							} else {
								ratingData += "☆ ";
							}
						}
					}

					ratings.setText(ratingData);

					// Kept for the call dialog and the tel: URI in onClick.
					workphone = detailList.get(6);

				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The confirm_dialog ids belong to the call dialog built below, which uses this fragment
		// as the listener for both of its buttons.
		case R.id.confirm_dialog_cancel:
			confirmDialog.dismissDialog();
			break;
		case R.id.confirm_dialog_success:
			confirmDialog.dismissDialog();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + workphone));
			startActivity(intent);

			break;
		case R.id.order_detail_call_btn:

			confirmDialog = new ConfirmDialog().onCreate(
					ewashActivity).setContent("是否拨打师傅 " + workphone)
					.setCancel("取消", this).setSuccess("确定", this);

			confirmDialog.showDialog();

			break;

		case R.id.order_rush_pay:
			
			// The server returns the amount to pay and the allowed pay types. An empty type list
			// or a failed request does nothing.
			control.getPayType(orderId, new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject result) {
					
					try {
						
						if (result != null && result.getInt("code") == 0) {
							
							JSONObject jsonObject = result.getJSONObject("data");
							
							payPrice = jsonObject.getString("cost");
							
							JSONArray jsonArray = jsonObject.getJSONArray("paytype");
							
							if (jsonArray.length() > 0) {
								
								// When the only allowed type is "0", a score payment is committed
								// straight away and PaymentView is not shown.
								if(jsonArray.length() == 1 && jsonArray.getString(0).equals("0")) {
									
									control.commitScorePay(orderId, payPrice, new paySuccess(), new paySuccess());
									
								} else {
									
									// A payment that is still unconfirmed is checked again instead
									// of offering a second payment.
									if(isPayNotNofity) {
										control.getPayStatus(orderId, new otherPaySuccess(),
												new otherPaySuccess());
									} else {
										paymentView.show(jsonArray);
									}
									
								}

							}
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
			

			break;
		// Uses the payPrice stored by getPayType; paySuccess handles both the answer and the
		// error.
		case R.id.carwash_payment_score: // 积分支付

			paymentView.dismiss();
			loadingDialog.showDialog();

			// 提交
			control.commitScorePay(orderId, payPrice, new paySuccess(), new paySuccess());

			break;
		case R.id.carwash_payment_ali: // 阿里支付

			paymentView.dismiss();

			AliPay alipay = new AliPay(ewashActivity);
			// The price goes through Double, so "25" becomes "25.0". Only SUCCESS starts the
			// status query; other results do nothing here.
			alipay.pay(orderId, "e洗车", "上门洗车", "" + Double.valueOf(payPrice),new IPayResult(){
			
				
						@Override
						public void payResult(PayResut result) {
							
							if (result == PayResut.SUCCESS) {
								control.getPayStatus(orderId, new otherPaySuccess(),
										new otherPaySuccess());
							}
							
						}
					
			});

			break;
		case R.id.carwash_payment_weixin:// 微信支付

			paymentView.dismiss();
			loadingDialog.showDialog();

			WxPay wxPay = new WxPay(ewashActivity);

			float spend_wx = 0;
			int wx_spend = 0;
			// Converted to cents and rounded to the nearest cent, e.g. "25.00" becomes 2500.
			spend_wx = Float.valueOf(payPrice) * 100;
			wx_spend = Math.round(spend_wx);

			// Without WeChat support, the loading dialog is closed and the user is asked to pick
			// another method. Success is not handled in this callback: WXPaySuccess runs through
			// the static reference instead.
			if (wxPay.getSupport()) {
				wxPay.pay(orderId, "上门洗车",
						wx_spend + "", new IPayResult() {

							@Override
							public void payResult(PayResut result) {

								loadingDialog.dismissDialog();

								// FAIL posts the toast through handler. The loading dialog is
								// already dismissed above for every result.
								if (result == PayResut.FAIL) { // 微信支付失败
									handler.obtainMessage().sendToTarget();
								} else if (result == PayResut.DIALOG_DISMISS) { // 对话框关闭
									loadingDialog.dismissDialog();
								}
							}

						});
			} else {
				loadingDialog.dismissDialog();
				Toast.makeText(ewashActivity, "设备未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.carwash_payment_baidu: // 百度支付

			paymentView.dismiss();

			BdPay bdPay = new BdPay(ewashActivity);

			double spend = Double.valueOf(payPrice);
			// Converted to cents and rounded, e.g. "12.5" becomes 1250.
			int spend_baidu = (int) Math.round(spend * 100);

			bdPay.pay(orderId, "e洗车", "上门洗车", spend_baidu + "",new IPayResult() {
				
				@Override
				public void payResult(PayResut result) {
					if (result == PayResut.SUCCESS) {
						control.getPayStatus(orderId, new otherPaySuccess(),
								new otherPaySuccess());
					}
					
				}
			});

			break;
		}
	}

	/**
	 * Replaces the content frame with slide animations and a back stack entry named after the
	 * fragment class. commitAllowingStateLoss keeps a result that arrives after state is saved
	 * from throwing.
	 */
	@Override
	protected void replaceViewToStack(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
						R.anim.slide_in_right, R.anim.slide_out_right)
				.replace(R.id.home_content_frame, fragment)
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Goes through the same onResponse as the timer, which keeps running alongside.
		control.getOrderDetail(orderId, this, loadingDialog);
	}

	/**
	 * 返回
	 * 
	 */
	private void toBack() {
		// Pops the back stack immediately in a loop whose bound is the entry count read once
		// before popping. Other before values step back through viewToBack.
		if (before == 1) {

			int count = fragmentManager.getBackStackEntryCount();
			for (int i = 0; i <= count; i++) {

				getFragmentManager().popBackStackImmediate();
			}

		} else {
			viewToBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key, after running toBack.
		boolean key = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			toBack();
			key = true;

		}
		return key;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loadingDialog.dismissDialog();
		ewashActivity.unRegistKeyListener();
		// Clears the static reference only if this fragment still owns it, so a newer fragment's
		// registration is kept.
		if (WXPayEntryActivity.paySuccess == this) {
			WXPayEntryActivity.paySuccess = null;
		}
	}

	@Override
	public void WXPaySuccess() {
		// Reached through WXPayEntryActivity after a WeChat payment; the outcome is handled by
		// otherPaySuccess.
		loadingDialog.dismissDialog();
		control.getPayStatus(orderId, new otherPaySuccess(),
				new otherPaySuccess());
	}

	/**
	 * Title bar listener for statuses 6, 7 and 9. Back runs toBack; the function button asks
	 * whether to call the complaint line.
	 */
	class feedbackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == baseHeadFragment.getBackViewId()) {
				// 返回
				toBack();

			} else if (v.getId() == baseHeadFragment
					.getFunctionViewId()) {
				// 拨打投诉电话
				feedbackDialog = new ConfirmDialog().onCreate(ewashActivity)
						.setContent("是否拨打投诉电话 4000-000-000")
						.setCancel("取消", new reFeedbackClick())
						.setSuccess("确定", new reFeedbackClick());

				feedbackDialog.showDialog();

			}
		}
	}

	/**
	 * One class serves both dialog buttons, told apart by view id.
	 */
	class reFeedbackClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_dialog_cancel:

				feedbackDialog.dismissDialog();
				break;
			case R.id.confirm_dialog_success:

				feedbackDialog.dismissDialog();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:4000000000"));
				startActivity(intent);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 返回操作
	 * 
	 * 
	 */
	class backClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Title bar listener for statuses 0 to 3. Back runs toBack; the function button asks
			// whether to cancel the order.
			if (v.getId() == baseHeadFragment.getBackViewId()) {
				// 返回
				toBack();

			} else if (v.getId() == baseHeadFragment
					.getFunctionViewId()) {
				// 取消订单

				cancelDialog = new ConfirmDialog().onCreate(ewashActivity)
						.setTitle(R.string.prompt).setContent("是否取消订单？")
						.setCancel(R.string.cancel, new cancelOrderClick())
						.setSuccess(R.string.success, new cancelOrderClick());
				cancelDialog.showDialog();
			}
		}
	}

	/**
	 * 取消订单对话框确定
	 * 
	 * 
	 */
	public class cancelOrderClick implements OnClickListener {

		/**
		 * Cancels through a new BespeakControl, not the control field. The fragment goes back only
		 * on code 0, but the server message is shown in either case.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.confirm_dialog_success:

				cancelDialog.dismissDialog();

				loadingDialog.showDialog();

				// 取消订单
				BespeakControl control = new BespeakControl(application);

				control.cancelOrder(orderId, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject cancel) {
						loadingDialog.dismissDialog();

						try {
							// A response without code or message ends in the empty catch, with the
							// loading dialog already dismissed.
							int code = cancel.getInt("code");
							if (code == 0) {

								toBack();

							}
							Toast.makeText(ewashActivity,
									cancel.getString("message"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {

						}
					}
				}, loadingDialog);

				break;
			case R.id.confirm_dialog_cancel:
				cancelDialog.dismissDialog();
				break;
			}
		}
	}
	
	/**
	 * 支付成功进行处理
	 * 
	 */
	class paySuccess implements Listener<JSONObject>, ErrorListener {

		/**
		 * Handles the score payment commit. Code 0 opens the success page; any other code, or an
		 * error, only dismisses the loading dialog.
		 */
		@Override
		public void onResponse(JSONObject commitResult) {
			loadingDialog.dismissDialog();

			if (commitResult != null) {
				try {

					if (commitResult.getInt("code") == 0) {

						BespeakPaySuccessView paySuccess = new BespeakPaySuccessView();
						paySuccess.setOrderInfo(cost, orderId, wid, null, 0, -1);
						replaceViewToStack(paySuccess);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialog.dismissDialog();
		}

	}
}
