/*
 * Gson turns the JSON reply into an OrderMaintainModel, which is then passed with its request type
 * to the notify callback's package2Bean.
 */
package com.prironia.ewash.view.order.execute;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.order.model.OrderMaintainModel;

import org.json.JSONObject;

public class OrderMaintainInteractorImp implements IOrderCarwashInteractor {
	private IBasicExecuteNotify<OrderMaintainModel, EWashActivity.RequestType> indexExecuteNotify;

	public OrderMaintainInteractorImp(
			IBasicExecuteNotify<OrderMaintainModel, EWashActivity.RequestType> indexExecuteNotify) {
		this.indexExecuteNotify = indexExecuteNotify;
	}

	@Override
	public void getJson2Model(JSONObject jsonObject, Enum<?> requestType) {
		OrderMaintainModel orderModel = new Gson().fromJson(
				jsonObject.toString(), OrderMaintainModel.class);
		// The cast requires an EWashActivity.RequestType value. Passing another enum throws
		// ClassCastException, and package2Bean is never called.
		indexExecuteNotify
				.package2Bean(orderModel, (EWashActivity.RequestType) requestType);

	}

}
