package com.prironia.ewash.view.userCenter.model.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.userCenter.execute.user.UserInfoExecuteListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses the "data" of a reply: a car list becomes an ArrayList of CarInfoModel, any other reply a
 * UserInfoModel.
 */
public class UserInfoInteractorImp implements UserInfoInteractor {

	private UserInfoExecuteListener<UserInfoModel> userInfoExecuteListener;

	private Gson gson = new Gson();

	public UserInfoInteractorImp(UserInfoExecuteListener<UserInfoModel> userInfoExecuteListener) {
		this.userInfoExecuteListener = userInfoExecuteListener;
	}

	@Override
	public void package2Bean(JSONObject jsonObject, EWashActivity.RequestType requestType) {
		// A reply without "data" parses to null.
		String data = jsonObject.optString("data");
		if (requestType == EWashActivity.RequestType.CAR_LIST) {
			ArrayList<CarInfoModel> cars = gson.fromJson(data, new TypeToken<ArrayList<CarInfoModel>>() {
			}.getType());
			userInfoExecuteListener.OnGetCarInfoFinished(cars);
		} else {
			userInfoExecuteListener.onGetInfoFinished(gson.fromJson(data, UserInfoModel.class), requestType);
		}
	}
}
