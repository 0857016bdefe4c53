// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request passed between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseReq {

	public String transaction;

	/** Command type, one of ConstantsAPI.COMMAND_*. */
	public abstract int getType();

	/** Writes the request into bundle (as intent extras). */
	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.EXTRA_COMMAND_TYPE, getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
	}

	/** Reads the request from bundle. */
	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("_wxapi_basereq_transaction");
	}
}
