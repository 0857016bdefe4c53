/*
 * Receives WeChat SDK callbacks and reports whether a share succeeded to a listener held in a
 * static field, then closes itself. onCreate and onNewIntent both hand the current intent to the
 * SDK, which calls back onResp. The static activity field points to the live instance until its
 * onDestroy.
 */
package com.prironia.ewash.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static IShareNotify shareNotify;
	private IWXAPI api;
	public static WXEntryActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		this.api.handleIntent(getIntent(), this);
	}

	public static void setShareNotify(IShareNotify notify) {
		shareNotify = notify;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		this.api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points to this instance, so a newer instance that replaced it
		// is not lost.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onResp(BaseResp baseResp) {
		if(shareNotify != null){
			// Any error code other than ERR_OK, including a cancelled share, reports false.
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK && shareNotify != null)
				shareNotify.shareNotify(true);
			else
				shareNotify.shareNotify(false);
		}
		finish();
	}

	public interface IShareNotify {
		public void shareNotify(boolean success);
	}
}
