package com.ixrivia.developer.pay;

/**
 * Outcome of a payment started through one of the pay wrappers (AliPay, BdPay, WxPay).
 */
public interface IPayResult {

	enum PayResut {
		/** The wallet reports the order paid. */
		SUCCESS,
		/** The payment could not be made. */
		FAIL,
		/** The pay screen was left (closed, or handed over to WeChat) without a final result. */
		DIALOG_DISMISS
	}

	void payResult(PayResut result);
}
