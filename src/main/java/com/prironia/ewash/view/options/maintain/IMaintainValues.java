/*
 * Callback through which the maintenance pickers hand a chosen car series and model, or a chosen
 * store, back to the screen that opened them.
 */
package com.prironia.ewash.view.options.maintain;

import com.prironia.ewash.model.maintain.MaintainCarModel;
import com.prironia.ewash.model.maintain.MaintainStoreModel;

public interface IMaintainValues {
	public int activityCode = 1040010013;
	
	/**
	 * 传递车辆相关信息
	 * @param carSeries
	 * @param carData
	 */
	void setCarValues(MaintainCarModel.Data carSeries, MaintainCarModel.Data carData);
	
	/**
	 * 传递门店相关信息
	 * @param data
	 */
	void setStoreValues(MaintainStoreModel.Data data);
}
