package com.prironia.ewash.view.userCenter.presenter;

import org.json.JSONObject;

/**
 * 会员中心的网络处理
 */
public interface CenterPresenter {

	/**
	 * 分发网络返回
	 * @param jsonObject
	 * @param requestType
	 */
	public void dispatchResponse(JSONObject jsonObject, Object requestType);
}
