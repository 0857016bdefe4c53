/*
 * Loads a paged list of maintenance orders for the logged-in user and reports the result to a
 * view. getOrderIndexData builds the query and has the view send it. onNetResponse hands a JSON
 * reply to an interactor built with this presenter as its notify target. package2Bean is the
 * callback that interactor is given.
 */
package com.prironia.ewash.view.order.presenter;

import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.order.execute.IOrderCarwashInteractor;
import com.prironia.ewash.view.order.execute.OrderMaintainInteractorImp;
import com.prironia.ewash.view.order.model.OrderMaintainModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderMaintainPersenterImp implements IOrderCarwashPersenter<OrderMaintainModel, EWashActivity.RequestType>, IBasicExecuteNotify<OrderMaintainModel, EWashActivity.RequestType>{

	private IOrderCarwashViewNotify<OrderMaintainModel, EWashActivity.RequestType> indexViewNotify;
	private IOrderCarwashInteractor indexInteractor;
	
	public OrderMaintainPersenterImp(IOrderCarwashViewNotify<OrderMaintainModel, EWashActivity.RequestType> indexViewNotify) {
		this.indexViewNotify = indexViewNotify;
		this.indexInteractor = new OrderMaintainInteractorImp(this);
	}

	@Override
	public void package2Bean(OrderMaintainModel notfiyData, Enum<? extends EWashActivity.RequestType> request) {
		// A null model or a null getData() goes to onCompletedNoData, so onCompletedResponse only
		// gets a model with data.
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
	 * 获取保养订单列表
	 */
	@Override
	public void getOrderIndexData(int page, int pageSize) {
		Map<String, Object> map = new HashMap<String, Object>();
		// This list uses its own keys; page 3 with pageSize 10 sends customerId=<ID>, pageSize=10,
		// pageNo=3.
		map.put("customerId", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("pageSize", pageSize);
		map.put("pageNo", page);
		// The path maintain/all carries no user ID. The user is named by customerId in the map,
		// and the request is tagged maintain_order.
		this.indexViewNotify.doOrderRequest("maintain/all", map, false, EWashActivity.RequestType.maintain_order);
	}
}
