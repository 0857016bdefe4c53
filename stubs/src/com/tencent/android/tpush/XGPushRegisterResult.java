// Stands in for the Tencent XG push SDK's XGPushRegisterResult.
package com.tencent.android.tpush;

/**
 * Result of a registration: the device token.
 */
public class XGPushRegisterResult {

	private String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult[token=" + token + "]";
	}
}
