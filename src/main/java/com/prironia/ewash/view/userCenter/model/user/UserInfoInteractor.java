package com.prironia.ewash.view.userCenter.model.user;

import com.prironia.ewash.EWashActivity;

import org.json.JSONObject;

/**
 * 将网络返回的数据解析为实体
 */
public interface UserInfoInteractor {

	/**
	 * 解析数据，结果通过监听回调
	 * @param jsonObject
	 * @param requestType
	 */
	public void package2Bean(JSONObject jsonObject, EWashActivity.RequestType requestType);
}
