/*
 * Loads and edits the logged-in user's profile. requestUserInfo serves the profile from the
 * application cache when present; otherwise it queues a request whose successful result is stored
 * back in the cache. Later calls are then answered without the network until the entry is cleared.
 * The cache key is the profile URL followed by jsonParam, and cancelUserInfo uses the same string.
 * editUsrInfo reports through notifyData with 0 or 1.
 */
package com.prironia.ewash.control.userinfo;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.volley.RequestToData;
import com.prironia.ewash.volley.RequestToJsonString;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息处理逻辑
 */
public class UserInfoControl {
	private static final String TAG = "UserInfoControl";
	private EWashApplication application;
	/**
	 * 用作缓存键的后缀
	 */
	private String jsonParam;

	/**
	 * 返回用户信息时回调接口
	 * 
	 */
	public interface NotifyUserInfo {
		/**
		 * 返回用户信息进行相应操作
		 */
		public void userInfoData(UserInfoModel infoModel);

		public void notifyData(int what);
	}

	public UserInfoControl(EWashApplication application) {
		super();
		this.application = application;
	}

	/**
	 * 请求用户信息
	 * 
	 * @param id
	 *            用户ID
	 * @param notifyUserInfo
	 *            返回用户信息回调接口
	 * @param isClear
	 *            判断是否清除缓存
	 */
	public void requestUserInfo(String id,
			final NotifyUserInfo notifyUserInfo, boolean isClear) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Removing the entry before the lookup below forces a network request.
		if (isClear) {
			application.cache.remove("http://api.carwash.example/urv.php?ac=my&do=mess&mytype=1" + jsonParam);
		}
		// The request is built up front but queued only on a cache miss.
		RequestToData<UserInfoModel> userinfoRequest = new RequestToData<UserInfoModel>(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=mess&mytype=1", map,
				new Response.Listener<UserInfoModel>() {
					@Override
					public void onResponse(UserInfoModel userInfoModel) {
						// A null model is neither cached nor reported.
						if (userInfoModel != null) {
							System.out.println(userInfoModel.toGsonString());
							Log.d(TAG, "request data success");
							application.cache.put("http://api.carwash.example/urv.php?ac=my&do=mess&mytype=1"
									+ jsonParam, userInfoModel);
							notifyUserInfo.userInfoData(userInfoModel);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "request data fail");
						// Errors report null and show the error message as a toast.
						notifyUserInfo.userInfoData(null);
						Toast.makeText(application, error.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}, UserInfoModel.class);
		// On a cache hit the callback runs synchronously, before this method returns.
		UserInfoModel infoModel = (UserInfoModel) application.cache
				.getAsObject("http://api.carwash.example/urv.php?ac=my&do=mess&mytype=1" + jsonParam);
		if (infoModel != null) {
			notifyUserInfo.userInfoData(infoModel);
		} else {
			application.requestQueue.add(userinfoRequest);
		}
	}

	/**
	 * 更新用户信息
	 * 
	 * @param id
	 *            用户ID
	 * @param userName
	 *            更新后的用户名
	 * @param sex
	 *            更新后的性别
	 */
	public void editUsrInfo(String id, String userName, String sex,
			final NotifyUserInfo notifyUserInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// The new name is URL-encoded with the platform default charset.
		map.put("username", URLEncoder.encode(userName));
		map.put("sex", sex);
		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=edit&mytype=1", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JsonUtils jsonUtils = new JsonUtils();
						Toast.makeText(
								application.getApplicationContext(),
								jsonUtils.getValueByKey(jsonObject,
										"message"),
								Toast.LENGTH_SHORT).show();
						int code = Integer.valueOf(jsonUtils.getValueByKey(
								jsonObject, "code"));
						// Success reports 0 and a network error reports 1, while a non-zero code
						// gives no callback.
						if (code == 0) {
							notifyUserInfo.notifyData(0);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(application.getApplicationContext(),
								"更新失败!", Toast.LENGTH_SHORT).show();
						notifyUserInfo.notifyData(1);
					}
				});

		application.requestQueue.add(requestToJsonString);
	}

	/**
	 * 操作完成后取消请求
	 */
	public void cancelUserInfo() {
		// Cancels queued requests whose tag equals the cache key string.
		application.requestQueue.cancelAll("http://api.carwash.example/urv.php?ac=my&do=mess&mytype=1" + jsonParam);
	}
}
