package com.prironia.ewash.view.home.execute;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: IHomeExecute
 * @function: 首页内容初始化和转换
 */
public interface IHomeExecute {
	/**
	 * 解析app更新数据
	 * @param object
	 */
	public void json2UpdateData(JSONObject object);

	/**
	 * 解析首页活动项
	 * @param object
	 * @throws JSONException 
	 */
	public void json2ActiveData(JSONObject object) throws JSONException;

	/**
	 * 初始化首页banner数据
	 * @param object
	 */
	public void json2BannerData(JSONObject object);

	/**
	 * 初始化天气数据
	 * @param object
	 */
	public void json2WeatherData(JSONObject object);

	/**
	 * 获取本地地址信息
	 */
	public void getLocalGPS();
	
	/**
	 * 初始化首页左上角数据
	 * @param object
	 */
	public void json2CaptureData(JSONObject object);

	/**
	 * 初始化车辆信息面板内容
	 * @param object
	 */
	public void json2PanelData(JSONObject object);

	/**
	 * 分析2维码url值
	 * @param url
	 * @return
	 */
	public Map<String, Object> analyticalCaptureURL(String url);

	/**
	 * 获取本地系统时间
	 * @return
	 */
	public String getSystemData();

	/**
	 * 解析未完成订单数据
	 * @param json
	 */
	public void json2UnfinishData(JSONObject json);

}
