package com.prironia.ewash.view.home.notfiy;

import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.view.home.model.HomeActiveModel;

import java.util.List;
import java.util.Map;

/**
 * The home view implements this. The presenter uses it to send requests and to push parsed data to
 * the screen.
 */
public interface IHomeViewNotify {

	/**
	 * paramer may be null. type tags the request, and onResponse later matches it to pick a
	 * parser.
	 */
	void doHomeRequest(String url, Map<String, Object> paramer,
			Enum<?> type);

	/**
	 * Receives the list when notifyActiviData reports step 1.
	 */
	void setActiveOptions(List<HomeActiveModel> approcees);

	/**
	 * Receives the list when notifyActiviData reports step 2.
	 */
	void setActiveSupport(List<HomeActiveModel> moreOptions);

	/**
	 * 设置Banner数据
	 * 
	 * @param model
	 */
	void setBannerData(BannerModel model);

	/**
	 * 设置天气数据
	 * 
	 * @param carcheckTime
	 * @param weatherInfo
	 * @param weatherPrediction
	 */
	void setWeatherData(String carcheckTime, String weatherInfo,
			String weatherPrediction);

	void setLocal(String locals);

	/**
	 * 设置扫码查询
	 * 
	 * @param model
	 */
	void setCuptureCarwash(CarWashDetailModel model);

	/**
	 * 设置发请求
	 * 
	 * @param url
	 * @param map
	 * @param type
	 */
	void doHomeGetRequest(String url, Map<String, Object> map,
			Enum<?> type);

	/**
	 * 设置panel天气
	 * 
	 * @param showIcon
	 * @param todayWeather
	 * @param fahrenheit
	 * @param houseIndex
	 * @param carIndex
	 * @param warmTip
	 */
	void setPanelWeather(String showIcon, String todayWeather,
			String fahrenheit, String houseIndex, String carIndex,
			String warmTip);

	/**
	 * 设置车辆信息
	 * 
	 * @param txtAddress
	 * @param address
	 * @param backData
	 * @param markinfo
	 */
	void setPanelCarInfoData(String txtAddress,String address, String backData,
			String markinfo);

	/**
	 * 返回未完成订单id
	 * 
	 * @param orderId
	 */
	void setUnfinishOrderData(String orderId);

	/**
	 * 设置错误根据code码
	 * @param code
	 * @param message
	 */
	void isNetError(int code,String message);
	
	
	/**
	 * 设置更新
	 * @param isbForce
	 * @param downloadpath
	 */
	void setUpdate(boolean isbForce,String downloadpath);

}
