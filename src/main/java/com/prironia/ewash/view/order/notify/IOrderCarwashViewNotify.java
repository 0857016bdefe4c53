/*
 * Extends the SDK data-notify contract with a request call that takes a request-type tag. It also
 * adds a hook for a request that completed without data.
 */
package com.prironia.ewash.view.order.notify;

import com.ixrivia.developer.sdk.view.framework.fragment.viewnotify.IBasicDataNotify;

import java.util.Map;

public interface IOrderCarwashViewNotify<E, T extends Enum<T>> extends
		IBasicDataNotify<E, T> {
	/**
	 * 接口请求
	 */
	public void doOrderRequest(String url, Map<String, Object> params,
			boolean isProgress, Enum<?> REQUESTTYPE);

	/**
	 * 界面停留对话框显示判断
	 */
	public void onCompletedNoData();
}
