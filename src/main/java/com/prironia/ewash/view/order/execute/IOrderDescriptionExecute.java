/*
 * Operations behind the order detail screen. They turn detail, cancel and order-state replies into
 * callbacks, and start Alipay, WeChat or Baidu payment for the current order.
 */
package com.prironia.ewash.view.order.execute;

import org.json.JSONObject;

public interface IOrderDescriptionExecute {
	/**
	 * 订单详情json转Bean
	 */
	public void json2DescriptionData(JSONObject jsonObject);

	/**
	 * 取消订单json转Bean
	 */
	public void json2CancelOrderData(JSONObject jsonObject);

	/**
	 * 支付宝
	 */
	public void payAli();

	/**
	 * 微信
	 */
	public void payWeixin();

	/**
	 * 百度
	 */
	public void payBaidu();

	/**
	 * 订单状态json转Bean
	 */
	public void json2OrderStateData(JSONObject jsonObject);
}
