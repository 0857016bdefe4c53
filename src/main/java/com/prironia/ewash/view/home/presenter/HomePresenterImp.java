/*
 * Drives the home screen as a presenter that sits between a view and a HomeExecuteImp. Each get
 * method builds a parameter map and asks the view to send the request, tagged with an
 * EWashActivity.RequestType. The view later hands the reply JSON back through onResponse, which
 * uses that tag to pick one of the executor's json2 parsers. The constructor gives the executor
 * this presenter as its callback, so parsed results come back through the notify methods. Each
 * notify method forwards to one view setter. Both fields are set once in the constructor and never
 * replaced.
 */
package com.prironia.ewash.view.home.presenter;

import android.content.Context;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.view.home.execute.HomeExecuteImp;
import com.prironia.ewash.view.home.execute.IHomeExecute;
import com.prironia.ewash.view.home.model.HomeActiveModel;
import com.prironia.ewash.view.home.notfiy.IHomeExecuteNotify;
import com.prironia.ewash.view.home.notfiy.IHomeViewNotify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenterImp implements IHomePresenter, IHomeExecuteNotify {
	private IHomeViewNotify homeViewNotify;
	private IHomeExecute execute;

	public HomePresenterImp(Context context, IHomeViewNotify homeViewNotify) {
		this.homeViewNotify = homeViewNotify;
		// Passing this makes the presenter the executor's result callback, which closes the loop
		// from parser back to view.
		this.execute = new HomeExecuteImp(context, this);
	}

	@Override
	public void getUpdateData(String curVersion) {
		// Update checks and unfinished-order lookups use doHomeGetRequest with a relative path.
		// The other requests use doHomeRequest with a full URL.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("curVersion", curVersion);
		homeViewNotify.doHomeGetRequest("app/android/checkForUpdate", map,
				EWashActivity.RequestType.update);
	}

	@Override
	public void getBannerData() {
		// The banner request sends no parameter map.
		homeViewNotify.doHomeRequest("http://api.service.example/v2/urv.php?ac=index&do=banner&mytype=1",
				null, EWashActivity.RequestType.banner);
	}

	@Override
	public void getWeatherData(String city) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", city);
		homeViewNotify.doHomeRequest("http://api.service.example/v2/urv.php?ac=index&do=weather&mytype=1",
				map, EWashActivity.RequestType.weather);
	}

	@Override
	public void getActiveData() {
		homeViewNotify.doHomeRequest("http://api.service.example/v2/urv.php?ac=homepage&do=layout&mytype=1",
				null, EWashActivity.RequestType.home);
	}

	@Override
	public void getPanelWeatherData(String city) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", city);
		// fid is the logged-in user's ID, as returned by the application object.
		map.put("fid", EWashApplication.application
				.getLoginUserInfo(EWashApplication.UserInfo.ID));
		homeViewNotify.doHomeRequest("http://api.service.example/v2/urv.php?ac=homepage&do=popup&mytype=1",
				map, EWashActivity.RequestType.panel);
	}

	@Override
	public void getLocal() {
		execute.getLocalGPS();
	}

	@Override
	public void notifyActiviData(int step, List<HomeActiveModel> addviewList) {
		// Step 1 fills the options area and step 2 fills the support area. Any other step value is
		// dropped without reaching the view.
		if (step == 1) {
			homeViewNotify.setActiveOptions(addviewList);
		} else if (step == 2) {
			homeViewNotify.setActiveSupport(addviewList);
		}
	}

	/** 设置Banner数据 */
	@Override
	public void notifyBannerData(BannerModel model) {
		homeViewNotify.setBannerData(model);
	}

	@Override
	public void notifyWeatherData(String carcheckTime,String weatherInfo,String weatherPrediction) {
		homeViewNotify.setWeatherData(carcheckTime,weatherInfo,weatherPrediction);
	}

	@Override
	public void notifyLocal(String local) {
		homeViewNotify.setLocal(local);
	}

	@Override
	public void getCapture(String code) {
		// The executor builds the parameter map from the scanned code; this method does not.
		homeViewNotify.doHomeRequest("http://api.service.example/v2/urv.php?ac=store&do=newcode&mytype=1",
				execute.analyticalCaptureURL(code),
				EWashActivity.RequestType.capture);
	}

	@Override
	public void notifyCaptureData(CarWashDetailModel model) {
		homeViewNotify.setCuptureCarwash(model);
	}

	@Override
	public void notifyPanelWeather(String houseIndex, String carIndex,
			String county, String todayWeather, String cityCode,
			String noticeTitle) {
		homeViewNotify.setPanelWeather(houseIndex, carIndex, county,
				todayWeather, cityCode, noticeTitle);
	}

	@Override
	public void notifyCarInfoData(String carinfo, String backData,
			String message, String date) {
		homeViewNotify.setPanelCarInfoData(carinfo,backData, message, date);		
	}

	@Override
	public void getUnfinishOrder() {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("userId", EWashApplication.application
				.getLoginUserInfo(EWashApplication.UserInfo.ID));	
		homeViewNotify.doHomeGetRequest("smwash/unfinish", map, EWashActivity.RequestType.order_unfinish);
	}

	@Override
	public void notifyUnfinishOrderData(String orderId) {
		homeViewNotify.setUnfinishOrderData(orderId);
	}	

	/**
	 * Null JSON is ignored. A code of 0 sends the object to the parser chosen by type. Any other
	 * code is reported to the view together with its message. If the code or message key is
	 * missing, org.json throws; the exception is caught, so the view hears nothing further.
	 */
	@Override
	public void onResponse(JSONObject jsonObject, Enum<?> type) {	
		try {
			if(jsonObject != null){
				if (jsonObject.getInt("code") == 0) {
					if (type == EWashActivity.RequestType.banner) {
						execute.json2BannerData(jsonObject);
					} else if (type == EWashActivity.RequestType.weather) {
						
					} else if (type == EWashActivity.RequestType.home) {
						execute.json2ActiveData(jsonObject);
					} else if (type == EWashActivity.RequestType.capture) {
						execute.json2CaptureData(jsonObject);
					} else if (type == EWashActivity.RequestType.panel) {
						execute.json2PanelData(jsonObject);
					} else if (type == EWashActivity.RequestType.order_unfinish){
						execute.json2UnfinishData(jsonObject);
					} else if (type == EWashActivity.RequestType.update){
						execute.json2UpdateData(jsonObject);
					}
				}else{
					if(type == EWashActivity.RequestType.order_unfinish){
						// For the unfinished-order request, the view first receives a null order
						// id, and only then the generic error report.
						homeViewNotify.setUnfinishOrderData(null);
					}
					homeViewNotify.isNetError(jsonObject.getInt("code"), jsonObject.getString("message"));
				}				
			}
		} catch (JSONException e) {
			
		}
	}

	@Override
	public void notifyUpdate(boolean isbForce, String path) {
		homeViewNotify.setUpdate(isbForce, path);		
	}
}
