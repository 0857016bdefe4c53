/*
 * Handles network responses for the user-info screen. Only the car-list request is acted on, and
 * its payload goes to an interactor that parses it and calls back with the list of cars.
 */
package com.prironia.ewash.view.userCenter.presenter.user;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.userCenter.execute.user.UserInfoExecuteListener;
import com.prironia.ewash.view.userCenter.model.user.UserInfoInteractor;
import com.prironia.ewash.view.userCenter.model.user.UserInfoInteractorImp;
import com.prironia.ewash.view.userCenter.viewInterfac.user.UserInfoView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoPresenterImp implements
		UserInfoPresenter<EWashActivity.RequestType>,
		UserInfoExecuteListener<UserInfoModel> {

	private UserInfoView userInfoView;

	private UserInfoInteractor userInfoInteractor;

	public UserInfoPresenterImp(UserInfoView userInfoView) {
		this.userInfoView = userInfoView;
		// The interactor keeps this presenter as its listener, which is how OnGetCarInfoFinished
		// gets called.
		this.userInfoInteractor = new UserInfoInteractorImp(this);
	}

	@Override
	public void dispatchNetResponse(JSONObject jsonObject, Enum<? extends EWashActivity.RequestType> e) {
		// Responses tagged with any other request type are ignored, and the view's progress state
		// is left as it is.
		if (e == EWashActivity.RequestType.CAR_LIST) { // 车辆列表
			if (jsonObject != null) {
				int code = jsonObject.optInt("code");
				if (code == 0) {
					userInfoInteractor.package2Bean(jsonObject,EWashActivity.RequestType.CAR_LIST);
				} else if (code == -1) {
					userInfoView.dismissPorgress();
					// Code -1 carries a URL-encoded message, which is decoded before it is shown.
					userInfoView.showToast(URLDecoder.decode(jsonObject.optString("message")));
				} else {
					userInfoView.dismissPorgress();
				}
			} else {
				userInfoView.dismissPorgress();
				userInfoView.showToast("请检查网络");
			}
		}
	}
	
	@Override
	public void onGetInfoFinished(UserInfoModel data, Enum e) {
	}

	@Override
	public void OnGetCarInfoFinished(List<CarInfoModel> dataList) {
		// The cast requires the interactor to supply an ArrayList; any other List type would throw
		// ClassCastException.
		userInfoView.setCarInfo((ArrayList<CarInfoModel>) dataList);
		// Progress is dismissed here on the success path; the failure branches above dismiss
		// it themselves.
		userInfoView.dismissPorgress();
	}

}
