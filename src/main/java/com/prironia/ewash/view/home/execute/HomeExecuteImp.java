/*
 * Converts home-screen server responses into models with one Gson instance and reports results
 * through the IHomeExecuteNotify given to the constructor, instead of returning them. Besides
 * parsing, it starts a location lookup whose coordinates go into the application cache, turns a
 * scanned QR URL into request parameters, and formats the current date. json2PanelData calls
 * getSystemData for its date text, and the other methods do not depend on one another.
 */
package com.prironia.ewash.view.home.execute;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.model.WeatherModel;
import com.prironia.ewash.view.home.model.HomeActiveModel;
import com.prironia.ewash.view.home.model.HomePanelModel;
import com.prironia.ewash.view.home.model.UnfinishOrderModel;
import com.prironia.ewash.view.home.model.UpdateModel;
import com.prironia.ewash.view.home.notfiy.IHomeExecuteNotify;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: HomeExecuteImp
 * @function: 首页内容初始化和转换
 */
public class HomeExecuteImp implements IHomeExecute{

	private Gson gson;
	private Context context;
	private IHomeExecuteNotify executeNotify;
	
	public HomeExecuteImp(Context context, IHomeExecuteNotify executeNotify) {
		this.gson = new Gson();
		this.context = context;
		this.executeNotify = executeNotify;
	}
	
	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2UpdateData(org.json.JSONObject)
	 */
	@Override
	public void json2UpdateData(JSONObject object){
		
		UpdateModel updateModel = gson.fromJson(object.toString(), UpdateModel.class);
		UpdateModel.Data updateData = updateModel.getData();
		// Nothing is reported when data is missing or hasNew is false; otherwise the force flag
		// and the download URL go to notifyUpdate.
		if (updateData != null && updateData.isHasNew()) {
			executeNotify.notifyUpdate(updateData.isbForce(), updateData.getAppUrl());
		}
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2ActiveData(org.json.JSONObject)
	 */
	@Override
	public void json2ActiveData(JSONObject object) throws JSONException {
		// Expects data to hold arrays under keys "1" to "n", where n is its key count:
		// {"data":{"1":[a,b],"2":[c]}} gives notifyActiviData(1,[a,b]) and then (2,[c]). With keys
		// "1" and "3", group 1 is reported and then JSONException is thrown at "2".
		JSONObject jsonObject = object.getJSONObject("data");
		for (int i = 1; i <= jsonObject.length(); i++) {
			JSONArray jsonArray = jsonObject.getJSONArray(i + "");
			List<HomeActiveModel> homeOptionModels = new ArrayList<>();
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject json = jsonArray.getJSONObject(j);
				HomeActiveModel optionModel = gson.fromJson(json.toString(), HomeActiveModel.class);
				homeOptionModels.add(optionModel);
			}
			executeNotify.notifyActiviData(i, homeOptionModels);
		}
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2BannerData(org.json.JSONObject)
	 */
	@Override
	public void json2BannerData(JSONObject object) {

		// The whole model is forwarded even when its data list is null.
		BannerModel bannerModel = gson.fromJson(object.toString(), BannerModel.class);
		executeNotify.notifyBannerData(bannerModel);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2WeatherData(org.json.JSONObject)
	 */
	@Override
	public void json2WeatherData(JSONObject object) {
		
		WeatherModel weatherModel = gson.fromJson(object.toString(), WeatherModel.class);
		WeatherModel.Data data = weatherModel.getData();
		if (data != null) {
			// With temp 25 and weather Sunny, the label is "  25  Sunny  |  洗车指数  "; the car index
			// is passed separately.
			executeNotify.notifyWeatherData(data.getImg(),
					"  " + data.getTemp() + "  " + data.getWeather() + "  |  " + "洗车指数  ", data.getCar());
		}
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#getLocalGPS()
	 */
	@Override
	public void getLocalGPS() {
		
		// Each call creates a new LbsLocation. Success reports the description and caches lat and
		// lng under prironia_lat and prironia_lng; failure reports an empty description and leaves
		// the cache untouched.
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(context, new LbsLocation.NotifyLocation() {
			@Override
			public void notifyLocation(String desc, String lng, String lat) {
				executeNotify.notifyLocal(desc);
				EWashApplication.application.cache.put("prironia_lat", lat);
				EWashApplication.application.cache.put("prironia_lng", lng);
			}
			@Override
			public void notify(String msg) {
				executeNotify.notifyLocal("");
			}
		}, LbsLocation.LocalType.GEO);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2CaptureData(org.json.JSONObject)
	 */
	@Override
	public void json2CaptureData(JSONObject object) {
		CarWashDetailModel detailModel = gson.fromJson(object.toString(), CarWashDetailModel.class);
		executeNotify.notifyCaptureData(detailModel);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2PanelData(org.json.JSONObject)
	 */
	@Override
	public void json2PanelData(JSONObject object) {
		
		HomePanelModel homePanelModel = gson.fromJson(object.toString(), HomePanelModel.class);
		HomePanelModel.Carinfo carinfo = homePanelModel.getData().getCarInfo();
		// Car number, two spaces, model and brand with no gap between them, two spaces, then
		// color.
		String carInfo = carinfo.getCarNumber() + "  " + carinfo.getCarModel() + carinfo.getCarBrand() + "  " + carinfo.getCarColor();
		// Split on the full-width comma: "A，B，C" gives wash advice A and maintenance advice B, and
		// with fewer than three pieces both stay empty.
		String [] dataInfo = carinfo.getTip().split("，");
		String washCarAdvice = "", maintainCarAdvice = "";
		if (dataInfo.length > 2) {
			washCarAdvice = dataInfo[0];
			maintainCarAdvice = dataInfo[1];
		}
		executeNotify.notifyCarInfoData(carInfo, washCarAdvice, maintainCarAdvice, getSystemData());
		HomePanelModel.Weather weather = homePanelModel.getData().getWeather();
		String temperature = weather.getTemperature();
		String temper = "";
		// The last character is dropped and the larger end of a range is kept: "20 ~ 28C" becomes
		// "20 ~ 28" and then 28℃, while "25C" becomes 25℃. Non-integer ends throw
		// NumberFormatException.
		if (temperature.contains("~")) {
			String[] temp = temperature.substring(0, temperature.length() - 1).split(" ~ ");
			if (Integer.valueOf(temp[0]) > Integer.valueOf(temp[1])) {
				temper = temp[0] + "℃";
			} else {
				temper = temp[1] + "℃";
			}
		} else {
			temper = temperature.substring(0, temperature.length() - 1) + "℃";
		}
		executeNotify.notifyWeatherData(weather.getImageUrl(),
				"  " + temperature + "  " + weather.getWeather() + "  |  " + "洗车指数  ", weather.getCarWashIndex());
		
		// The panel receives both the raw temperature text and the derived maximum, plus the plate
		// restriction from the same response.
		executeNotify.notifyPanelWeather(weather.getCarWashIndex(), weather.getWeather(), temperature, temper, weather.getImageUrl(), homePanelModel.getData().getPlateRestriction());
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#analyticalCaptureURL(java.lang.String)
	 */
	@Override
	public Map<String, Object> analyticalCaptureURL(String url) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("fid", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		// qr is the value of the codeid parameter. Missing values are stored as the string "null",
		// not as null.
		if (url.contains("codeid")) {
			map.put("qr", paramValue(url, "codeid"));
		} else {
			map.put("qr", "null");
		}
		if (url.contains("midtid")) {
			// The value of the midtid parameter is split on '_'. "midtid=12_34" gives mid 12 and
			// tid 34. A value without '_' sends tid "null".
			String mid = paramValue(url, "midtid");
			String [] ids = mid.split("_");
			map.put("mid", ids[0]);
			map.put("tid", ids.length > 1 ? ids[1] : "null");
		} else {
			map.put("mid", "null");
			map.put("tid", "null");
		}
		return map;
	}

	private static String paramValue(String url, String name) {
		// Uses the last occurrence of name=, so a repeated parameter yields its final value; the
		// value runs to the next & or to the end, and "a=1&codeid=XY&b=2" gives XY.
		int start = url.lastIndexOf(name + "=");
		if (start < 0) {
			// If the URL lacks name=, the text after the last = is returned instead.
			return url.substring(url.lastIndexOf("=") + 1);
		}
		start += name.length() + 1;
		int end = url.indexOf('&', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#getSystemData()
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public String getSystemData() {
		
		Date dateObj = new Date(System.currentTimeMillis());
		// Year, month and day with 年 and 月, then the weekday name in the default locale; a new
		// formatter on each call avoids sharing SimpleDateFormat state.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd EEEE");
		return dateformat.format(dateObj);
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.home.execute.IHomeExecute#json2UnfinishData(org.json.JSONObject)
	 */
	@Override
	public void json2UnfinishData(JSONObject object) {
		
		UnfinishOrderModel unfinishOrderModel = gson.fromJson(object.toString(), UnfinishOrderModel.class);
		UnfinishOrderModel.Data data = unfinishOrderModel.getData();
		// A missing data object still triggers the callback, with a null id.
		if (data != null) {
			executeNotify.notifyUnfinishOrderData(data.getId());
		} else {
			executeNotify.notifyUnfinishOrderData(null);
		}
	}
}
