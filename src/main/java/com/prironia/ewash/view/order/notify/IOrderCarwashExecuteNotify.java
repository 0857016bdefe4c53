/*
 * A single callback that receives a raw JSON reply to be converted into a bean.
 */
package com.prironia.ewash.view.order.notify;

import org.json.JSONObject;

public interface IOrderCarwashExecuteNotify {
	/**
	 * 网络请求后的json转bean
	 */
  public void notifyJson2Bean(JSONObject jsonObject);
}
