// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): pays an order in the Alipay wallet; there is no wallet here, so no payment is made unless a test sets the next result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Status of an order that was not paid. */
	private static final String STATUS_NOT_PAID = "4000";

	private static volatile String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/**
	 * Test hook: the next pay call answers with this result status ("9000" = paid), later calls
	 * again answer "not paid".
	 */
	public static void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	/**
	 * Blocks until the payment is over (so it must not run on the main thread) and returns
	 * "resultStatus={..};memo={..};result={..}".
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = nextResultStatus;
		nextResultStatus = null;
		if (status == null)
			status = STATUS_NOT_PAID;
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
