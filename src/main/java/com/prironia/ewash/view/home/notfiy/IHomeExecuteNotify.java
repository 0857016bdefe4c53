/*
 * Callbacks through which the home-screen executor hands parsed results back. HomePresenterImp
 * implements them and forwards each one to the matching IHomeViewNotify setter.
 */
package com.prironia.ewash.view.home.notfiy;

import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.view.home.model.HomeActiveModel;

import java.util.List;

public interface IHomeExecuteNotify {
	/**
	 * 获取活动数据
	 * @param step
	 * @param addviewList
	 */
	void notifyActiviData(int step,List<HomeActiveModel> addviewList);
	
	/**
	 * 获取Banner数据
	 * @param model
	 */
	void notifyBannerData(BannerModel model);
	
	
	void notifyWeatherData(String preWeather,String todayWeather,String tj);
	
	void notifyLocal(String local);
	void notifyCaptureData(CarWashDetailModel model);
	
	void notifyPanelWeather(String houseIndex,String carIndex,String county,String todayWeather,String cityCode,String noticeTitle);
	/**
	 *                      获取车辆信息数据 
	 * @param address
	 * @param backData
	 * @param message
	 * @param washcarStatus
	 */
	void notifyCarInfoData(String address,String backData,String message,String washcarStatus);
	
	/**
	 * The presenter forwards orderId to the view as given. When an unfinished-order request fails,
	 * the presenter sends null to the view directly and does not call this.
	 */
	void notifyUnfinishOrderData(String orderId);
	
	
	/**
	 * isbForce marks a forced update, and path reaches the view unchanged as the download path.
	 */
	void notifyUpdate(boolean isbForce,String path);
}
