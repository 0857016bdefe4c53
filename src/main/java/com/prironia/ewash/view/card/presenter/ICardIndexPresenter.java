/*
 * Operations the card index screen calls on its presenter: requests for rules, location, cities,
 * cards and order status, plus the reply callback.
 */
package com.prironia.ewash.view.card.presenter;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public interface ICardIndexPresenter {

	/** 获取购买及退款规则URL **/
	void getBuyRuleURL();

	/** 获取定位 **/
	void getLbsCity(Context mContext);

	/** 获取可服务城市地址 **/
	void getServerRangeURL(String name);

	/** 获取城市列表接口 **/
	void getCityList();

	/** 卡券请求 **/
	void getCardList(String cityname, int start, int num);

	/** 网络请求，回调方法 **/
	void onResponse(JSONObject json, Enum<?> type);

	/**
	 * Takes the clicked View itself, not an id; the implementation switches on its id to choose a
	 * payment path.
	 */
	void setOnPayClick(View id);

	/** 获取订单状态 **/
	void getOrderStatus();
}
