/*
 * Provides one lazily created, shared loading dialog. onCreate must be called before isShowing,
 * showDialog or dismissDialog, because it builds the DialogUtils they delegate to, and each call
 * replaces that dialog with a new one for the given context.
 */
package com.prironia.ewash.view.framework.weight;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.prironia.ewash.R;

/**
 * 加载等待
 *
 */
public class LoadingDialog {

	private static LoadingDialog instance;
	private DialogUtils dataDialog;

	/**
	 * Created on the first call; later calls return the same object, which holds the dialog from
	 * the latest onCreate.
	 */
	public static LoadingDialog getInstance(){
		if(instance == null){
			instance = new LoadingDialog();
		}
		return instance;
	}

	public LoadingDialog onCreate(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.framework_loading_dialog, null);
		dataDialog=new DialogUtils();
		dataDialog.displayDialog(context, rootView, Gravity.CENTER,android.R.color.transparent, false);
		return this;
	}

	public boolean isShowing(){
		return dataDialog.isShowing();
	}

	public void showDialog(){
		dataDialog.showDialog();
	}

	public void dismissDialog(){
		dataDialog.dismissDialog();
	}

}
