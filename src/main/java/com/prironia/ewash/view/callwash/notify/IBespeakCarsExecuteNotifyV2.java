/*
 * Callback contract that hands a list of car models to its implementer.
 */
package com.prironia.ewash.view.callwash.notify;

import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;

import java.util.List;

public interface IBespeakCarsExecuteNotifyV2 {
	
	public void notifyCarsData(List<BespeakCarModelV2> cars);
	
}
