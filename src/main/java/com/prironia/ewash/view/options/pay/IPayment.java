/*
 * Callback through which a view reports one of four chosen payment kinds.
 */
package com.prironia.ewash.view.options.pay;

public interface IPayment {
	public enum Payment {
		SCORE, WEIXIN, ALIPAY, BAIDU;
	}

	void setPayment(Payment payment);
}
