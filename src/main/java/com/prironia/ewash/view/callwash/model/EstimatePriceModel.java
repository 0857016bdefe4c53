/*
 * Collects price-request parameters in one shared map, filled key by key as a car, address, time,
 * products and payment are chosen, then read whole through getPriceModel. Each getInstance call
 * refreshes the user and constant keys, while chosen values persist until overwritten or until
 * onDestroy drops the instance.
 */
package com.prironia.ewash.view.callwash.model;

import com.prironia.ewash.EWashApplication;

import java.util.HashMap;
import java.util.Map;

public class EstimatePriceModel {
	private static EstimatePriceModel instance = null;
	Map<String, Object> priceReqeustModel = new HashMap<String, Object>();

	public static EstimatePriceModel getInstance() {
		if (instance == null)
			instance = new EstimatePriceModel();
		// Runs on every call, not only on creation, so userId and mobile follow whichever user is
		// logged in when the map is next fetched.
		instance.init();
		return instance;
	}

	private void init() {
		priceReqeustModel.put("userId", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		priceReqeustModel.put("mobile", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		priceReqeustModel.put("source", "E洗车");
		priceReqeustModel.put("platform", "2");
	}
	/**保存车牌号**/
	public void setCarNo(String carNo){
		priceReqeustModel.put("carId", carNo);
	}
	/**保存详细地址**/
	public void setAddress(String city,String address,double lat,double lng){
		/**同一地址同时写入两个字段**/
		priceReqeustModel.put("carAddress", address);
		priceReqeustModel.put("detailAddress", address);
		priceReqeustModel.put("city", city);
		// Coordinates are stored as strings, so 31.23 becomes "31.23".
		priceReqeustModel.put("lat",lat+"");
		priceReqeustModel.put("lng",lng+"");
	}
	/**保存选择预约的时间**/
	public void setWashedTime(String time){
		priceReqeustModel.put("estimateTime", time);
	}
	/**保存选择的产品信息**/
	public void setProducts(String goodsIds,String amount){
		priceReqeustModel.put("goods", goodsIds);
		priceReqeustModel.put("amount", amount);
		priceReqeustModel.put("discountAmount", "");
	}
	/**保存选择的优惠券**/
	public void setVouch(String vouch){
		priceReqeustModel.put("pay", vouch);
	}
	public Map<String, Object> getPriceModel(){
		// Returns the live map, so a caller's edits change the shared state.
		return priceReqeustModel;
	}
	/**移除产品**/
	public void removeProducts(){
		// Blanks the product and payment keys with empty strings instead of removing them, so the
		// keys still appear in the request.
		priceReqeustModel.put("goods", "");
		priceReqeustModel.put("amount", "");
		priceReqeustModel.put("discountAmount", "");
		priceReqeustModel.put("pay", "");
	}
	/**销毁**/
	public void onDestroy(){
		// The next getInstance builds a fresh, empty map.
		instance = null;
	}
}
