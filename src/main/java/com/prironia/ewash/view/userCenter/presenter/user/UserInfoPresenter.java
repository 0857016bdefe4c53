/*
 * Presenter contract in which T bounds the request-type enums that can tag a network response.
 */
package com.prironia.ewash.view.userCenter.presenter.user;

import com.prironia.ewash.EWashActivity;

import org.json.JSONObject;

public interface UserInfoPresenter<T extends EWashActivity.RequestType> {
	
	/**
	 * presenter 分发网络处理
	 * @param jsonObject
	 * @param t
	 */
	public void dispatchNetResponse(JSONObject jsonObject,Enum<? extends T> t);

}
