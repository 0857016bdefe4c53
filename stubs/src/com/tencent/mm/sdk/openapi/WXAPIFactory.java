// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): creates the IWXAPI handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	/** The app id is not checked by the stand-in. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiStandIn(context);
	}
}
