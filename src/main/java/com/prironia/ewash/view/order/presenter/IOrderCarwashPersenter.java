/*
 * Declares the order-list presenter: request one page of orders, then pass the raw JSON reply back
 * for conversion.
 */
package com.prironia.ewash.view.order.presenter;

import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;

import org.json.JSONObject;

public interface IOrderCarwashPersenter<E, T extends Enum<T>> extends IBasicExecuteNotify<E, T>{
	// 获取订单列表
	void getOrderIndexData(int page, int pageSize);

	void onNetResponse(JSONObject json, Enum<?> request);
}
