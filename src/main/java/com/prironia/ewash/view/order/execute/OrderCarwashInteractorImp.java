/*
 * Turns a JSON reply into an OrderCarwashModel with Gson. The callback's package2Bean receives it
 * together with the request type.
 */
package com.prironia.ewash.view.order.execute;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.executenotify.IBasicExecuteNotify;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.order.model.OrderCarwashModel;

import org.json.JSONObject;

public class OrderCarwashInteractorImp implements IOrderCarwashInteractor {
	private IBasicExecuteNotify<OrderCarwashModel, EWashActivity.RequestType> indexExecuteNotify;

	public OrderCarwashInteractorImp(
			IBasicExecuteNotify<OrderCarwashModel, EWashActivity.RequestType> indexExecuteNotify) {
		this.indexExecuteNotify = indexExecuteNotify;
	}

	@Override
	public void getJson2Model(JSONObject jsonObject, Enum<?> requestType) {
		OrderCarwashModel orderModel = new Gson().fromJson(
				jsonObject.toString(), OrderCarwashModel.class);
		// requestType is narrowed to EWashActivity.RequestType. A different enum fails with
		// ClassCastException, and no notification is sent.
		indexExecuteNotify
				.package2Bean(orderModel, (EWashActivity.RequestType) requestType);

	}

}
