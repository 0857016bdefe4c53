/*
 * Lists the requests the home screen can issue, plus onResponse for feeding replies back in.
 * HomePresenterImp implements it.
 */
package com.prironia.ewash.view.home.presenter;

import org.json.JSONObject;

public interface IHomePresenter {
	/**
	 * 获取banner数据
	 */
	void getBannerData();

	/**
	 * 获取天气数据
	 */
	void getWeatherData(String city);

	/**
	 * 请求活动页面数据
	 */
	void getActiveData();

    /**
     * 请求panel天气数据
     * @param city
     */
    void getPanelWeatherData(String city);
	
	/**
	 *            获取当前定位 
	 */
   void getLocal();
   
   /**
    * 获取卡翻译成链接 
    * @param carcode
    */
   void getCapture(String carcode);
   
   /**
    * 获取未完成订单
    */
   void getUnfinishOrder();
   
   
   /**
    * Takes a reply JSON along with the type tag its request was sent with.
    */
   void onResponse(JSONObject jsonObject, Enum<?> type);
   
   /**
    * 检查更新
    */
   void getUpdateData(String curVersionName);
}
