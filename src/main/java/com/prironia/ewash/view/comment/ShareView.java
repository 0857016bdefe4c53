/*
 * Dialog offering two WeChat share targets for a web page link with a title, text and icon. The
 * constructor creates the WxShare helper and builds the dialog from the inflated layout, and
 * showShare then displays it. Any click decodes the icon, shares to the chosen target when WeChat
 * is supported and dismisses the dialog.
 */
package com.prironia.ewash.view.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrivia.developer.pay.weixin.WxShare;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;

public class ShareView implements View.OnClickListener {
	private Context context;
	private WxShare share;
	private DialogUtils shareDialog;
	private String url;
	private String content;
	private String title;
	/**
	 * Drawable resource id that is decoded into the share thumbnail on each click.
	 */
	private int icon;
	public ShareView(Context context,String url,String title, String content,int icon) {
		this.context = context;
		this.url = url;
		this.content = content;
		this.title = title;
		this.icon = icon;
		share = new WxShare(context);
		shareDialog = new DialogUtils();
		shareDialog.displayDialog(context, this.init());
	}
	private View init(){
		View rootView = LayoutInflater.from(this.context).inflate(R.layout.share_dialog, null);
		LinearLayout share_timeline = (LinearLayout) rootView.findViewById(R.id.share_timeline);
		LinearLayout share_session = (LinearLayout) rootView.findViewById(R.id.share_session);
		View dialog_cancel = rootView.findViewById(R.id.datapicker_time_success);
		dialog_cancel.setOnClickListener(this);
		share_timeline.setOnClickListener(this);
		share_session.setOnClickListener(this);
		return rootView;
	}
	public void showShare(){
		shareDialog.showDialog();
	}
	
	@Override
	public void onClick(View v) {
		Bitmap bmp=BitmapFactory.decodeResource(this.context.getResources(), this.icon);
		// When sharing is unsupported, the toast appears for the share buttons, not for cancel.
		if(share.getSupport()){
			switch (v.getId()) {
			case R.id.share_timeline:
				// The second argument selects the target: 0 for the timeline button, 1 for the
				// session button.
				share.ShareWebpage(bmp, 0, url, title, content);
				break;
			case R.id.share_session:
				share.ShareWebpage(bmp, 1, url, title, content);
				break;
			}
		}else if (v.getId() != R.id.datapicker_time_success){
			Toast.makeText(context, "当前设备不支持微信分享，请下载微信客户端", Toast.LENGTH_SHORT).show();
		}
		// Dismissal follows every click, including cancel and clicks on devices without WeChat
		// support.
		shareDialog.dismissDialog();
	}

}
