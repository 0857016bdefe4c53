/*
 * View-side contract for the car list: it issues a request with a URL, params, a dialog flag and a
 * type tag, then receives either the cars or an error code with a message.
 */
package com.prironia.ewash.view.callwash.notify;

import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;

import java.util.List;
import java.util.Map;

public interface IBespeakCarsViewNotifyV2 {
	
	public void doBespeakCarsRequest(String requestUrl,Map<String, Object> params,boolean showDialog,Enum<?> requestType);
	
	public void setCarsData(List<BespeakCarModelV2> cars);

	public void isNetError(int errorCode,String message);
}
