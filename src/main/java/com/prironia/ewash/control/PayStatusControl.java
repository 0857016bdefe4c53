/*
 * Asks the server for an order's payment status and reports a yes/no result through IPayNotify.
 * The reply is read as raw JSON: a non-zero code shows the message and reports false. Code 0
 * updates the user's score from data.point; then status 0 means the money has not arrived and
 * reports false with a warning, while any other status reports true. A JSONException from a
 * missing field, or a request error, also reports false.
 */
package com.prironia.ewash.control;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.framework.weight.MessageDialog;
import com.prironia.ewash.volley.RequestToJsonString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStatusControl {
	private EWashApplication application;
	private Gson gson;

	public PayStatusControl(EWashApplication application) {
		this.application = application;
		gson = new Gson();
	}

	public void getPayOrderStatus(final String orderId, final IPayNotify notify,
			final MessageDialog messageDialog) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderid", orderId);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		map.put("phone", phone);
		RequestToJsonString requesthanHandler = new RequestToJsonString(Request.Method.POST,
				"http://service.example/urv.php?ac=index&do=status&mytype=1", map, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						try {
							// A missing key, including message, throws JSONException into the
							// catch, which reports false.
							if (json.getInt("code") != 0) {
								Toast.makeText(application, json.getString("message"), Toast.LENGTH_SHORT).show();
								notify.paynotify(orderId, false);
							} else {
								JSONObject jsonData = json.getJSONObject("data");
								// Runs before the status check, so the score is updated even when
								// status is 0.
								application.updateScore(jsonData.getString("point"));
								// status is read as a string such as "1" and parsed to an int;
								// only 0 counts as not yet paid.
								int status = Integer.valueOf(jsonData.getString("status"));
								if (status == 0) {
									// messageDialog may be null; then a long toast carries the
									// same text.
									if (messageDialog != null) {
										messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
										messageDialog.showDialog();
									} else {
										Toast.makeText(application, "本次支付未及时到账，请24小时内联系客服", Toast.LENGTH_LONG).show();
									}

									notify.paynotify(orderId, false);
								} else {
									Toast.makeText(application, "支付成功", Toast.LENGTH_LONG).show();
									notify.paynotify(orderId, true);
								}
							}
						} catch (JSONException e) {
							notify.paynotify(orderId, false);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						notify.paynotify(orderId, false);
					}
				});
		application.requestQueue.add(requesthanHandler);

	}

	public interface IPayNotify {
		void paynotify(String orderID, boolean status);

	}

}
