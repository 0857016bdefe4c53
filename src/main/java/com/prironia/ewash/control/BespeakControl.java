/*
 * Wraps the booking endpoints: each method fills a parameter map, builds a POST request and adds
 * it to the application's shared requestQueue, so results arrive asynchronously through the
 * listener passed in. Shared parameters come from application state: the logged-in user's ID and
 * phone via getLoginUserInfo, and the city cached under prironia_cacheCity. RequestToJsonString
 * delivers raw JSONObject replies, while RequestToModel parses into the given model class. Where a
 * LoadingDialog is passed, the built-in error handler dismisses it and shows a toast; on success
 * this class does not touch the dialog.
 */
package com.prironia.ewash.control;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.account.AccountScoreModel;
import com.prironia.ewash.model.bespeak.BespeakIndexModel;
import com.prironia.ewash.model.bespeak.BespeakInfoModle;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.options.bespeak.model.PaysmModel;
import com.prironia.ewash.view.options.bespeak.model.SubsmModel;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BespeakControl {
	private EWashApplication application;

	/**
	 * Used only by commitOrderpay and submitOrder to turn a model object into a parameter map.
	 */
	private Gson gson = new Gson();

	public BespeakControl(EWashApplication application) {
		this.application = application;
	}


	public void getSystemDate(Response.Listener<JSONObject> listener) {

		Map<String, Object> map = new HashMap<String, Object>();
		// Reads the city that the start screen's location callback cached.
		String city = application.cache.getAsString("prironia_cacheCity");
		map.put("city", city);
		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=getsmdate&mytype=1", map,
				listener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failure only shows a toast; the listener is not called, so the caller
						// gets no signal.
						Toast.makeText(application, "获取日期失败", Toast.LENGTH_SHORT).show();
					}
				});

		application.requestQueue.add(requestToJsonString);
	}

	public void getBespeakGetVouch(String cost, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The user ID is sent under the key fid here but under id in getBespeakInfo, cancelOrder
		// and getBespeakIndex.
		String id = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String city = application.cache.getAsString("prironia_cacheCity");
		map.put("fid", id);
		map.put("phone", phone);
		map.put("city", city);
		map.put("cost", cost);
		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=getvouch&mytype=1", map, listener, errorListener);
		application.requestQueue.add(requestToJsonString);

	}

	/**
	 * Only orderid is sent; there are no user or city fields.
	 */
	public void getBespeakPayType(String orderid, Response.Listener<JSONObject> listener) {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("orderid", orderid);

		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=description&mytype=1", map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(application, "获取支付说明失败", Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(requestToJsonString);

	}

	/**
	 * 
	 * 预约 获取预约分享的URL
	 * 
	 */
	public void getBespeakShareURL(String orderid, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		Map<String, Object> map = new HashMap<String, Object>();
		// Sends user ID, order and city together; errors go to the caller's errorListener rather
		// than a toast.
		String fid = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String city = application.cache.getAsString("prironia_cacheCity");

		map.put("fid", fid);
		map.put("orderid", orderid);
		map.put("city", city);
		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=redbag&mytype=1", map, listener, errorListener);
		application.requestQueue.add(requestToJsonString);
	}


	/**
	 * 获取预约信息
	 * 
	 * @param listener、errorListener
	 */
	public void getBespeakInfo(Response.Listener<BespeakInfoModle> listener, Response.ErrorListener errorListener) {

		Map<String, Object> map = new HashMap<String, Object>();
		String id = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);

		map.put("id", id);
		map.put("phone", phone);
		// The reply is parsed into BespeakInfoModle before the listener sees it.
		RequestToModel<BespeakInfoModle> LocalMsgRequest = new RequestToModel<BespeakInfoModle>(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=catorder&mytype=1", map, listener, errorListener,
				BespeakInfoModle.class);
		application.requestQueue.add(LocalMsgRequest);

	}

	/**
	 * 提交预约支付
	 * 
	 * @param paysmModel
	 * @param listener、dialog
	 */
	public void commitOrderpay(PaysmModel paysmModel, Response.Listener<JSONObject> listener,
			final LoadingDialog dialog) {
		// The JSON round trip turns the model's fields into map keys as Gson names them; null
		// fields are left out of the JSON, so those keys are absent from the request.
		String s = gson.toJson(paysmModel);
		// Read into a raw Map, Gson makes JSON numbers Double, so a field holding 2 becomes 2.0 in
		// the map.
		Map<String, Object> map = gson.fromJson(s, Map.class);

		RequestToJsonString LocalMsgRequest = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=paysm&mytype=1", map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Dismissed first so the loading dialog does not stay up after a failed
						// payment.
						dialog.dismissDialog();
						Toast.makeText(application, "支付失败", Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(LocalMsgRequest);
	}



	/**
	 * 取消预约的请求
	 * 
	 * @param orderId
	 * @param listener
	 *            、dialog
	 */
	public void cancelOrder(String orderId, Response.Listener<JSONObject> listener, final LoadingDialog dialog) {

		Map<String, Object> map = new HashMap<String, Object>();
		// Sends the order ID along with the user's ID and phone; the dialog is dismissed and the
		// toast shown only on error.
		String id = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		map.put("id", id);
		map.put("phone", phone);
		map.put("orderid", orderId);

		RequestToJsonString LocalMsgRequest = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=cancel&mytype=1", map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(application, "取消失败", Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(LocalMsgRequest);

	}

	/**
	 * 预约 查询洗车券
	 * 
	 */
	public void getBespeakVouchJsonStr(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

		// Same endpoint and parameters as getBespeakVouch, which differs only in parsing the reply
		// into AccountScoreModel instead of passing raw JSON.
		Map<String, Object> map = new HashMap<String, Object>();
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String fid = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String city = application.cache.getAsString("prironia_cacheCity");
		map.put("phone", phone);
		map.put("fid", fid);
		map.put("city", city);
		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=vouch&mytype=1", map, listener, errorListener);
		application.requestQueue.add(requestToJsonString);
	}

	/**
	 * 
	 * 预约 查询洗车券
	 * 
	 */
	public void getBespeakVouch(Response.Listener<AccountScoreModel> listener, Response.ErrorListener errorListener) {

		Map<String, Object> map = new HashMap<String, Object>();
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String id = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String city = application.cache.getAsString("prironia_cacheCity");
		map.put("phone", phone);
		map.put("fid", id);
		map.put("city", city);
		RequestToModel<AccountScoreModel> AccountInfoRequest = new RequestToModel<AccountScoreModel>(
				Request.Method.POST, "http://service.example/urv.php?ac=visit&do=vouch&mytype=1", map, listener,
				errorListener, AccountScoreModel.class);

		application.requestQueue.add(AccountInfoRequest);

	}

	/**
	 * 预约 首页地址请求
	 * 
	 */
	public void getBespeakIndex(Response.Listener<BespeakIndexModel> listener, Response.ErrorListener errorListener) {

		// Loads the booking home data for the user and the cached city, parsed into
		// BespeakIndexModel.
		Map<String, Object> map = new HashMap<String, Object>();

		String id = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String city = application.cache.getAsString("prironia_cacheCity");
		map.put("id", id);
		map.put("phone", phone);
		map.put("city", city);
		RequestToModel<BespeakIndexModel> LocalMsgRequest = new RequestToModel<BespeakIndexModel>(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=togo&mytype=1", map, listener, errorListener,
				BespeakIndexModel.class);
		application.requestQueue.add(LocalMsgRequest);

	}

	/**
	 * 
	 * 预约 提交 接口
	 * 
	 */
	public void submitOrder(SubsmModel subsmModel, Response.Listener<JSONObject> listener,
			final LoadingDialog dialog) {
		// Same Gson conversion as commitOrderpay, so SubsmModel's null fields are not sent and
		// numbers become Double.
		String s = gson.toJson(subsmModel);
		Map<String, Object> map = gson.fromJson(s, Map.class);
		RequestToJsonString requestToJsonString = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=visit&do=subsm&mytype=1", map, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(application, "订单提交失败", Toast.LENGTH_SHORT).show();
					}
				});

		application.requestQueue.add(requestToJsonString);
	}

}
