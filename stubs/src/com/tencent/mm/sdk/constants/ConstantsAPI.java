// Stand-in for the WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.constants): command types of requests and responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	/** Intent extra that carries the command type of a request or response. */
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
