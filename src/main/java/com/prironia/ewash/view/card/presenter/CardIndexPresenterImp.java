/*
 * Presenter for the card index screen. Its request methods build a path and parameters and hand
 * them to the view's doCardRequest with a RequestType tag. onResponse sends each successful reply,
 * by that tag, to the execute object for parsing. The execute object reports back through the
 * notify methods, and most of these pass straight on to the view. Payment clicks go to the execute
 * object, and both payment-success callbacks end by requesting the order status, which uses the
 * order id held statically in CardIndexExecuteImp.
 */
package com.prironia.ewash.view.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prironia.ewash.EWashActivity.RequestType;
import com.prironia.ewash.R;
import com.prironia.ewash.view.card.execute.CardIndexExecuteImp;
import com.prironia.ewash.view.card.execute.ICardIndexExecute;
import com.prironia.ewash.view.card.model.Card;
import com.prironia.ewash.view.card.notify.ICardExecuteNotify;
import com.prironia.ewash.view.card.notify.ICardViewNotify;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券首页
 * 
 */
public class CardIndexPresenterImp implements ICardIndexPresenter,
		ICardExecuteNotify, WXPayEntryActivity.IWeixinPaySuccess {

	private ICardViewNotify viewNotify;
	private ICardIndexExecute execute;

	public CardIndexPresenterImp(ICardViewNotify viewNotify, Activity activity) {
		this.viewNotify = viewNotify;
		// Registers this instance in a static slot, so the WXPayEntryActivity success callback
		// (WXPaySuccess) reaches whichever presenter was constructed last.
		WXPayEntryActivity.paySuccess = this;
		// Passes this as the notify target, so parsed results come back through the notify methods
		// below.
		execute = new CardIndexExecuteImp(this, activity);
	}

	@Override
	public void getBuyRuleURL() {
		viewNotify
				.doCardRequest("timescard/policies/buyandrefunds", null,
						false, RequestType.card_buyRule);
	}

	@Override
	public void onResponse(JSONObject json, Enum<?> type) {
		try {
			if (json != null) {
				// Only replies with code 0 are parsed; the buy-rule and service-range branches
				// accept the reply without using it.
				if (json.getInt("code") == 0) {
					if (type == RequestType.card_buyRule) { // 购买及退款规则URL

					} else if (type == RequestType.card_serverRange) { // 可服务城市地址返回

					} else if (type == RequestType.card_cities) { // 获取城市列表接口

						execute.json2CityData(json);
					} else if (type == RequestType.card_products) { // 卡券列表读取返回

						execute.json2CardProData(json);
					} else if (type == RequestType.card_commitOrder) { // 订单生成返回
						
						execute.json2OrderData(json);
					} else if (type == RequestType.card_orderStatus) { // 订单状态返回
						
						execute.json2StatusData(json);
					}
				} else if (type == RequestType.card_commitOrder
						|| type == RequestType.card_orderStatus) {
					// A failed order submit or status query clears the order id shared with the
					// execute object.
					CardIndexExecuteImp.orderId = null;
				}
			}
		} catch (JSONException e) {
		}
	}

	/********************* 请求操作处理 **************************/
	/** 获取定位 **/
	@Override
	public void getLbsCity(Context mContext) {
		execute.doLbsCity(mContext);
	}

	/** 可服务城市 **/
	@Override
	public void getServerRangeURL(String name) {
		// The city name is URL-encoded with the platform default charset and appended as a path
		// segment.
		viewNotify
				.doCardRequest(
						"timescard/cityspecs/" + URLEncoder.encode(name), null,
						false, RequestType.card_serverRange);
	}

	/** 获取城市列表接口 **/
	@Override
	public void getCityList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "timescard");
		params.put("status", "online");
		viewNotify.doCardRequest("timescard/cities", params, false,
				RequestType.card_cities);
	}

	/** 卡券请求 **/
	@Override
	public void getCardList(String city, int start, int num) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the city is encoded; start goes under page and num under perPage as they are.
		params.put("city", URLEncoder.encode(city));
		params.put("category", "timescard");
		params.put("page", start);
		params.put("perPage", num);
		viewNotify.doCardRequest("timescard/products", params, false,
				RequestType.card_products);
	}

	/***************** 业务逻辑回调 ********************************************/
	/** 定位成功 **/
	@Override
	public void notifyLocalSuccess(String city) {
		viewNotify.setLocalCitySuccess(city);
	}

	/** 定位失败 **/
	@Override
	public void notifyLocalError() {
		viewNotify.setLocalCityError();
	}

	/** 设置城市数据 **/
	@Override
	public void notifyCityData(List<String> cityList) {
		viewNotify.setCityData(cityList);
	}

	/** 设置卡券数据 **/
	@Override
	public void notifyCardProData(List<Card.Products> products) {
		viewNotify.setCardProData(products);
	}

	@Override
	public void setOnPayClick(View view) {
		// Picks the payment path from the clicked view's id; clicks on any other view do nothing.
		switch (view.getId()) {
		case R.id.weight_payment_baidu: // 使用百度钱包

			execute.payBaidu();
			break;
		case R.id.weight_payment_weixin: // 使用微信支付

			execute.payWeixin();
			break;
		case R.id.weight_payment_ali: // 使用支付宝支付
			execute.payAli();
			break;
		default:
			break;
		}

	}

	/**
	 * Called by the execute object once payment returns; the outcome is then fetched from the
	 * server as the order status.
	 */
	@Override
	public void notifyRequestOrderState() {
		// 支付成功
		getOrderStatus();
	}

	@Override
	public void notifyShowDialog() {
		viewNotify.showLoadingDialog();
	}

	@Override
	public void notifyDismissDialog() {
		viewNotify.dissmissLoadingDialog();
	}

	@Override
	public void notifyPayment(List<Integer> list) {
		viewNotify.setPayment(list);
	}

	/** 获取订单状态 **/
	@Override
	public void getOrderStatus() {
		// The id is read from the static field shared with CardIndexExecuteImp; if a failed reply
		// cleared it, string concatenation makes the path end in the text null.
		viewNotify.doCardRequest("timescard/orders/" + CardIndexExecuteImp.orderId,
				null, false, RequestType.card_orderStatus);
	}

	@Override
	public void notifyOrderStatus(int status) {
		viewNotify.setOrderStatus(status);
	}

	@Override
	public void notifyCardProEmpty() {
		viewNotify.setCardProEmpty();
	}

	/**
	 * Reached through the static slot set in the constructor, and takes the same path as
	 * notifyRequestOrderState.
	 */
	@Override
	public void WXPaySuccess() {
		// 微信支付成功
		getOrderStatus();
	}
}
