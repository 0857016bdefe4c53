/*
 * Loads a paged list of booking orders for the logged-in user and reports the result to a view.
 * getOrderIndexData builds the query and has the view send it. onNetResponse passes a JSON reply
 * to the interactor. The interactor is built with this presenter as its notify target, and
 * package2Bean is the callback that target offers.
 */
package com.prironia.ewash.view.order.presenter;

import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.order.execute.IOrderCarwashInteractor;
import com.prironia.ewash.view.order.execute.OrderBespeakInteractorImp;
import com.prironia.ewash.view.order.model.OrderBespeakModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderBespeakPersenterImp implements
		IOrderCarwashPersenter<OrderBespeakModel, EWashActivity.RequestType>,
		IBasicExecuteNotify<OrderBespeakModel, EWashActivity.RequestType> {

	private IOrderCarwashViewNotify<OrderBespeakModel, EWashActivity.RequestType> indexViewNotify;
	private IOrderCarwashInteractor indexInteractor;

	public OrderBespeakPersenterImp(
			IOrderCarwashViewNotify<OrderBespeakModel, EWashActivity.RequestType> indexViewNotify) {
		this.indexViewNotify = indexViewNotify;
		this.indexInteractor = new OrderBespeakInteractorImp(this);
	}

	@Override
	public void package2Bean(OrderBespeakModel notfiyData,
			Enum<? extends EWashActivity.RequestType> request) {
		// A null model and a model whose getData() is null both go to onCompletedNoData, so
		// onCompletedResponse only ever sees a model with data.
		if (null != notfiyData && null != notfiyData.getData()) {
			this.indexViewNotify.onCompletedResponse(notfiyData, request);
		} else {
			this.indexViewNotify.onCompletedNoData();
		}
	}

	@Override
	public void onNetResponse(JSONObject json, Enum<?> request) {
		this.indexInteractor.getJson2Model(json, request);
	}

	/**
	 * 获取预约列表
	 */
	@Override
	public void getOrderIndexData(int page, int pageSize) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The query keys are page, num and a fixed sort of "-"; page 2 with pageSize 10 gives
		// page=2, num=10, sort=-.
		map.put("page", page);
		map.put("num", pageSize);
		map.put("sort", "-");
		// The path embeds the logged-in user's ID, so ID 42 gives smwash/users/42/orders. The
		// request is tagged bespeak_order.
		this.indexViewNotify.doOrderRequest(
				"smwash/users/"
						+ EWashApplication.application
								.getLoginUserInfo(EWashApplication.UserInfo.ID)
						+ "/orders", map, false, EWashActivity.RequestType.bespeak_order);
	}
}
