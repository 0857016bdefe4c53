// Stand-in for the WeChat SDK's ShowMessageFromWX (com.tencent.mm.sdk.modelmsg): WeChat asks the app to show a message.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

	private ShowMessageFromWX() {
	}

	public static class Req extends BaseReq {

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
		}
	}
}
