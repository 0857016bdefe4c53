/*
 * Builds a prompt dialog with a title, a message and one confirm button on top of DialogUtils.
 * onCreate inflates framework_message_dialog, finds the three views and hands the layout to
 * DialogUtils, so it must run before any setter or show call, which would otherwise hit null
 * fields. The setters return this, so a caller can chain onCreate, setTitle, setContent,
 * setSuccess and then showDialog.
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
 *	 提示对话框
 *
 */

public class MessageDialog {

	private DialogUtils dataDialog;
	private TextView prompt;										// 标题
	private TextView content;										// 内容
	private Button success;										// 确定

	/**
	 * @Title: setTitle
	 * @Description: 标题
	 * @param title
	 * @return this
	 */

	public MessageDialog setTitle(CharSequence title) {
		prompt.setText(title);
		return this;
	}

	/**
	 * The int overloads take a string resource id and resolve it through TextView.setText(int).
	 */
	public MessageDialog setTitle(int id) {
		prompt.setText(id);
		return this;
	}

	/**
	 * @Title: setContent
	 * @Description: 内容
	 * @param description
	 * @return this
	 */

	public MessageDialog setContent(CharSequence description) {
		content.setText(description);
		return this;
	}

	public MessageDialog setContent(int id) {
		content.setText(id);
		return this;
	}

	/**
	 * Nothing here dismisses the dialog on click, so the given listener must call dismissDialog if
	 * the dialog should close.
	 */
	public MessageDialog setSuccess(CharSequence button, View.OnClickListener listener) {
		success.setText(button);
		success.setOnClickListener(listener);
		return this;
	}

	public MessageDialog setSuccess(int id, View.OnClickListener listener) {
		success.setText(id);
		success.setOnClickListener(listener);
		return this;
	}

	public MessageDialog onCreate(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.framework_message_dialog, null);
		prompt = (TextView) rootView.findViewById(R.id.message_dialog_prompt);
		content = (TextView) rootView.findViewById(R.id.message_dialog_content);
		success = (Button) rootView.findViewById(R.id.message_dialog_success);
		dataDialog=new DialogUtils();
		dataDialog.displayDialog(context, rootView, Gravity.CENTER, false);
		return this;
	}


	public void showDialog(){
		dataDialog.showDialog();
	}

	public void dismissDialog(){
		dataDialog.dismissDialog();
	}

}
