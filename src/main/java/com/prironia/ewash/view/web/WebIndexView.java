/*
 * Shows a web page inside a WebView with a top bar whose back button leaves the fragment and, when
 * the arguments carry share=true, a share button as well. onCreateContextView reads url and share
 * from the fragment arguments, inflates the layout once, and initview configures the WebView and
 * starts the load. The WebView clients then feed the page title back into the top bar and, at full
 * progress, end the loading state. isError is set by a failed load and cleared by onRefresh, and
 * it decides whether pull-to-refresh stays enabled.
 */
package com.prironia.ewash.view.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.comment.ShareView;

import org.json.JSONObject;

/**
 * 用于显示带有返回按钮的webview
 * <ul>
 * <strong>setBundle</strong>
 * <li>String url</li>
 * <li>String title</li>
 * </ul>
 */

public class WebIndexView extends BasicControlFragment {

	private String url;
	private String title;
	private WebView webview;
	private View rootView;
	/**
	 * Set only from the "share" argument; when true, setTitle adds a share icon to the top bar.
	 */
	private boolean share = false;
	/**
	 * Raised by onReceivedError and cleared by onRefresh; read once progress reaches 100 so that
	 * pull-to-refresh stays available only after a failed load.
	 */
	private boolean isError = false;
	/**
	 * Kept from onCustomTopFrameView so that setTitle can rebuild the bar; it must be set before
	 * the WebView reports any title.
	 */
	private CustomTopFragment topfragment;

	public void setPage(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public void setBundle(Bundle b) {
		this.url = b.getString("url");

		// The session id is joined with & when a query string already exists and with ? otherwise,
		// e.g. "page?id=1" becomes "page?id=1&sessionid=S" and "page" becomes "page?sessionid=S".
		if (url.contains("?")) {
			this.url += "&sessionid="
					+ this.application
							.getLoginUserInfo(EWashApplication.UserInfo.SESSIONID);
		} else {
			this.url += "?sessionid="
					+ this.application
							.getLoginUserInfo(EWashApplication.UserInfo.SESSIONID);
		}

		this.title = b.getString("title");
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		this.topfragment = topfragment;
		// The bottom bar is hidden while this page is shown; the back-only bar set here is
		// replaced by setTitle once the page reports a title.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();

		topfragment.setTopValues(title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewToBack();
			}
		});
	}

	@Override
	protected void onNetResponse(JSONObject data, Enum<?> entity) {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Bundle b = getArguments();
		// Replaces any url given earlier by setPage or setBundle with the argument value;
		// getArguments must be non-null here.
		this.url = b.getString("url");
		if (b.containsKey("share")) {
			this.share = b.getBoolean("share");
		}
		setUseProgressFragment(true);

		// Refresh stays enabled during the first load; onProgressChanged turns it off when the
		// page completes without error.
		this.basicActivity.getRefreshView().setEnabled(true);

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.web_index, container, false);
			initview();
		} else {
			// A reused root view may still be attached to the previous container, and Android
			// refuses to add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initview() {

		this.webview = (WebView) rootView.findViewById(R.id.webview);

		// 获得设置属性
		WebSettings settings = this.webview.getSettings();

		// 支持javascript
		settings.setJavaScriptEnabled(true);
		// 设置支持数据库
		settings.setDatabaseEnabled(true);
		String dir = getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 启动地理定位
		settings.setGeolocationEnabled(true);
		// 设置数据库路径
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);

		this.webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress report ends the loading state; getView() is null once
				// the fragment's view is gone, so the update is skipped then.
				if (newProgress == 100) {
					View contentview = getView();
					if (contentview != null) {
						setContentEmpty(false);
						setContentShown(true);

						if (isError) {
							basicActivity.getRefreshView().setEnabled(true);
						} else {
							basicActivity.getRefreshView().setEnabled(false);
						}

						basicActivity.getRefreshView().setRefreshing(false);

					}
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				new AlertDialog.Builder(getActivity())
						.setMessage(origin + " 请求获取您的位置")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int w) {
										// The third argument false means the grant is not
										// retained, so the prompt appears again for later
										// requests.
										callback.invoke(origin, true, false);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int w) {
										callback.invoke(origin, false, false);
									}
								}).show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, String t) {
				// Both this and onPageFinished push the page title into the top bar, so the bar is
				// rebuilt each time either fires.
				setTitle(t);
			}
		});
		this.webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isError = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("Title----->" + view.getTitle());
				setTitle(view.getTitle());
			}
		});
		System.out.println("url--->" + this.url);
		this.webview.loadUrl(this.url);
	}

	@Override
	public void onRefresh() {
		// Clearing the flag first lets a successful reload disable pull-to-refresh again at full
		// progress.
		isError = false;
		this.webview.loadUrl(this.url);
	}

	private void setTitle(final String title) {
		if (share) {
			this.topfragment.setTopValues(title, R.drawable.hui_active_share,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// In share mode one listener serves both bar views and dispatches on
							// the clicked view id; the share passes the current url and the page
							// title twice, as title and text.
							switch (v.getId()) {
							case R.id.top_back_view:
								viewToBack();
								break;
							case R.id.top_menu_view:
								ShareView sv = new ShareView(basicActivity,
										url, title, title, R.drawable.app_icon);
								sv.showShare();
								break;
							}
						}
					});
		} else {
			this.topfragment.setTopValues(title, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewToBack();
				}
			});
		}
	}
}
