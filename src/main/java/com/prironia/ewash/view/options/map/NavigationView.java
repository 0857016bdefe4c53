/*
 * Delegates navigation to the NavigationView class in the carwash.navi package, passing null as
 * its second constructor argument. Then it closes the loading dialog it was given.
 */
package com.prironia.ewash.view.options.map;

import android.content.Context;

import com.prironia.ewash.view.framework.weight.LoadingDialog;

/**
 * 应用内导航,显示路线后关闭加载框
 */
public class NavigationView {
	private Context context;
	private LoadingDialog loadingDialog;

	public NavigationView(Context context, LoadingDialog loadingDialog) {
		this.context = context;
		this.loadingDialog = loadingDialog;
	}

	public void onCreate(double startLat, double startLng, double endLat, double endLng) {
		new com.prironia.ewash.view.carwash.navi.NavigationView(context, null)
				.onCreate(startLat, startLng, endLat, endLng);
		// The dialog is dismissed as soon as the other view's onCreate returns.
		loadingDialog.dismissDialog();
	}
}
