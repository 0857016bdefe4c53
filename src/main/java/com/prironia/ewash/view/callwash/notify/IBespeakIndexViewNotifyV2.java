/*
 * View-side contract for the booking index screen. It sends requests through doBespeakIndexRequest
 * or doPostIndexRequest, each tagged with a request-type enum. It then receives results to
 * display, such as the default car, history, wash time, products, address, offer, vouchers,
 * payable amount and payment outcome.
 */
package com.prironia.ewash.view.callwash.notify;

import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;

import java.util.List;
import java.util.Map;

public interface IBespeakIndexViewNotifyV2 {
	
	public void doBespeakIndexRequest(String requestUrl,Map<String, Object> params,boolean showDialog,Enum<?>requestType);
	
	public void doPostIndexRequest(String requestUrl,Map<String, Object> params,boolean showDialog,Enum<?>requestType);
	
	public void setDefaultCar(String defaultCar);
	
	public void setHistory(BespeakHistoryModelV2 history);
	
	public void setWashedTime(String time);
	
	public void setProducts(List<BespeakProductsModelV2.Products> products);
	
	public void setPaySuccess();
	
	public void setPayFail();
	
	public void setAddress(String formattedAddress);
	
	public void setAddressError();
	
	public void setHelpUrl(String phoneNumber);
	
	public void setOutSideShowDialog(boolean isOutside,String outsideMessage);
	
	/**
	 * Takes the offer as a JSON string together with its display name.
	 */
	public void setActive(String jsonResultActive,String activeName);
	
	public void setVouch(String jsonResultVouch);
	
	public void setPayMoney(String money);

	public void setNotCommitOrder();
	
	public void setCanService(boolean canService,String message);
	
	public void dismissProgressDialog();
	
	public void showProgressDialog();
	/**设置地图移动**/
	public void setOnMapMove();
	
	public void isNetError(int errorCode,String message);
	
	/**
	 * Payment options arrive as integer codes.
	 */
	public void setPayment(List<Integer> payment);
	
}
