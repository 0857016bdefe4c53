/*
 * Parses JSON responses with Gson into CarWashListModel and passes each result to the map view
 * notifier. The two methods are identical apart from which notifier callback receives the model.
 */
package com.prironia.ewash.view.carwash.execute;

import com.google.gson.Gson;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.view.carwash.notify.CarWashMapViewNotify;

import org.json.JSONObject;

/** 
 * @Description 处理CarWashMap中所有UI关于业务逻辑的实现
 */
public class CarWashMapBusinessExecuteImpl  implements CarWashMapBusinessExecute {

	private CarWashMapViewNotify carwashMapViewNotify;
	protected Gson gson = new Gson();

	public CarWashMapBusinessExecuteImpl(CarWashMapViewNotify carwashMapViewNotify) {
		this.carwashMapViewNotify=carwashMapViewNotify;
	}

	@Override
	public void JsonToCarWashListModel(JSONObject object) {
		// Gson cannot read org.json objects directly, so the object is turned back into a JSON
		// string first.
		CarWashListModel washListModel= gson.fromJson(object.toString(),
				CarWashListModel.class);
		carwashMapViewNotify.notifyWashListModel(washListModel);
	}

	@Override
	public void JsonToCarWashSearchListModel(JSONObject object) {
		CarWashListModel washListModel= gson.fromJson(object.toString(),
				CarWashListModel.class);
		carwashMapViewNotify.notifySearchListModel(washListModel);
	}
}
