package com.prironia.ewash.view.userCenter.presenter;

import com.google.gson.Gson;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.userCenter.domain.BaseInfo;
import com.prironia.ewash.view.userCenter.viewInterfac.CenterView;

import org.json.JSONObject;

/**
 * Turns the default-car reply into the BaseInfo the member center shows. Without a default car the
 * view gets null.
 */
public class CenterPresenterImp implements CenterPresenter {

	private CenterView centerView;

	private Gson gson = new Gson();

	public CenterPresenterImp(CenterView centerView) {
		this.centerView = centerView;
	}

	@Override
	public void dispatchResponse(JSONObject jsonObject, Object requestType) {
		if (requestType == EWashActivity.RequestType.CENTER_DEFAULT_ACR) {
			centerView.dismissPorgress();
			if (jsonObject == null) {
				centerView.showToast("请检查网络");
				return;
			}
			// Any code but 0, or a reply without data, means there is no default car.
			BaseInfo baseInfo = null;
			if (jsonObject.optInt("code") == 0) {
				baseInfo = gson.fromJson(jsonObject.optString("data"), BaseInfo.class);
			}
			centerView.onSetBaseUserInfo(baseInfo);
		}
	}
}
