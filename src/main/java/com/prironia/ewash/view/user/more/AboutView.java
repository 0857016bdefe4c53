/*
 * Shows the app's version label and opens one of two web pages, service agreement or service
 * introduction, when their rows are tapped.
 */
package com.prironia.ewash.view.user.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.web.WebIndexView;

public class AboutView extends BaseFragment implements View.OnClickListener {

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_about, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_about_index, container, false);
		IconTextView more_deal = (IconTextView) rootView.findViewById(R.id.more_about_deal);
		IconTextView more_server = (IconTextView) rootView.findViewById(R.id.more_about_server);
		TextView aboutVersion = (TextView) rootView.findViewById(R.id.more_about_version);
		aboutVersion.setText(getVersion());
		more_deal.setOnClickListener(this);
		more_server.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// Each row maps to a page id, 1 for the agreement and 2 for the introduction, plus the
		// title shown on the web view.
		switch (view.getId()) {
		case R.id.more_about_deal:
			replaceToWebView(1, "服务协议");
			break;
		case R.id.more_about_server:
			replaceToWebView(2, "服务介绍");
			break;
		}
	}

	public void replaceToWebView(int id, String title) {
		WebIndexView indexView = new WebIndexView();
		// The page id is appended as the id query parameter of a fixed address, and the page is
		// pushed with replaceViewToStackNoLogin rather than replaceViewToStack.
		indexView.setPage("http://oa.carwash.example/appweb.php?id=" + id, title);
		this.replaceViewToStackNoLogin(indexView);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// Starts empty so that a failed package lookup leaves the version label blank instead of
		// throwing.
		String s = "";
		try {
			PackageManager manager = application.getPackageManager();
			PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
			String version = info.versionName;
			// The label is the installed versionName prefixed with 当前版本v.
			s = "当前版本v" + version;
		} catch (Exception e) {

		}
		return s;
	}
}
