package com.ixrivia.developer.pay.weixin;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat. WeChat reports the outcome to wxapi.WXEntryActivity.
 */
public class WxShare {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** Side of the square thumbnail, in pixels. */
	private static final int THUMB_SIZE = 150;

	private IWXAPI api;

	public WxShare(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	/** True when WeChat is installed. */
	public boolean getSupport() {
		return api.isWXAppInstalled();
	}

	/**
	 * Shares url with title and description; type 0 goes to the moments timeline, any other value
	 * to a chat. thumb may be null (no thumbnail).
	 */
	public void ShareWebpage(Bitmap thumb, int type, String url, String title, String description) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null)
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
