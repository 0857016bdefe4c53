/*
 * Receives WeChat payment results from the SDK and, on success, notifies the static paySuccess
 * listener when one of the known order-id holders has a non-empty id. onCreate shows the
 * pay_result layout and passes the launching intent to the SDK, and onNewIntent does the same for
 * later intents. The SDK then calls onResp, which handles the reply and finishes the activity.
 * onDestroy clears CarWashDetailControl.wxOrderId.
 */
package com.prironia.ewash.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.weight.dialog.MessageDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.R;
import com.prironia.ewash.view.callwash.model.OrderidModel;
import com.prironia.ewash.view.card.execute.CardIndexExecuteImp;
import com.prironia.ewash.view.carwash.CarWashDetailControl;
import com.prironia.ewash.view.order.execute.OrderDescriptionExecuteImp;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Static so that the code starting a payment can register its callback before this activity
	 * exists; with no listener, a success is ignored.
	 */
	public static IWeixinPaySuccess paySuccess;
	private MessageDialog messageDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setup content properties
		this.setContentView(R.layout.pay_result);

		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		this.api.handleIntent(this.getIntent(), this);
		messageDialog = new MessageDialog().onCreate(this).setSuccess(
				R.string.success, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						messageDialog.dismissDialog();
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		this.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: WeChat pay response
		if (resp.getType() == 5) {
			// errCode 0 is success and -2 is a user cancel in the WeChat SDK; -2 only shows a
			// toast before the final finish below.
			switch (resp.errCode) {
			case 0:
				if (paySuccess == null) {
					break;
				}
				// The holders are checked in this order and at most one notification is sent; e.g.
				// with a car wash id and a card id both set only the first branch runs, and with
				// all of them empty nothing is notified.
				if (CarWashDetailControl.wxOrderId != null
						&& !CarWashDetailControl.wxOrderId.equals("")) {
					paySuccess.WXPaySuccess();
				} else if (OrderidModel.getInstance().getOrderId() != null
						&& !OrderidModel.getInstance().getOrderId().equals("")) {
					// Only this branch logs an analytics event before notifying.
					MobclickAgent.onEvent(WXPayEntryActivity.this, "EXC5011",
							"上门洗车－微信支付成功");
					paySuccess.WXPaySuccess();
				} else if (OrderDescriptionExecuteImp.orderId != null
						&& !OrderDescriptionExecuteImp.orderId.equals("")) {
					paySuccess.WXPaySuccess();
				} else if (CardIndexExecuteImp.orderId != null
						&& !CardIndexExecuteImp.orderId.equals("")) {
					paySuccess.WXPaySuccess();
				}

				finish();

				break;
			case -2:
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				finish();
				break;
			}
		}

		// Every response, whatever its type or code, closes the activity here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after each handled response because onResp always finishes, so the car wash id no
		// longer passes the first check in onResp until it is set again.
		CarWashDetailControl.wxOrderId = null;
	}

	public interface IWeixinPaySuccess {
		public void WXPaySuccess();
	}
}
