// Stand-in for the WeChat SDK's internal IWXAPI implementation: WeChat counts as installed when package com.tencent.mm is on the device, and sent requests are recorded instead of opening WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXApiStandIn implements IWXAPI {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** Every request sent to WeChat (shares, payments), oldest first. */
	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	private final Context context;

	WXApiStandIn(Context context) {
		this.context = context;
	}

	/** Test hook: the requests sent so far; a test may clear the list. */
	public static List<BaseReq> getSentRequests() {
		return sentRequests;
	}

	@Override
	public boolean registerApp(String appId) {
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Without WeChat nothing can be sent. */
	@Override
	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled())
			return false;
		sentRequests.add(req);
		return true;
	}

	/**
	 * The intent extras carry one response written with toBundle. Returns false when they carry
	 * none this stand-in knows.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null)
			return false;
		BaseResp resp;
		switch (extras.getInt(ConstantsAPI.EXTRA_COMMAND_TYPE, 0)) {
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			resp = new SendMessageToWX.Resp();
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			resp = new PayResp();
			break;
		default:
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
