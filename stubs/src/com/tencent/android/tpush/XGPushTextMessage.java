// Stands in for the Tencent XG push SDK's XGPushTextMessage.
package com.tencent.android.tpush;

/**
 * A text (pass-through) message: its content is handed to the app as it was sent.
 */
public class XGPushTextMessage {

	private String content;

	XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
