/*
 * Builds and queues voucher-related POST requests on the application's shared Volley queue. These
 * cover claiming a voucher after a user action, a package callback for an order, listing usable
 * vouchers, and redeeming a code. Each method fills a string-keyed parameter map from the caller's
 * arguments, the logged-in user's ID and phone and, for some calls, the city cached under a fixed
 * key. It then hands the request to the queue and returns at once. Results arrive later through
 * the caller's listener; failures are met here with a toast, a dialog dismissal or nothing.
 */
package com.prironia.ewash.control.ticket;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TicketControl {
	/**
	 * 用户关注
	 */
	public static final int NODE_REGIST = 1;
	/**
	 * 洗车支付
	 */
	public static final int NODE_PAY = 2;
	/**
	 * 洗车评价
	 */
	public static final int NODE_COMMENT = 3;
	/**
	 * 分享
	 */
	public static final int NODE_SHARE = 5;
	/**
	 * 活动
	 */
	public static final int NODE_ACTIVITY = 5;
	
	/**
	 * 其他
	 */
	public static final int PRODUCT_OTHER = 0;
	
	/**
	 * 微信预约
	 */
	public static final int PRODUCT_BESPEAK = 1;
	
	/**
	 * 洗车
	 */
	public static final int PRODUCT_CARWASH = 2;
	
	private Gson gson = new Gson();
	/**
	 * Shared application object that supplies the cache, the request queue and the logged-in
	 * user's fields; every request here goes through it.
	 */
	private EWashApplication application;

	public TicketControl(EWashApplication application) {
		this.application = application;
	}

	/**
	 * 发送获取分享或者评价了优惠券请求
	 * 
	 * @param node
	 *            节点,分享、评价、钱包
	 * @param nodeprod
	 *            0其他、1微信、2洗车
	 * @param fee
	 *            0+表示获取，0表示分享
	 * @param listener
	 *            获取洗车优惠券监听器
	 */
	public void getTicketVouch(int node, int nodeprod, String fee,
			Response.Listener<JSONObject> listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city",
				application.cache.getAsString("prironia_cacheCity"));
		// Node and product codes are sent as decimal strings, e.g. NODE_PAY becomes "2".
		map.put("node", node + "");
		map.put("nodeprod", nodeprod + "");
		map.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone",
				application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("fee", fee);
		// Only network failures are handled here, with a short toast; a server reply carrying an
		// error code still reaches the caller's listener.
		RequestToJsonString request = new RequestToJsonString(Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=vouch&mytype=1",
				map, listener, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(application, "获取优惠券失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(request);
	}

	/**
	 * 活动打包回调
	 * 
	 * @param orderid
	 *            编号
	 * @param listener
	 */
	public void getPackage(String orderid, Response.Listener<JSONObject> listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderid", orderid);
		map.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("city",
				application.cache.getAsString("prironia_cacheCity"));
		// Errors are ignored, so on failure the caller's listener is simply never called.
		RequestToJsonString request = new RequestToJsonString(Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=group&mytype=1",
				map, listener, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		application.requestQueue.add(request);
	}

	/**
	 * 获取我的可以用的K券
	 * 
	 * @param mid
	 * @param tid
	 * @param lat
	 * @param lng
	 * @param listener
	 * @param errorListener
	 */
	public void getMyTicketVouch(String mid, String tid, String lat,
			String lng, Response.Listener<AccountTicketModel> listener,
			Response.ErrorListener errorListener) {

		// The app's own version name is looked up so it can be sent as the appversion parameter; a
		// lookup failure is caught and ignored.
		PackageManager manager = application.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(application.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("mid", mid);
		map.put("tid", tid);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("appversion", info.versionName);
		// The response body is converted to an AccountTicketModel before it reaches the listener,
		// and failures go to the caller's errorListener.
		RequestToModel<AccountTicketModel> request = new RequestToModel<AccountTicketModel>(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=vouch&mytype=1",
				map, listener, errorListener, AccountTicketModel.class);
		application.requestQueue.add(request);
	}

	/**
	 * 兑换优惠券
	 * 
	 * @param code
	 *            兑换券码
	 * @param listener
	 *            监听
	 * @param dialog
	 *            加载框
	 */
	public void convertTicket(String code, Response.Listener<JSONObject> listener,
			final LoadingDialog dialog) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("code", code);
		// On failure the loading dialog is dismissed here; on success closing it is left to the
		// caller's listener.
		RequestToJsonString request = new RequestToJsonString(Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=coupon&mytype=1",
				map, listener, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(application, "兑换失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(request);
	}
}
