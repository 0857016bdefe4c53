package com.ixrivia.developer.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ixrivia.developer.pay.IPayResult;

/**
 * Pays an order with Alipay. The price is in yuan.
 */
public class AliPay {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private Activity activity;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * PayTask blocks, so it runs on a worker thread; the result is reported on the main thread:
	 * 9000 paid, 6001 left by the user, anything else failed.
	 */
	public void pay(String orderId, String subject, String body, String price, final IPayResult payResult) {
		final String orderInfo = getOrderInfo(orderId, subject, body, price);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				final String status = getResultStatus(payTask.pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status))
							payResult.payResult(IPayResult.PayResut.SUCCESS);
						else if ("6001".equals(status))
							payResult.payResult(IPayResult.PayResut.DIALOG_DISMISS);
						else
							payResult.payResult(IPayResult.PayResut.FAIL);
					}
				});
			}
		}).start();
	}

	private String getOrderInfo(String orderId, String subject, String body, String price) {
		return "partner=\"" + PARTNER + "\"" + "&seller_id=\"" + SELLER + "\"" + "&out_trade_no=\"" + orderId + "\""
				+ "&subject=\"" + subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\"";
	}

	/**
	 * Takes the status out of "resultStatus={9000};memo={..};result={..}".
	 */
	private String getResultStatus(String result) {
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0)
			return null;
		start += key.length();
		return result.substring(start, result.indexOf("}", start));
	}
}
