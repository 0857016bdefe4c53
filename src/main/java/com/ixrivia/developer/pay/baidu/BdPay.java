package com.ixrivia.developer.pay.baidu;

import android.app.Activity;

import com.baidu.paysdk.api.BaiduPay;
import com.baidu.paysdk.api.PayCallBack;
import com.ixrivia.developer.pay.IPayResult;

/**
 * Pays an order with the Baidu wallet. The amount is in fen (cents).
 */
public class BdPay {

	private static final String SP_NO = "YOUR_BAIDU_SP_NO";

	private Activity activity;

	public BdPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reports SUCCESS when paid, DIALOG_DISMISS when the wallet was left, FAIL otherwise.
	 */
	public void pay(String orderId, String goodsName, String goodsDesc, String amount, final IPayResult payResult) {
		String orderInfo = "sp_no=" + SP_NO + "&order_no=" + orderId + "&goods_name=" + goodsName
				+ "&goods_desc=" + goodsDesc + "&total_amount=" + amount;
		BaiduPay.getInstance().doPay(activity, orderInfo, new PayCallBack() {
			@Override
			public void onPayResult(int stateCode, String payDesc) {
				if (stateCode == BaiduPay.PAY_SUCCESS)
					payResult.payResult(IPayResult.PayResut.SUCCESS);
				else if (stateCode == BaiduPay.PAY_CANCEL)
					payResult.payResult(IPayResult.PayResut.DIALOG_DISMISS);
				else
					payResult.payResult(IPayResult.PayResut.FAIL);
			}
		});
	}
}
