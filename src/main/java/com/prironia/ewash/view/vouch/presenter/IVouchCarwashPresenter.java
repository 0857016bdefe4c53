/*
 * Declares how the carwash screen asks for vouch data for an order and hands back the response.
 */
package com.prironia.ewash.view.vouch.presenter;

import com.prironia.ewash.model.RequestActivitiyDto;

import java.util.List;

import org.json.JSONObject;

public interface IVouchCarwashPresenter {

	void getVouchData(String orderInfo, String userid, List<RequestActivitiyDto> activityDtos);
	
 	void onResponse(JSONObject jsonObject, Enum<?> type);
}
