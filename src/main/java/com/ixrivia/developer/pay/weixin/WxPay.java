package com.ixrivia.developer.pay.weixin;

import android.app.Activity;

import com.ixrivia.developer.pay.IPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Pays an order with WeChat. WeChat reports the final result to wxapi.WXPayEntryActivity.
 */
public class WxPay {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

	private IWXAPI api;

	public WxPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
	}

	/** True when WeChat is installed. */
	public boolean getSupport() {
		return api.isWXAppInstalled();
	}

	/**
	 * Hands the order to WeChat: DIALOG_DISMISS once WeChat has it, FAIL when it cannot be sent.
	 * Body and fee (in fen) were fixed with the order on the server, so the request names the
	 * order id only.
	 */
	public void pay(String orderId, String body, String totalFee, IPayResult payResult) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = orderId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = orderId;
		if (api.sendReq(req))
			payResult.payResult(IPayResult.PayResut.DIALOG_DISMISS);
		else
			payResult.payResult(IPayResult.PayResut.FAIL);
	}
}
