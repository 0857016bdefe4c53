/*
 * A compound row view that inflates a layout of one check box and three text views (title,
 * content, description) directly into itself. Each child is exposed through a getter, so callers
 * set text and check state on the returned views rather than through this class.
 */
package com.prironia.ewash.framework.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

public class CheckTextDetailView extends LinearLayout {

	private CheckBox checkBox;
	private TextView titleTextView;
	private TextView contentTextView;
	private TextView descriptionTextView;
	
	public CheckTextDetailView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}
	
	public CheckTextDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}
	
	/**
	 * Passing this as the root attaches the layout's children to this LinearLayout. Both
	 * constructors run this method, so the fields are filled before any getter can be called; a
	 * getter returns null only if its id is absent from the layout.
	 */
	private void initViews(LayoutInflater inflater){
		View rootView = inflater.inflate(R.layout.framework_check_text_detailview, this);
		checkBox = (CheckBox) rootView.findViewById(R.id.framework_checkdetail_check);
		titleTextView = (TextView) rootView.findViewById(R.id.framework_checkdetail_title);
		contentTextView = (TextView) rootView.findViewById(R.id.framework_checkdetail_content);
		descriptionTextView = (TextView) rootView.findViewById(R.id.framework_checkdetail_description);
	}
	
	public CheckBox getCheckBox(){
		return this.checkBox;
	}
	
	public TextView getContentView(){
		return this.contentTextView;
	}
	
	public TextView getTitleView(){
		return this.titleTextView;
	}
	
	public TextView getDescriptionView(){
		return this.descriptionTextView;
	}
}
