/*
 * Parses a car list reply with Gson and hands its data list to the notify interface; no other
 * state is kept.
 */
package com.prironia.ewash.view.callwash.execute;

import com.google.gson.Gson;
import com.prironia.ewash.view.callwash.model.BespeakCarsModelV2;
import com.prironia.ewash.view.callwash.notify.IBespeakCarsExecuteNotifyV2;

import org.json.JSONObject;

public class BespeakCarsExecuteV2 implements IBespeakCarsExecuteV2{
	private Gson gson;
	private IBespeakCarsExecuteNotifyV2 executeNofityV2;
	
	public BespeakCarsExecuteV2(IBespeakCarsExecuteNotifyV2 executeNofityV2) {
		gson = new Gson();
		this.executeNofityV2 = executeNofityV2;
	}

	@Override
	public void json2CarsData(JSONObject json) {
		// The data list is passed on as parsed, so it is null when the reply has none.
		BespeakCarsModelV2 modelCarsV2 = gson.fromJson(json.toString(),
				BespeakCarsModelV2.class);
		if (modelCarsV2 != null) {
			executeNofityV2.notifyCarsData(modelCarsV2.getData());
		}
	}

}
