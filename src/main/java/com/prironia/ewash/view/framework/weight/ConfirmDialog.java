/*
 * Builds a confirmation dialog from an inflated layout with a prompt, a content text and two
 * buttons, and wraps it in a DialogUtils instance. onCreate must run first, because it assigns
 * every field that the setters, showDialog and dismissDialog dereference. After that the setters
 * can be chained, since each returns this, to fill in the texts and attach the click listeners.
 * The dialog's visibility is then driven through showDialog and dismissDialog.
 */
package com.prironia.ewash.view.framework.weight;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 自定义确认对话框
 */
public class ConfirmDialog {

	/**
	 * 标题文本视图
	 */
	private TextView prompt;

	/**
	 * Each text setter has two forms, one taking a CharSequence and one taking a string resource
	 * id. The TextView resolves the id itself.
	 */
	public ConfirmDialog setTitle(CharSequence title) {
		prompt.setText(title);
		return this;
	}

	public ConfirmDialog setTitle(int resIdTitle) {
		prompt.setText(resIdTitle);
		return this;
	}

	/**
	 * 内容文件视图
	 */
	private TextView content;

	public ConfirmDialog setContent(CharSequence str) {
		content.setText(str);
		return this;
	}

	public ConfirmDialog setContent(int resIdContent) {
		content.setText(resIdContent);
		return this;
	}

	/**
	 * 成功按钮
	 */
	private Button success;

	/**
	 * Attaching the listener replaces any previous one. Clicking does not close the dialog unless
	 * the listener calls dismissDialog.
	 */
	public ConfirmDialog setSuccess(CharSequence c, View.OnClickListener onClickListener) {
		success.setText(c);
		success.setOnClickListener(onClickListener);
		return this;
	}

	public ConfirmDialog setSuccess(int resIdSuccess, View.OnClickListener onClickListener) {
		success.setText(resIdSuccess);
		success.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 取消按钮
	 */
	private Button cancel;

	public ConfirmDialog setCancel(CharSequence c, View.OnClickListener onClickListener) {
		cancel.setText(c);
		cancel.setOnClickListener(onClickListener);
		return this;
	}

	public ConfirmDialog setCancel(int resIdSuccess, View.OnClickListener onClickListener) {
		cancel.setText(resIdSuccess);
		cancel.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 对话框
	 */
	private DialogUtils dataDialog;

	/**
	 * 创建对话框
	 */
	public ConfirmDialog onCreate(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null root means the inflated view has no parent here; DialogUtils receives it as the
		// dialog content below.
		View confirmDialog = inflater.inflate(R.layout.framework_confirm_dialog, null);
		
		prompt = (TextView) confirmDialog.findViewById(R.id.confirm_dialog_prompt);
		
		content = (TextView) confirmDialog.findViewById(R.id.confirm_dialog_content);
		
		success = (Button) confirmDialog.findViewById(R.id.confirm_dialog_success);
		
		cancel = (Button) confirmDialog.findViewById(R.id.confirm_dialog_cancel);
		
		// A new DialogUtils is created on each onCreate call, so show and dismiss act on the
		// dialog from the most recent call.
		dataDialog = new DialogUtils();

		dataDialog.displayDialog(context, confirmDialog, Gravity.CENTER, false);

		return this;
	}

	public void showDialog() {
		dataDialog.showDialog();
	}

	public void dismissDialog() {
		dataDialog.dismissDialog();
	}
}
