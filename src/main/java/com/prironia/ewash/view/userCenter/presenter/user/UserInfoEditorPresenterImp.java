/*
 * Turns network responses for the user-info editor into view updates. Car-list payloads go to an
 * interactor, which parses them and calls back with the list. The response's code field picks the
 * path: 0 means success and -1 carries a URL-encoded message. A null response means no connection.
 */
package com.prironia.ewash.view.userCenter.presenter.user;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.userCenter.execute.user.UserInfoEditorExecuteListener;
import com.prironia.ewash.view.userCenter.model.user.UserInfoEditorInteractor;
import com.prironia.ewash.view.userCenter.model.user.UserInfoEditorInteractorImp;
import com.prironia.ewash.view.userCenter.viewInterfac.user.UserInfoEditorView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoEditorPresenterImp implements
		UserInfoEditorPresenter<EWashActivity.RequestType>,
		UserInfoEditorExecuteListener<UserInfoModel> {

	private UserInfoEditorView userInfoEditorView;

	private UserInfoEditorInteractor userInfoEditorInteractor;

	public UserInfoEditorPresenterImp(UserInfoEditorView userInfoView) {
		this.userInfoEditorView = userInfoView;
		this.userInfoEditorInteractor = new UserInfoEditorInteractorImp(this);
	}

	@Override
	public void dispatchNetResponse(JSONObject jsonObject, Enum<? extends EWashActivity.RequestType> e) {
		if (jsonObject != null) {
			int code = jsonObject.optInt("code");
			// Any non-success code dismisses progress here, so the code == -1 branch below only
			// needs to show the message.
			if (code != 0) {
				userInfoEditorView.dismissPorgress();
			}
			if (code == 0) {
				if (e == EWashActivity.RequestType.CAR_LIST) {
					// Progress stays visible here, and OnGetCarInfoFinished dismisses it once the
					// interactor delivers the parsed list.
					userInfoEditorInteractor.package2Bean(jsonObject,EWashActivity.RequestType.CAR_LIST);
				} else if(e == EWashActivity.RequestType.userinfo_removeCar) {
					userInfoEditorView.removeCarSuccess();
				} else if(e == EWashActivity.RequestType.userinfo_update) {
					userInfoEditorView.dismissPorgress();
					userInfoEditorView.updateInfo();
				}
			} else if (code == -1) {
				userInfoEditorView.showToast(URLDecoder.decode(jsonObject.optString("message")));
			}
		} else {
			userInfoEditorView.dismissPorgress();
			userInfoEditorView.showToast("请检查网络");
		}
	}

	@Override
	public void onGetInfoFinished(UserInfoModel data, Enum e) {
	}

	@Override
	public void OnGetCarInfoFinished(List<CarInfoModel> dataList) {
		// The cast requires the interactor to hand over an ArrayList; any other List type throws
		// ClassCastException.
		userInfoEditorView.setCarInfo((ArrayList<CarInfoModel>) dataList);
		userInfoEditorView.dismissPorgress();
	}
}
