/*
 * Presents a dialog for sharing a link to WeChat. The constructor builds and attaches the dialog
 * content at once, so showShare only has to display it. A click on either target decodes the icon
 * resource and calls WxShare.ShareWebpage, passing 1 for the session entry and 0 for the timeline
 * entry. Every click, including the third button, dismisses the dialog.
 */
package com.prironia.ewash.view.options.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prironia.ewash.R;
import com.ixrivia.developer.pay.weixin.WxShare;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

/**
 * 分享界面
 * 
 * 
 */
public class ShareView implements View.OnClickListener {

    private Context context;
    private DialogUtils shareDialog;
    private WxShare share;
    private String url;
    private String title;
    private String content;
    private int icon;
    
    public ShareView(Context context, String url, String title, String content,
                    int icon) {
        this.context = context;
        this.url = url;
        this.content = content;
        this.title = title;
        this.icon = icon;
        share = new WxShare(context);
        shareDialog = new DialogUtils();
        // The dialog content is built once here; later calls only show or dismiss it.
        shareDialog.displayDialog(context, init());
    }

    private View init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        LinearLayout timeline = (LinearLayout) rootView.findViewById(R.id.share_timeline);
        LinearLayout session = (LinearLayout) rootView.findViewById(R.id.share_session);
        // This button matches no share case in onClick, so it only closes the dialog.
        rootView.findViewById(R.id.datapicker_time_success).setOnClickListener(this);
        timeline.setOnClickListener(this);
        session.setOnClickListener(this);
        return rootView;
    }
    
    public void showShare() {
        shareDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        // Decoded on every click, including the close button, before the id is checked.
        Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), icon);

        System.out.println("url--->" + url);
        System.out.println("title--->" + title);
        System.out.println("content--->" + content);
        // When WeChat is unsupported, the share targets show a toast instead, while the close
        // button stays silent.
        if (share.getSupport()) {
            switch (view.getId()) {
            case R.id.share_session:
                share.ShareWebpage(bmp, 1, url, title, content);
                break;
            case R.id.share_timeline:
                share.ShareWebpage(bmp, 0, url, title, content);
                break;
            default:
                break;
            }
        } else if (view.getId() != R.id.datapicker_time_success) {
            Toast.makeText(context, "当前设备不支持微信分享，请下载微信客户端", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so each click closes the dialog whether or not anything was
        // shared.
        shareDialog.dismissDialog();
    }
}
