/*
 * Converts JSON responses into car wash list models, separately for the map list and for searches.
 */
package com.prironia.ewash.view.carwash.execute;

import org.json.JSONObject;

/** 
 * @Description 处理CarWashMap中所有UI
 */
public interface CarWashMapBusinessExecute  {
	public void JsonToCarWashListModel(JSONObject object);
	
	public void JsonToCarWashSearchListModel(JSONObject object);
}
