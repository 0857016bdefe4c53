/*
 * Adds to ExecuteInterface a callback that receives order info results as an untyped list.
 */
package com.prironia.ewash.view.carwash.execute;

import java.util.ArrayList;

public interface CarWashIndexExecuteListener<E> extends ExecuteInterface<E> {
	public void onGetOrderInfoFinish(ArrayList<Object> result);
}
