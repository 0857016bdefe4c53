/*
 * Wraps the car-wash store server calls. Each public method fills a string-keyed form map, wraps
 * it in a RequestToJsonString or RequestToModel POST and adds it to the application's shared
 * Volley request queue, so results arrive later through listeners or the two Notify interfaces.
 * Several calls read the cached city and the logged-in user's id and phone from the application.
 * getPayOrderId chains order creation with a payment client picked by the Payment value, and it
 * uses getPayment to turn that value into the paytype code sent to the server.
 */
package com.prironia.ewash.control.carwash;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.model.carwash.CarWashDetailModel;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.prironia.ewash.model.carwash.CarWashPayModel;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.framework.weight.MessageDialog;
import com.prironia.ewash.view.options.carwash.IAccountChooseTicket;
import com.prironia.ewash.view.options.pay.IPayment.Payment;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarWashControl {

	private EWashApplication application;
	private Gson gson = new Gson();
    
	/**
	 * Static, so shared by every instance: set together with wxOrderId just before a WxPay payment
	 * starts, and cleared in this class only when that payment reports FAIL.
	 */
	public static PayStatusControl.IPayNotify payNotify;

	public static String wxOrderId;

	public CarWashControl(EWashApplication application) {
		this.application = application;
	}

	/**
	 * 
	 * 获取洗车商家历史评论
	 */
	public void getHistoryComment(String mid, String tid, int page, int num,
			Listener<JSONObject> listener, ErrorListener errorListener) {

		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("mid", mid);
		requestData.put("tid", tid);
		// Page and count go as strings, e.g. page 2 becomes "2", like every other form value here.
		requestData.put("page", page + "");
		requestData.put("num", num + "");

		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=explainlist&mytype=1",
				requestData, listener, errorListener);
		// The raw JSON result goes straight to the caller's listener; nothing is parsed in this
		// class.
		application.requestQueue.add(requestToJsonString);
	}

	/**
	 * 
	 * 获取洗车商家商圈区域
	 */
	public void getCarWashArea(Listener<JSONObject> listener) {
		Map<String, Object> requestData = new HashMap<String, Object>();

		// City comes from the application cache under the same key every method here uses, so the
		// area list follows whichever city is currently cached.
		requestData.put("city",
				application.cache
						.getAsString("prironia_cacheCity"));

		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://server.example/urv.php?ac=index&do=area&mytype=1",
				requestData, listener, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		application.requestQueue.add(requestToJsonString);
	}

	/**
	 * 
	 * 获取洗车商家列表
	 */
	public void getCarWashList(String lat, String lng, int pageNum,
			String area, int sort,
			final NotifyCarWashList notifyCarWashList,
			final LoadingDialog dialog) {

		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("lng", lng);
		requestData.put("lat", lat);
		requestData.put("page", String.valueOf(pageNum));
		// Page size is fixed at ten results; pageNum picks which block of ten.
		requestData.put("num", "10");
		requestData.put("city",
				application.cache
						.getAsString("prironia_cacheCity"));

		// A null area or the all-areas label omits the filter, so the server is not limited to one
		// area.
		if (area != null && !area.equals("全部区域")) {
			requestData.put("area", area);
		}
		// Zero or a negative sort leaves the field out and the server's default order applies.
		if (sort > 0) {
			requestData.put("sort", sort + "");
		}

		RequestToModel<CarWashListModel> carWashToModel = new RequestToModel<CarWashListModel>(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=near&mytype=1",
				requestData, new Listener<CarWashListModel>() {
					@Override
					public void onResponse(CarWashListModel carWashListModel) {
						// The dialog may be null on this call, unlike in getCarWashDetail.
						if (dialog != null) {
							dialog.dismissDialog();
						}
						// Only code 0 hands the model on; any other code passes null and shows a
						// toast, so the caller can still end its loading state.
						if (carWashListModel.getCode() == 0) {
							notifyCarWashList.NotfiyDataList(carWashListModel);
						} else {
							notifyCarWashList.NotfiyDataList(null);
							Toast.makeText(application, "未获取到数据",
									Toast.LENGTH_SHORT).show();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Failure also notifies null, so the caller gets exactly one callback per
						// request whichever way it ends.
						notifyCarWashList.NotfiyDataList(null);
						if (dialog != null) {
							dialog.dismissDialog();
						}
						Toast.makeText(application, "数据加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}, CarWashListModel.class);
		application.requestQueue.add(carWashToModel);
	}

	/**
	 * 
	 * 获取洗车商家介绍
	 */
	public void getCarWashDetail(String id,
			final NotifyCarWashDetail notifyCarWashDetail,
			final LoadingDialog dialog) {
		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("id", id);

		RequestToModel<CarWashDetailModel> carWashDetailToModel = new RequestToModel<CarWashDetailModel>(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=matter&mytype=1",
				requestData, new Listener<CarWashDetailModel>() {
					@Override
					public void onResponse(
							CarWashDetailModel carWashDetailModel) {
						// Both callbacks dismiss the dialog without a null check, so callers must
						// pass a real dialog.
						dialog.dismissDialog();
						if (carWashDetailModel != null) {
							if (carWashDetailModel.getCode() == 0) {
								notifyCarWashDetail
										.notifyDetailData(carWashDetailModel);
							} else {
								// A non-zero code shows the server's own message and the notifier
								// is not called.
								Toast.makeText(application,
										carWashDetailModel.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(application, "未获取到数据",
									Toast.LENGTH_SHORT).show();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(application, "数据加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}, CarWashDetailModel.class);
		application.requestQueue.add(carWashDetailToModel);
	}

	/**
	 * 
	 * 洗车商家支付
	 */
	public void payCarWash(String mid, String tid, String payType,
			String orderinfo, String serialnum, String vid, String voucher,
			double spend, String lat, String lng,
			final LoadingDialog dialog,
			Listener<CarWashPayModel> listener) {
		Map<String, Object> requestData = new HashMap<String, Object>();

		// The user id goes out as fid here, while getPayOrderId sends the same value as id.
		requestData.put("fid",
				application.getLoginUserInfo(UserInfo.ID));
		requestData.put("phone",
				application.getLoginUserInfo(UserInfo.PHONE_NO));
		requestData.put("city",
				application.cache
						.getAsString("prironia_cacheCity"));
		requestData.put("mid", mid);
		requestData.put("tid", tid);
		// payType is sent as given, whereas getPayOrderId maps a Payment through getPayment.
		requestData.put("paytype", payType);
		requestData.put("orderinfo", orderinfo);
		requestData.put("spend", spend + "");
		requestData.put("serialnum", serialnum);
		requestData.put("vid", vid);
		requestData.put("voucher", voucher);
		// appcode carries the device IMEI read through DeviceUtils.
		requestData.put("appcode", DeviceUtils.getInstance(application)
				.getIMEI());
		requestData.put("lat", lat);
		requestData.put("lng", lng);

		RequestToModel<CarWashPayModel> requestToJsonString = new RequestToModel<CarWashPayModel>(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=pay&mytype=1",
				requestData, listener, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(
								application.getApplicationContext(), "支付失败",
								Toast.LENGTH_SHORT).show();
					}

				}, CarWashPayModel.class);
		application.requestQueue.add(requestToJsonString);
	}

	/**
	 * Receives the parsed store list, or null when the request failed or the server returned a
	 * non-zero code.
	 */
	public interface NotifyCarWashList {
		public abstract void NotfiyDataList(CarWashListModel carWashListModel);
	}

	/**
	 * notifyDetailData gets a detail model whose code is 0; notifyPenny gets the penny string from
	 * getPenny, or "0" when that request fails.
	 */
	public interface NotifyCarWashDetail {
		public abstract void notifyDetailData(
				CarWashDetailModel carWashDetailModel);

		public abstract void notifyPenny(String penny);
	}

	/**
	 * 
	 * 获取洗车商家订单编号
	 */
	public void getPayOrderId(final Activity ewashActivity, 
			final String storename, String mid, String tid, String orderinfo,
			String vid, String voucher, final double spend, String lat,
			String lng, final Payment payment,
			final PayStatusControl.IPayNotify notify,
			 final LoadingDialog dialog,
			final MessageDialog messageDialog, final IAccountChooseTicket accountChooseTicket) {
		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("id", application.getLoginUserInfo(UserInfo.ID));
		requestData.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		requestData.put("mid", mid);
		requestData.put("tid", tid);
		// paytype is the code from getPayment, e.g. WEIXIN becomes "3".
		requestData.put("paytype", getPayment(payment));
		requestData.put("spend", spend + "");
		requestData.put("orderinfo", orderinfo);
		requestData.put("city", application.cache.getAsString("prironia_cacheCity"));
		requestData.put("vid", vid);
		requestData.put("voucher", voucher);
		requestData.put("appcode", DeviceUtils.getInstance(
				application).getIMEI());
		requestData.put("lat", lat);
		requestData.put("lng", lng);

		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=sub1&mytype=1",
				requestData, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							
							// Code -2 goes to noPayAuth with the server message instead of
							// starting any payment.
							if(result.getInt("code") == -2){
								accountChooseTicket.noPayAuth(result.getInt("code"),result.getString("message"));
							}else{
								if(result.getInt("code") == 0 && result.getString("orderid") != null){
									final String orderId = result.getString("orderid");
									// Only WEIXIN, ALIPAY and BAIDU start a payment; any other
									// Payment, such as SCORE, matches no case and nothing further
									// happens after the order is created.
									switch (payment) {
									case WEIXIN:
										// The loading dialog is shown only on this branch; it is
										// closed by a FAIL or DIALOG_DISMISS result, or right away
										// when WxPay reports no support.
										dialog.showDialog();
										final WxPay wxPay = new WxPay(ewashActivity);
										if (wxPay.getSupport()) {
											// Order id and notify are stored statically before
											// paying so they outlive this callback; only a FAIL
											// result clears them here.
											wxOrderId = orderId;
											payNotify = notify;
											// The amount goes in whole cents, rounded rather than
											// cast: 0.29 * 100 is 28.999999999999996 as a double,
											// so a cast alone would give 28 instead of 29, while
											// 12.5 becomes 1250.
											int amount = (int) Math.round(spend * 100);
											wxPay.pay(orderId, storename,
													amount + "",
													new com.ixrivia.developer.pay.IPayResult() {

														@Override
														public void payResult(
																com.ixrivia.developer.pay.IPayResult.PayResut payResut) {
															if (payResut == com.ixrivia.developer.pay.IPayResult.PayResut.FAIL) {
																dialog.dismissDialog();
																// The failure toast is shown through handler, by
																// sending it an empty message, rather than directly
																// from this callback.
																handler.obtainMessage()
																		.sendToTarget();
																wxOrderId = null;
																payNotify = null;
															} else if (payResut == com.ixrivia.developer.pay.IPayResult.PayResut.DIALOG_DISMISS) {
																dialog.dismissDialog();
															}
														}
													});
										} else {
											dialog.dismissDialog();
											Toast.makeText(
													ewashActivity,
													"设备未安装微信，请选择其他支付方式",
													Toast.LENGTH_SHORT).show();
										}

										break;

									case ALIPAY:
										final AliPay aliPay = new  AliPay(ewashActivity);
										// This client takes the amount as a decimal string from
										// double-to-string conversion, e.g. 12.5 gives "12.5" and
										// 12.0 gives "12.0", not cents.
										aliPay.pay(result.getString("orderid"), "e洗车", storename, spend + "", 
												new com.ixrivia.developer.pay.IPayResult() {
													
													@Override
													public void payResult(com.ixrivia.developer.pay.IPayResult.PayResut payResut) {
														// Only SUCCESS triggers a server status check for
														// the order; any other result does nothing here.
														if(payResut == com.ixrivia.developer.pay.IPayResult.PayResut.SUCCESS){
															PayStatusControl control = new PayStatusControl(
																	application);
															control.getPayOrderStatus(orderId, notify,
																	messageDialog);
														}
														
													}
												});
										break;
									case BAIDU:
										final BdPay bdPay = new BdPay(ewashActivity);
										// The amount is in cents again, rounded as in the WEIXIN
										// branch.
										int intPrice = (int) Math.round(spend * 100);
										bdPay.pay(result.getString("orderid"), "e洗车", storename, intPrice + "", 
												new com.ixrivia.developer.pay.IPayResult() {
													
													@Override
													public void payResult(com.ixrivia.developer.pay.IPayResult.PayResut payResut) {
														// The status check runs for every result, not only
														// success, so notify learns the outcome from the
														// server.
														PayStatusControl control = new PayStatusControl(
																application);
														control.getPayOrderStatus(orderId, notify,
																messageDialog);
														
													}
												});
										
									  break;
									}
								}else{
									// Any other code, or code 0 without an order id, shows the
									// server's message.
									Toast.makeText(ewashActivity, result.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							// A missing or non-numeric code, message or order id lands here, and
							// the user sees no toast.
							e.printStackTrace();
						}
						
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(ewashActivity, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(requestToJsonString);
	}
	
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs this control and
	 * shows the toast there; the message content is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(application, "支付失败",
					Toast.LENGTH_SHORT).show();
		};
	};

	/**
	 * Maps a Payment to the server's paytype code: SCORE to 1, ALIPAY to 2, WEIXIN to 3, BAIDU to
	 * 4; any value not matched returns null.
	 */
	public String getPayment(Payment payment) {
		String paymentId = null;
		switch (payment) {
		case SCORE:
			paymentId = "1";
			break;

		case ALIPAY:
			paymentId = "2";
			break;
		case WEIXIN:
			paymentId = "3";
			break;
		case BAIDU:
			paymentId = "4";
			break;
		}
		return paymentId;
	}

	/**
	 * Searches stores by name near the given position; the reply is parsed into CarWashListModel
	 * and both outcomes go straight to the caller's listeners, with no dialog or toast.
	 */
	public void getCarWashSearch(String name, String lat, String lng,
			Listener<CarWashListModel> listener,
			ErrorListener errorListener) {
		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("name", name);
		requestData.put("lat", lat);
		requestData.put("lng", lng);

		RequestToModel<CarWashListModel> requestToJsonString = new RequestToModel<CarWashListModel>(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=search&mytype=1",
				requestData, listener, errorListener, CarWashListModel.class);
		application.requestQueue.add(requestToJsonString);

	}

	/**
	 * Asks the server for the penny value for the logged-in user and the given store, delivered
	 * through notifyPenny.
	 */
	public void getPenny(String mid, String tid,
			final NotifyCarWashDetail notifyCarWashDetail) {

		Map<String, Object> requestData = new HashMap<String, Object>();

		requestData.put("id", application.getLoginUserInfo(UserInfo.ID));
		requestData.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		requestData.put("mid", mid);
		requestData.put("tid", tid);

		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://server.example/urv.php?ac=store&do=penny&mytype=1",
				requestData, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// A response without a penny field throws into the catch, so
							// notifyPenny is not called at all in that case.
							notifyCarWashDetail.notifyPenny(result
									.getString("penny"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network errors report "0" so the detail view still receives a value.
						notifyCarWashDetail.notifyPenny("0");
					}
				});
		application.requestQueue.add(requestToJsonString);
	}
}
