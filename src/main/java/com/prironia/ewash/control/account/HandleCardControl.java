/*
 * Loads the card plans offered in the cached city and buys one through the ALI or WEIXIN payer,
 * using the application's shared Volley queue. PayCard first posts the purchase to get an order id
 * and starts payment only when the server answers code 0. A successful ALI payment is then handed
 * to PayStatusControl with the caller's notify and message dialog. For WEIXIN, the order id and
 * notify are parked in public static fields before paying and cleared on failure.
 */
package com.prironia.ewash.control.account;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.control.PayStatusControl.IPayNotify;
import com.prironia.ewash.model.account.AccountCardsModel;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.IPayResult.PayResut;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.framework.weight.MessageDialog;
import com.prironia.ewash.view.user.account.AccountHandleCard.Payment;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleCardControl {
	private Gson gson;

	/**
	 * These fields are shared across all instances and readable from any class; they are set
	 * before each WEIXIN card payment and reset to null on FAIL.
	 */
	public static String wxOrderId;
	public static IPayNotify payNotify;
	private EWashApplication application;

	public HandleCardControl(EWashApplication application) {
		this.application = application;
		gson = new Gson();
	}

	/**
	 * 获取所有的开卡内容
	 * 
	 * @param successlistener
	 */
	public void getCardTimeInfo(Listener<AccountCardsModel> successlistener) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Plans depend only on the cached city; the user's login is not sent.
		params.put("city", application.cache.getAsString("prironia_cacheCity"));

		RequestToModel<AccountCardsModel> CardTimeInfoRequest = new RequestToModel<AccountCardsModel>(
				Request.Method.POST, "http://api.carwash.example/urv.php?ac=index&do=card&mytype=1", params, successlistener,
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error only a toast is shown with the application context,
						// and the listener receives nothing.
						Toast.makeText(application, "网络错误，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}, AccountCardsModel.class);
		application.requestQueue.add(CardTimeInfoRequest);
	}


	/**
	 * 进行开卡购买
	 * @param ewashActivity
	 * @param cardinfo
	 * @param payWay
	 * @param notify
	 * @param dialog
	 * @param messageDialog
	 */
	public void PayCard(final Activity ewashActivity,
			final AccountCardsModel.Data cardinfo, final Payment payWay,
			final IPayNotify notify, final LoadingDialog dialog,
			final MessageDialog messageDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", application.getLoginUserInfo(UserInfo.ID));
		params.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		// The card is identified by its cid and bought one at a time; ALI is sent as paytype "2"
		// and any other Payment as "3".
		params.put("cid", cardinfo.getCid());
		params.put("num", "1");
		params.put("paytype", (payWay == Payment.ALI) ? "2" : "3");
		params.put("spend", cardinfo.getSpend());
		params.put("city",
				application.cache.getAsString("prironia_cacheCity"));

		RequestToJsonString request = new RequestToJsonString(
				Request.Method.POST, "http://api.carwash.example/urv.php?ac=index&do=makec&mytype=1", params,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Code 0 with an orderid starts payment; any other code shows the
							// server's message field.
							if (jsonObject.getInt("code") == 0
									&& jsonObject.getString("orderid") != null) {
								final String orderId = jsonObject
										.getString("orderid");
								switch (payWay) {
								case ALI:
									System.out.println(jsonObject
											.getString("orderid"));
									AliPay aliPay = new AliPay(ewashActivity);
									aliPay.pay(jsonObject.getString("orderid"),
											"e洗车", "充值" + cardinfo.getName(),
											cardinfo.getSpend(),
											new IPayResult() {
												@Override
												public void payResult(
														PayResut payResut) {
													// Only SUCCESS triggers the status check on the same
													// order id; other ALI results are dropped.
													if (payResut == PayResut.SUCCESS) {
														// 充值成功处理
														PayStatusControl payStatusControl = new PayStatusControl(
																application);
														payStatusControl
																.getPayOrderStatus(
																		orderId,
																		notify,
																		messageDialog);
													}
												}
											});
									break;
								case WEIXIN:
									// The loading dialog opens before the support check; the
									// unsupported branch and a DIALOG_DISMISS result close it.
									dialog.showDialog();
									WxPay wxPay = new WxPay(ewashActivity);
									if (wxPay.getSupport()) {
										wxOrderId = orderId;
										payNotify = notify;
										// The amount sent is spend times 100 as text, so a spend
										// of "30" becomes "3000"; ALI gets spend as is.
										wxPay.pay(
												orderId,
												"充值" + cardinfo.getName(),
												(Integer.valueOf(cardinfo.getSpend()) * 100) + "",
												new IPayResult() {
													@Override
													public void payResult(
															PayResut payResut) {
														if (payResut == PayResut.FAIL) {
															Toast.makeText(
																	ewashActivity,
																	"支付失败",
																	Toast.LENGTH_SHORT)
																	.show();
															// Clearing both statics on FAIL leaves no stale
															// order id or notify behind for later readers.
															wxOrderId = null;
															payNotify = null;
														} else if (payResut == PayResut.DIALOG_DISMISS) {
															dialog.dismissDialog();
														}
													}
												});
									} else {
										// 未安装微信
										dialog.dismissDialog();
										Toast.makeText(ewashActivity,"设备未安装微信，请选择其他支付方式",Toast.LENGTH_SHORT)
												 .show();
									}
									
									break;
								default:
									break;
								}
							} else {
								Toast.makeText(ewashActivity,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged; no toast is shown here.
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(ewashActivity, "网络错误，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(request);
	}
}
