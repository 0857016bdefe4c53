// Stand-in for the Baidu wallet SDK's pay callback: receives the outcome of BaiduPay.doPay.
package com.baidu.paysdk.api;

public interface PayCallBack {

	/** stateCode is one of BaiduPay.PAY_*. */
	void onPayResult(int stateCode, String payDesc);
}
