/*
 * Loads a paged list of car-wash orders for the logged-in user and reports the result to a view.
 * getOrderIndexData builds the query and has the view post it. onNetResponse hands a JSON reply to
 * an interactor built with this presenter as its notify target. package2Bean is the callback that
 * interactor is given.
 */
package com.prironia.ewash.view.order.presenter;

import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.order.execute.IOrderCarwashInteractor;
import com.prironia.ewash.view.order.execute.OrderCarwashInteractorImp;
import com.prironia.ewash.view.order.model.OrderCarwashModel;
import com.prironia.ewash.view.order.notify.IOrderCarwashViewNotify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderCarwashPersenterImp implements IOrderCarwashPersenter<OrderCarwashModel, EWashActivity.RequestType>, IBasicExecuteNotify<OrderCarwashModel, EWashActivity.RequestType>{

	private IOrderCarwashViewNotify<OrderCarwashModel, EWashActivity.RequestType> indexViewNotify;
	private IOrderCarwashInteractor indexInteractor;
	
	public OrderCarwashPersenterImp(IOrderCarwashViewNotify<OrderCarwashModel, EWashActivity.RequestType> indexViewNotify) {
		this.indexViewNotify = indexViewNotify;
		this.indexInteractor = new OrderCarwashInteractorImp(this);
	}

	@Override
	public void package2Bean(OrderCarwashModel notfiyData, Enum<? extends EWashActivity.RequestType> request) {
		// A null model or a null getData() is reported as no data, so onCompletedResponse always
		// receives a model with data.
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
	 * 获取订单列表
	 */
	@Override
	public void getOrderIndexData(int page, int pageSize) {
		// The user ID goes in the body as fid, not in the path as the booking list does.
		String userid = EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fid", userid);
		// This list pages with page and perPage; page 1 with pageSize 20 sends fid=<ID>, page=1,
		// perPage=20.
		map.put("page", page);
		map.put("perPage", pageSize);
		// The request goes through doPostRequestDES, a different view method from the other lists,
		// and is tagged order.
		this.indexViewNotify.doPostRequestDES("https://newoa.ewash.example/v2/urv.php?ac=orders&do=store_orders&mytype=1", map, EWashActivity.RequestType.order);
	}
}
