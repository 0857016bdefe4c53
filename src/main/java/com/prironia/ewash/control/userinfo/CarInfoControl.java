/*
 * Sends car-related POST requests for the logged-in user: adding a car, deleting one, and binding
 * a card to a plate. Add and delete report through NotifyCarInfo, where a null argument means
 * failure for add but success for delete. Binding hands the raw reply to the caller's listener.
 * Requests go on the application's shared Volley queue and complete asynchronously.
 */
package com.prironia.ewash.control.userinfo;

import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆信息处理逻辑
 */
public class CarInfoControl {
	/**
	 * 车辆返回成功后回调接口
	 * 
	 */
	public interface NotifyCarInfo {
		/**
		 * 返回车辆数据进行相应操作
		 * 
		 * @param data
		 *            获取Data数据，可以根据Data数据进行相应的操作
		 */
		public void notifyData(String data);
	}

	/**
	 * Shared application object that provides the request queue, the toast context and the login
	 * info.
	 */
	private EWashApplication application;
	/**
	 * json操作类
	 */
	private Gson gson;

	public CarInfoControl(EWashApplication application) {
		super();
		this.application = application;
		gson = new Gson();
	}

	/**
	 * 添加车辆信息
	 * 
	 * @param carInfoModel
	 *            车辆信息模型
	 */
	public void addCarInfo(CarInfoModel carInfoModel,
			final NotifyCarInfo notifyCarInfo) {
		// The model is serialized to JSON and read back as a raw Map, so its serialized field
		// names become the POST parameter names; Gson reads numbers into such a map as Double,
		// e.g. 3 becomes 3.0, and leaves out null fields.
		String jsonParam = gson.toJson(carInfoModel);
		Map<String, Object> map = gson.fromJson(jsonParam, Map.class);
		RequestToJsonString request = new RequestToJsonString(Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=car&mytype=1",
				map, new Response.Listener<JSONObject>() {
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
						// Code 0 passes the reply's data string on; any other code, or a network
						// error below, passes null.
						if (code == 0) {
							notifyCarInfo.notifyData(jsonUtils.getValueByKey(
									jsonObject, "data"));
						} else {
							notifyCarInfo.notifyData(null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A network error shows no toast here and gives only the null callback.
						notifyCarInfo.notifyData(null);
					}
				});

		application.requestQueue.add(request);
	}

	/**
	 * 删除车辆信息
	 * 
	 * @param carId
	 *            车辆ID
	 * @param dialog
	 *            加载框
	 * @param notifyCarInfo
	 *            返回车辆信息后操作，修改车辆列表信息
	 */
	public void removeCarInfo(String carId, final LoadingDialog dialog,
			final NotifyCarInfo notifyCarInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", carId);
		RequestToJsonString toJsonString = new RequestToJsonString(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=my&do=delcar&mytype=1",
				map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The dialog is closed before parsing so it goes away on any reply.
						dialog.dismissDialog();
						JsonUtils jsonUtils = new JsonUtils();
						Toast.makeText(
								application.getApplicationContext(),
								jsonUtils.getValueByKey(jsonObject,
										"message"),
								Toast.LENGTH_SHORT).show();
						int code = Integer.valueOf(jsonUtils.getValueByKey(
								jsonObject, "code"));
						// A successful delete is signalled with null, and a non-zero code gives no
						// callback at all.
						if (code == 0) {
							notifyCarInfo.notifyData(null);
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
	 * 绑定配洗卡
	 * 
	 * @param cardId
	 *            卡号
	 * @param carinfo
	 *            牌照
	 * @param listener
	 *            成功监听
	 * @param dialog
	 *            加载框
	 */
	public void bindCar(String cardId, CarInfoModel carinfo,
			Response.Listener<JSONObject> listener, final LoadingDialog dialog) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id",
				application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("cardno", cardId);
		// The plate is URL-encoded with the platform default charset, while the card number is
		// sent as given.
		map.put("carno", URLEncoder.encode(carinfo.getCarno()));
		RequestToJsonString requestToJsonString = new RequestToJsonString(
				Method.POST,
				"http://api.carwash.example/urv.php?ac=index&do=bindcar&mytype=1",
				map, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismissDialog();
						Toast.makeText(application, "绑定失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(requestToJsonString);
	}
}
