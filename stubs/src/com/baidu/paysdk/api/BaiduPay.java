// Stand-in for the Baidu wallet SDK's BaiduPay (com.baidu.paysdk.api): pays an order in the Baidu wallet; there is no wallet here, so the payment ends cancelled unless a test sets the next result.
package com.baidu.paysdk.api;

import android.content.Context;

public class BaiduPay {

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;

	private static BaiduPay instance;

	private static volatile int nextState = PAY_CANCEL;

	private BaiduPay() {
	}

	public static synchronized BaiduPay getInstance() {
		if (instance == null)
			instance = new BaiduPay();
		return instance;
	}

	/**
	 * Test hook: the next doPay call ends with this state, later calls again end cancelled.
	 */
	public static void setNextResult(int stateCode) {
		nextState = stateCode;
	}

	/**
	 * Pays the order described by orderInfo and reports the outcome to callBack.
	 */
	public void doPay(Context context, String orderInfo, PayCallBack callBack) {
		int state = nextState;
		nextState = PAY_CANCEL;
		callBack.onPayResult(state, state == PAY_SUCCESS ? "paid" : "not paid");
	}
}
