/*
 * Fetches the logged-in user's message list page by page, and the detail of one message, as POST
 * requests on the application's shared Volley queue. The list reply is converted to a
 * MessageModel, while the detail reply is passed on as a JSONObject. Errors are ignored in both,
 * so on failure the caller's listener is never called.
 */
package com.prironia.ewash.control.userinfo;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.message.MessageModel;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageControl {
	/**
	 * json操作类
	 */
	private Gson gson;

	private EWashApplication application;

	public MessageControl(EWashApplication application) {
		super();
		this.application = application;
		gson = new Gson();
	}

	/**
	 * 获取消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 *            监听
	 */
	public void getMessageList(final int page,
			Response.Listener<MessageModel> listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Pages hold a fixed 10 items, and the page number is sent as a decimal string.
		map.put("page", page + "");
		map.put("num", "10");
		map.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		RequestToModel<MessageModel> request = new RequestToModel<MessageModel>(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=msglist&mytype=1",
				map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}, MessageModel.class);
		application.requestQueue.add(request);

	}

	/**
	 * 获取消息详情
	 * 
	 * @param string
	 *            id
	 * @param listener
	 *            监听
	 */
	public void getDetailMessage(String string, Response.Listener<JSONObject> listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The message ID is sent together with the user's ID.
		map.put("noticeid", string);
		map.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=msgmatter&mytype=1",
				map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		application.requestQueue.add(requestToJsonString);
	}
}
