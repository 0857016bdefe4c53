/*
 * Builds a slash-separated coupon-issuing GET path from order details and sends it through the
 * fragment given at construction. The reply is tagged carwash_pay_ticket so that fragment's
 * response handling can route it.
 */
package com.prironia.ewash.view.vouch;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.framework.BasicControlFragment;

import java.net.URLEncoder;

public class RequestVouchControl {
	
	private BasicControlFragment basicControlFragment;

	public RequestVouchControl(BasicControlFragment basicControlFragment){
		this.basicControlFragment = basicControlFragment;
	}
	
	/**
	 * 请求发放卡券，版本号取自EWashApplication.appversion
	 */
	public void requestVouche(String city, int node, String orderNumber, int type, String fid, int plat, String version){
		String postfix = "conpon/sendcoupon/";
		// URLEncoder.encode(String) uses the platform default charset, and city is the only
		// segment that is encoded. The full path is
		// conpon/sendcoupon/city/node/orderNumber/type/fid/plat/appversion.
		postfix += URLEncoder.encode(city) + "/";
		postfix += node + "/";
		postfix += orderNumber + "/";
		postfix += type + "/";
		postfix += fid + "/";
		postfix += plat + "/";
		postfix += EWashApplication.appversion;
		basicControlFragment.doGetRequestV2(postfix, null, false, EWashActivity.RequestType.carwash_pay_ticket);
	}
	
}
