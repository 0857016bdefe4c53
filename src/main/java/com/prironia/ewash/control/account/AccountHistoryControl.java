/*
 * Builds a paged POST request for the logged-in user's account history and adds it to the
 * application's shared Volley queue. The reply is parsed into an AccountHistoryModel and handed to
 * the caller's listener.
 */
package com.prironia.ewash.control.account;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.model.account.AccountHistoryModel;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

public class AccountHistoryControl {
	private EWashApplication application;
	
	private static final String TAG = "OrderHistoryControl";
	
	private Gson gson = new Gson();
	
	public AccountHistoryControl(EWashApplication application) {
		this.application = application;
	}
	
	/**
	 * 账户历史记录
	 * @param page
	 * @param successListener
	 * @param loadingDialog
	 */
	public void requestOrderHistory(int page, Listener<AccountHistoryModel> successListener, final LoadingDialog loadingDialog) {
		// The phone comes from the stored login info, and the page is sent as a string, so page 3
		// goes out as "3".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
		params.put("page", page + "");
		RequestToModel<AccountHistoryModel> OrderHistoryRequest = new RequestToModel<AccountHistoryModel>(Request.Method.POST, 
				"http://api.carwash.example/urv.php?ac=my&do=records&mytype=1", params, successListener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the failure path closes the loading dialog; on success, closing it
						// is left to the caller's listener.
						loadingDialog.dismissDialog();
					}
				}, AccountHistoryModel.class);
		application.requestQueue.add(OrderHistoryRequest);
	}
	
}
