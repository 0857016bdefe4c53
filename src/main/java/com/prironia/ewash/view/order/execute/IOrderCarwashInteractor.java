/*
 * Declares the hook that turns a JSON network reply into a model for a given request type.
 */
package com.prironia.ewash.view.order.execute;

import org.json.JSONObject;

/**
 * @use 网络请求后的json转bean方法
 */
public interface IOrderCarwashInteractor {
	public void getJson2Model(JSONObject jsonObject, Enum<?> requestType);
}
