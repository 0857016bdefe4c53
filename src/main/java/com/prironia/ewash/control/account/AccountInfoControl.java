/*
 * Sends account-related POST requests through the application's shared Volley queue: the user's
 * score info, the list of recharge packages for the cached city, and the order that starts a
 * recharge payment. getPayOrderId first asks the server for an order id and only then hands it to
 * the ALI or WEIXIN payer chosen by the caller. For WEIXIN, the order id and notify callback are
 * kept in public static fields that any class can read. Login fields come from EWashApplication,
 * and the city comes from its cache under one fixed key.
 */
package com.prironia.ewash.control.account;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.model.account.AccountScoreModel;
import com.prironia.ewash.model.account.RechargeModel;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.IPayResult.PayResut;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.framework.weight.MessageDialog;
import com.prironia.ewash.view.user.account.AccountRecharge.Payment;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoControl {
	private Gson gson;
	private EWashApplication application;
	
	public AccountInfoControl(EWashApplication application) {
		this.application = application;
		gson = new Gson();
	}
	
	/**
	 * 账户积分
	 */
	public void requestAccountInfo(Listener<AccountScoreModel> successListener, ErrorListener errorListener) {
		// Phone and id both come from the stored login info, and errors go straight to the
		// caller's error listener.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		params.put("id", application.getLoginUserInfo(UserInfo.ID));
		RequestToModel<AccountScoreModel> AccountInfoRequest = new RequestToModel<AccountScoreModel>(
				Request.Method.POST, "http://api.carwash.example/urv.php?ac=my&do=account&mytype=1", params, successListener, 
				errorListener, AccountScoreModel.class);
		application.requestQueue.add(AccountInfoRequest);
	}
	
	/**
	 * 充值积分列表请求
	 */
	public void getRechargeScoreList(Listener<RechargeModel> successListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Packages are requested per city, using the same cached city that getPayOrderId sends
		// with the order.
		params.put("city", application.cache.getAsString("prironia_cacheCity"));
		RequestToModel<RechargeModel> rechargeRequest = new RequestToModel<RechargeModel>(Request.Method.POST
				, "http://api.carwash.example/urv.php?ac=index&do=point&mytype=1", params, successListener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure only shows a short toast with the application context,
						// and the success listener is not called.
						Toast.makeText(application, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
					}
		}, RechargeModel.class);
		application.requestQueue.add(rechargeRequest);
	}
	
	/**
	 * Both fields are set just before a WEIXIN payment starts and reset to null when that payment
	 * reports FAIL; being static, they outlive this instance.
	 */
	public static PayStatusControl.IPayNotify payNotify;
	public static String wxOrderId;

	/**
	 * Requests an order id for the recharge and starts the chosen payment.
	 */
	public void getPayOrderId(final Activity ewashActivity, final RechargeModel.Data data, 
			final Payment payment, final PayStatusControl.IPayNotify notify, final LoadingDialog dialog,
			final MessageDialog messageDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", application.getLoginUserInfo(UserInfo.ID));
		params.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		params.put("pid", data.getPid() + "");
		params.put("num", "1");
		// ALI is sent as paytype "2"; every other Payment value is sent as "3".
		params.put("paytype", (payment == Payment.ALI) ? "2" : "3");
		params.put("spend", data.getSpend());
		params.put("source", "4");
		params.put("city", application.cache.getAsString("prironia_cacheCity"));
		
		RequestToJsonString request = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=index&do=subp&mytype=1",
			params, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						// An order is paid only when the server answers code 0; any other code
						// shows the server's message field instead.
						if (jsonObject.getInt("code") == 0
								&& jsonObject.getString("orderid") != null) {
							final String orderId = jsonObject.getString("orderid");
							switch (payment) {
							case ALI:
								System.out.println(jsonObject.getString("orderid"));
								AliPay aliPay = new AliPay(ewashActivity);
								
								aliPay.pay(jsonObject.getString("orderid"), 
										"e洗车", "充值" + data.getName(), data.getSpend(), 
										new IPayResult() {
											@Override
											public void payResult(PayResut payResut) {
												// Only SUCCESS goes on to PayStatusControl's status
												// check with the same order id, notify and message
												// dialog; other ALI results are dropped.
												if (payResut == PayResut.SUCCESS) {
													PayStatusControl payStatusControl = new PayStatusControl(application);
													payStatusControl.getPayOrderStatus(orderId, notify, messageDialog);
												}
											}
								});
								break;
							case WEIXIN:
								// The loading dialog goes up before the support check; the
								// unsupported branch and a DIALOG_DISMISS result close it.
								dialog.showDialog();
								WxPay wxPay = new WxPay(ewashActivity);
								if (wxPay.getSupport()) {
									wxOrderId = orderId;
									payNotify = notify;
									// The WEIXIN amount is spend times 100 as text, so a spend of
									// "25" becomes "2500", while ALI gets spend unchanged.
									wxPay.pay(orderId, 
											"e洗车充值", (Integer.valueOf(data.getSpend()) * 100) + "", 
											new IPayResult() {
											@Override
											public void payResult(PayResut payResut) {
												if (payResut == PayResut.FAIL) {
													Toast.makeText(ewashActivity, "支付失败", Toast.LENGTH_SHORT).show();
													wxOrderId = null;
													payNotify = null;
												} else if (payResut == PayResut.DIALOG_DISMISS) {
													dialog.dismissDialog();
												}
											}
									});
								} else {
									dialog.dismissDialog();
									Toast.makeText(ewashActivity, "设备未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
								}
								break;
							}
						} else {
							Toast.makeText(ewashActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply missing code, orderid or message lands here and shows a
						// data-error toast.
						Toast.makeText(ewashActivity, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(ewashActivity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		application.requestQueue.add(request);
	}
}
