/*
 * Wraps a two-button confirmation dialog built on DialogUtils. onCreate inflates the layout, binds
 * the prompt, content and two buttons, and passes the view to DialogUtils. The chained setters
 * then fill in text, colors and click listeners, while showDialog, dismissDialog and
 * setOnkeyListener forward to the DialogUtils instance. Every method except isShowing uses state
 * created in onCreate, so onCreate must run first.
 */
package com.prironia.ewash.framework.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;

public class ConfirmDialog {

	/**
	 * Stays null until onCreate runs; isShowing checks for this and reports false.
	 */
	private DialogUtils dataDialog;
	private TextView prompt,content;
	private Button success,cancel;
	
	public ConfirmDialog setTitle(CharSequence value){
		prompt.setText(value);
		return this;
	}
	
	public ConfirmDialog setTitle(int resId){
		prompt.setText(resId);
		return this;
	}
	
	public ConfirmDialog setContent(CharSequence value){
		content.setText(value);
		return this;
	}
	
	public ConfirmDialog setContent(int resId){
		content.setText(resId);
		return this;
	}
	
	/**
	 * Each call replaces the button's earlier listener. No dismissal is added here, so any closing
	 * has to come from the listener itself.
	 */
	public ConfirmDialog setSuccess(CharSequence value,View.OnClickListener clickListener){
		success.setText(value);
		success.setOnClickListener(clickListener);
		return this;
	}
	
	public ConfirmDialog setSuccess(int resId,View.OnClickListener clickListener){
		success.setText(resId);
		success.setOnClickListener(clickListener);
		return this;
	}
	
	public ConfirmDialog setCancel(CharSequence value,View.OnClickListener clickListener){
		cancel.setText(value);
		cancel.setOnClickListener(clickListener);
		return this;
	}
	
	/**
	 * The value goes to TextView.setTextColor, which takes a packed ARGB color rather than a
	 * resource id, so callers must resolve resources first.
	 */
	public ConfirmDialog setCancelTextColor(int colorId){
		cancel.setTextColor(colorId);
		return this;
	}
	
	public ConfirmDialog setSuccessTextColor(int colorId){
		success.setTextColor(colorId);
		return this;
	}
	
	public ConfirmDialog setCancel(int resId,View.OnClickListener clickListener){
		cancel.setText(resId);
		cancel.setOnClickListener(clickListener);
		return this;
	}
	
	public ConfirmDialog onCreate(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.framework_confirm_dialog, null);
		prompt = (TextView)view.findViewById(R.id.confirm_dialog_prompt);
		content = (TextView)view.findViewById(R.id.confirm_dialog_content);
		success = (Button)view.findViewById(R.id.confirm_dialog_success);
		cancel = (Button)view.findViewById(R.id.confirm_dialog_cancel);
		
		dataDialog = new DialogUtils();
		dataDialog.displayDialog(context, view, Gravity.CENTER, false, false);
		return this;
	}
	
	public void setOnkeyListener(DialogInterface.OnKeyListener onkeylistener){
		dataDialog.setKeyBack(onkeylistener);
	}
	
	public void showDialog(){
		dataDialog.showDialog();
	}
	
	public void dismissDialog(){
		dataDialog.dismissDialog();
	}
	
	public boolean isShowing(){
		if(dataDialog == null){
			return false;
		}else{
			return dataDialog.isShowing();
		}
	}
}
