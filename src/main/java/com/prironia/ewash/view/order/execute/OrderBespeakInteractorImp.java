/*
 * Converts a JSON reply into an OrderBespeakModel with Gson. The model and its request type then
 * go to the injected notify callback through package2Bean.
 */
package com.prironia.ewash.view.order.execute;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.order.model.OrderBespeakModel;

import org.json.JSONObject;

public class OrderBespeakInteractorImp implements IOrderCarwashInteractor {
	private IBasicExecuteNotify<OrderBespeakModel, EWashActivity.RequestType> indexExecuteNotify;

	public OrderBespeakInteractorImp(
			IBasicExecuteNotify<OrderBespeakModel, EWashActivity.RequestType> indexExecuteNotify) {
		this.indexExecuteNotify = indexExecuteNotify;
	}

	@Override
	public void getJson2Model(JSONObject jsonObject, Enum<?> requestType) {
		OrderBespeakModel orderModel = new Gson().fromJson(
				jsonObject.toString(), OrderBespeakModel.class);
		// The cast expects an EWashActivity.RequestType. Any other enum passed as requestType
		// throws ClassCastException here, before the callback is reached.
		indexExecuteNotify
				.package2Bean(orderModel, (EWashActivity.RequestType) requestType);

	}

}
