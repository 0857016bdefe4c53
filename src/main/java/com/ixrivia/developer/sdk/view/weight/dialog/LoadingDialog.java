/*
 * Shows a centred loading dialog with a transparent background through one lazily created shared
 * instance. onCreate must run before isShowing, showDialog or dismissDialog, because those read
 * the DialogUtils that onCreate builds. Each onCreate call replaces that dialog with a new one for
 * the given context.
 */
package com.ixrivia.developer.sdk.view.weight.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivia.developer.sdk.R;

/**
 * 等待对话框
 */
public class LoadingDialog {
    private static LoadingDialog    instance;
    private        DialogUtils      dataDialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public LoadingDialog onCreate(Context context) {
        LayoutInflater dataLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params on the layout's root element are not applied when
        // inflating.
        View viewContent = dataLayoutInflater.inflate(R.layout.weight_loading_dialog, null);
        dataDialog = new DialogUtils();
        dataDialog.displayDialog(context, viewContent, Gravity.CENTER, android.R.color.transparent, false);
        return this;
    }

    public boolean isShowing() {
        return dataDialog.isShowing();
    }

    public void showDialog() {
        dataDialog.showDialog();
    }

    public void dismissDialog() {
        dataDialog.dismissDialog();
    }

}
