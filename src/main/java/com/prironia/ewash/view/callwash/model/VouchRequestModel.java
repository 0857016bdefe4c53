/*
 * Keeps the voucher-query parameters in one shared map. Each setVouchRequestModel call overwrites
 * it, and getVouchRequestModel reads it.
 */
package com.prironia.ewash.view.callwash.model;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VouchRequestModel {
	private static VouchRequestModel instance = null;
	Map<String, Object> vouchReqeustModel = new HashMap<String, Object>();
	
	public static VouchRequestModel getInstance() {
		if (instance == null)
			instance = new VouchRequestModel();
		return instance;
	}
	
	public void setVouchRequestModel(String jsonProductsId,String city,int type,String activeId){
		// The city is URL-encoded with the platform default charset before it is stored.
		vouchReqeustModel.put("city", URLEncoder.encode(city));
		vouchReqeustModel.put("products",jsonProductsId);
		vouchReqeustModel.put("type", type);
		// A null activity id is stored as an empty string.
		vouchReqeustModel.put("promotions", (activeId == null) ? "" : activeId);
	}
	
	public Map<String, Object> getVouchRequestModel(){
		return vouchReqeustModel;
	}
	
	public void onDestroy(){
		instance = null;
	}
	
}
