/*
 * Declares requests for vouch and score data and the handler for their network replies.
 */
package com.prironia.ewash.view.vouch.presenter;

import org.json.JSONObject;

public interface IVouchPresenter {

	void getVouchData(String products, int type, String promotion);

	void getScoreData();

	void onNetResponse(JSONObject jsonObject, Enum<?> type, int status);
}
