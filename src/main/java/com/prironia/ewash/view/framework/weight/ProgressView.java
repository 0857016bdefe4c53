/*
 * Shows a plain loading indicator by inflating framework_progress into this LinearLayout; it is
 * built only from code, since it has just the context constructor.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prironia.ewash.R;

@SuppressLint("Recycle")
public class ProgressView extends LinearLayout{

	public ProgressView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}

	private void initViews(LayoutInflater inflater){
		inflater.inflate(R.layout.framework_progress, this);
	}

}
