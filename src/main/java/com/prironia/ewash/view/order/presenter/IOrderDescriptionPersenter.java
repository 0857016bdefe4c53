/*
 * Declares the order-detail presenter: load or cancel an order, route JSON replies, handle payment
 * clicks and clean up.
 */
package com.prironia.ewash.view.order.presenter;

import android.view.View;

import org.json.JSONObject;

public interface IOrderDescriptionPersenter {
	// 取消订单
	void cancelOrder(String id);
	
	void onResponse(JSONObject json, Enum<?> request);
	
	// 请求网络数据
	void getOrderDescription(String id);
	
	// 设置支付按钮事件
	void setOnPayClick(View view);
	
	void onDestroy();
}
