/*
 * Handles address and location requests for the logged-in user: a distance check against the
 * cached city, adding and deleting addresses, and fetching the address list. Add and delete report
 * back through NotifyAddressInfo and pass an AddressTemp so the caller knows which screen's flow
 * the result belongs to. The list is taken from the user-info response through UserInfoControl.
 * All requests are POSTs queued on the application's shared Volley queue, so their callbacks run
 * after the calling method has returned.
 */
package com.prironia.ewash.control.userinfo;

import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息处理逻辑
 */
public class AddressInfoControl {
	/**
	 * 地址信息模组，用来处理一些行为，地址的显示状態
	 */
	public static enum AddressTemp {
		/**
		 * 地址管理界面返回
		 */
		ADD,

		/**
		 * 地址选择界面返回
		 */
		SELECT
	};

	/**
	 * 返回地址数据时回调接口
	 * 
	 */
	public interface NotifyAddressInfo {
		/**
		 * 返回地址数据进行相应操作
		 * 
		 * @param data
		 *            返回的数据，失败时为null
		 */
		public void notifyData(String data, AddressTemp addressTemp);
	}

	/**
	 * 返回地址列表时回调接口
	 * 
	 */
	public interface NotifyAddressList {
		/**
		 * 返回地址列表数据进行相应操作
		 * 
		 * @param data
		 *            地址列表数据
		 */
		public void AddressList(List<AddressInfoModel> data);
	}

	/**
	 * Shared application object that provides the cache, the request queue and the login info.
	 */
	private EWashApplication application;

	public AddressInfoControl(EWashApplication application) {
		this.application = application;
	}

	/**
	 * 用于判断当前的经纬度和中心城市经纬度的距离
	 * 
	 * @param lat
	 *            当前纬度
	 * @param lng
	 *            当前经度
	 */
	public void checkDistance(String lat, String lng,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Coordinates are passed through unchanged as strings; the server does the comparison, and
		// the caller's listeners receive its reply or error.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("city",
				application.cache.getAsString("prironia_cacheCity"));
		RequestToJsonString request = new RequestToJsonString(Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=range&mytype=1",
				map, listener, errorListener);
		application.requestQueue.add(request);
	}

	/**
	 * 添加地址信息
	 * 
	 * @param id
	 *            用户ID
	 * @param addressInfoModel
	 *            地址信息模型
	 * @param notifyAddressInfo
	 *            添加成功后回调接口
	 * @param addressTemp
	 *            处理过程
	 */
	public void addAddressInfo(final String id,
			final AddressInfoModel addressInfoModel,
			final NotifyAddressInfo notifyAddressInfo,
			final AddressTemp addressTemp) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// An address1 that is null or empty stops the call before any request: a toast is shown
		// and the callback receives null at once.
		if ((addressInfoModel.getAddress1() != null && !addressInfoModel
				.getAddress1().equals(""))) {
			// Text fields are URL-encoded with the one-argument URLEncoder.encode, which uses the
			// platform default charset; lng and lat are sent as they are.
			map.put("address1",
					URLEncoder.encode(addressInfoModel.getAddress1()));
			System.out.println(addressInfoModel.getAddress2());
			map.put("address2",
					URLEncoder.encode(addressInfoModel.getAddress2()));
			map.put("city",
					application.cache.getAsString("prironia_cacheCity"));
			map.put("type",
					URLEncoder.encode(addressInfoModel.getType()));
			map.put("lng", addressInfoModel.getLng());
			map.put("lat", addressInfoModel.getLat());
			RequestToJsonString request = new RequestToJsonString(Method.POST,
					"http://api.carwash.example/urv.php?ac=visit&do=address&mytype=1",
					map,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							// Each call ends with one notifyData call: the server's data string
							// when code is 0, otherwise null, including when a JSON key is
							// missing.
							try {
								// The server's message is shown for both success and failure
								// codes.
								Toast.makeText(
										application.getApplicationContext(),
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
								if (jsonObject.getInt("code") == 0) {
									notifyAddressInfo
											.notifyData(
													jsonObject.getString("data"),
													addressTemp);
								} else {
									notifyAddressInfo.notifyData(null,
											addressTemp);
								}
							} catch (JSONException e) {
								notifyAddressInfo.notifyData(null, addressTemp);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(
									application.getApplicationContext(), "添加失败!",
									Toast.LENGTH_SHORT).show();
							notifyAddressInfo.notifyData(null, addressTemp);
						}
					});
			application.requestQueue.add(request);
		} else {
			Toast.makeText(application.getApplicationContext(), "请填写地址信息",
					Toast.LENGTH_SHORT).show();
			notifyAddressInfo.notifyData(null, addressTemp);
		}
	}

	/**
	 * 删除地址信息
	 * 
	 * @param dialog
	 */
	public void removeAddressInfo(final String addressId,
			final LoadingDialog dialog,
			final NotifyAddressInfo notifyAddressInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", addressId);
		RequestToJsonString toJsonString = new RequestToJsonString(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=deladdres&mytype=1",
				map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The dialog is closed first so it goes away whether or not the code can
						// be read.
						dialog.dismissDialog();
						JsonUtils jsonUtils = new JsonUtils();
						Toast.makeText(
								application.getApplicationContext(),
								jsonUtils.getValueByKey(jsonObject,
										"message"),
								Toast.LENGTH_SHORT).show();
						// The code is read as a string and then parsed, e.g. "0" gives 0.
						int code = Integer.valueOf(jsonUtils.getValueByKey(
								jsonObject, "code"));
						// Only success notifies, passing the deleted ID with ADD; a non-zero code
						// leaves the caller without a callback.
						if (code == 0) {
							notifyAddressInfo.notifyData(addressId,
									AddressTemp.ADD);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismissDialog();
						Toast.makeText(
								application.getApplicationContext(), "删除失败!",
								Toast.LENGTH_SHORT).show();
					}
				});

		application.requestQueue.add(toJsonString);
	}

	/**
	 * 获取地址信息列表
	 * 
	 * @param notifyAddressList
	 *            返回地址信息列表回调接口
	 */
	public void getAddressList(final NotifyAddressList notifyAddressList) {
		// Passing true clears the cached user info, so the list always comes from a fresh request.
		UserInfoControl userInfoControl = new UserInfoControl(application);
		userInfoControl.requestUserInfo(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID),
				new UserInfoControl.NotifyUserInfo() {
					@Override
					public void userInfoData(UserInfoModel infoModel) {
						// A failed request delivers null, which is dropped here, so the list
						// callback fires only on success.
						if (infoModel != null) {
							List<AddressInfoModel> list = infoModel
									.getAddress();
							notifyAddressList.AddressList(list);
						}
					}

					// Status codes from profile edits play no part in this flow.
					@Override
					public void notifyData(int code) {

					}
				}, true);
	}

}
