/*
 * Builds one Dialog at a time around a caller's view, using the MenuDialog style, and keeps it in
 * a field. Every displayDialog overload ends in the six-argument form. showDialog, dismissDialog,
 * isShowing and setKeyBack act on the dialog built last. Those four need displayDialog or
 * downLoadDialog to have run first, because the field starts null.
 */
package com.ixrivia.developer.sdk.view.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixrivia.developer.sdk.R;

/**
 * 对话框工具:displayDialog只创建对话框,showDialog才显示
 */
public class DialogUtils {

    /**
     * Replaced on each displayDialog; a dialog built earlier and still showing can no longer be
     * reached through this object.
     */
    private Dialog dialog;

    /**
     * Gives each caller its own instance; each displayDialog on it replaces the dialog it holds.
     */
    public static DialogUtils getInstance() {
        return new DialogUtils();
    }

    /** 底部显示,可取消 */
    public void displayDialog(Context context, View view) {
        // Defaults: bottom gravity, no custom background, and the dialog closes on the back key
        // and on an outside touch.
        displayDialog(context, view, Gravity.BOTTOM, 0, true, true);
    }

    /**
     * @param gravity    对话框位置
     * @param cancelable 返回键和点击外部是否关闭
     */
    public void displayDialog(Context context, View view, int gravity, boolean cancelable) {
        displayDialog(context, view, gravity, 0, cancelable, cancelable);
    }

    /**
     * @param background 窗口背景资源,0为默认
     */
    public void displayDialog(Context context, View view, int gravity, int background,
            boolean cancelable) {
        displayDialog(context, view, gravity, background, cancelable, cancelable);
    }

    /**
     * @param cancelable 返回键是否关闭
     * @param outside    点击外部是否关闭
     */
    public void displayDialog(Context context, View view, int gravity, boolean cancelable,
            boolean outside) {
        displayDialog(context, view, gravity, 0, cancelable, outside);
    }

    public void displayDialog(Context context, View view, int gravity, int background,
            boolean cancelable, boolean outside) {
        dialog = new Dialog(context, R.style.MenuDialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Zero keeps the window background from the MenuDialog style.
        if (background != 0) {
            window.setBackgroundDrawableResource(background);
        }
        // Dialogs at the top or bottom edge span the screen width.
        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
            // The gravity is compared with ==, so a combined value such as
            // BOTTOM|CENTER_HORIZONTAL skips the full-width layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 下载对话框:不可取消,创建后立即显示 */
    public void downLoadDialog(Context context, View view, int gravity) {
        // Neither the back key nor an outside touch closes this dialog, so the caller must call
        // dismissDialog.
        displayDialog(context, view, gravity, 0, false, false);
        dialog.show();
    }

    /** 返回键等按键监听 */
    public void setKeyBack(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
