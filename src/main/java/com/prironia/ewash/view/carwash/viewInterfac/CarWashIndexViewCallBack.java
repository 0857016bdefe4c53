/*
 * Callback that hands a list of base order entries, typed only as Object, to an index view.
 */
package com.prironia.ewash.view.carwash.viewInterfac;

import java.util.ArrayList;

public interface CarWashIndexViewCallBack {

	void onsetBaseOrderInfo(ArrayList<Object> worderList);

}
