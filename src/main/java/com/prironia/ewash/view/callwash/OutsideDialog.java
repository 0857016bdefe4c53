/*
 * Wraps a centred DialogUtils popup that holds a prompt text and two buttons. onCreate must be
 * called first, because it inflates the layout, assigns the views and builds the dialog, and every
 * setter uses those fields. The setters return this so calls can be chained. Each setSuccess
 * overload gives the same listener to both buttons, so either button runs the same action. onClick
 * only dismisses the dialog, so passing this instance as that listener makes both buttons close
 * it.
 */
package com.prironia.ewash.view.callwash;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;

public class OutsideDialog implements android.view.View.OnClickListener{
	private DialogUtils dataDialog;
	private TextView prompt;
	private Button close;
	private Button success;

	/**
	 * Replaces the prompt text; this fails unless onCreate has already assigned prompt.
	 */
	public OutsideDialog setTitle(CharSequence title) {
		prompt.setText(title);
		return this;
	}

	public OutsideDialog setTitle(int resId) {
		prompt.setText(resId);
		return this;
	}

	public OutsideDialog setSuccess(android.view.View.OnClickListener pclickListener) {
		success.setOnClickListener(pclickListener);
		close.setOnClickListener(pclickListener);
		return this;
	}
	
	public OutsideDialog setSuccess(CharSequence successValue,android.view.View.OnClickListener pclickListener) {
		success.setText(successValue);
		success.setOnClickListener(pclickListener);
		close.setOnClickListener(pclickListener);
		return this;
	}

	public OutsideDialog setSuccess(int resId,android.view.View.OnClickListener pclickListener) {
		success.setText(resId);
		success.setOnClickListener(pclickListener);
		close.setOnClickListener(pclickListener);
		return this;
	}
	

	public OutsideDialog onCreate(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.bespeak_outside_dialog_v2, null);
		
		prompt = (TextView)rootView.findViewById(R.id.bespeak_dialog_prompt);
        close = (Button)rootView.findViewById(R.id.bespeak_dialog_colse);
        success = (Button)rootView.findViewById(R.id.bespeak_dialog_success);
		dataDialog = new DialogUtils();
		// The dialog is set up here but only appears when showDialog is called.
		dataDialog.displayDialog(context,rootView, Gravity.CENTER, false, false);
		return this;
		

	}
	
	public void showDialog() {
		dataDialog.showDialog();

	}
	
	public void dismissDialog() {
		dataDialog.dismissDialog();

	}

	@Override
	public void onClick(View pv) {
		dismissDialog();
		
	}


}
