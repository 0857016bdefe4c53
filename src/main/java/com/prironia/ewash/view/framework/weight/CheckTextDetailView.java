/*
 * A LinearLayout that inflates a layout holding a check box and three text views into itself, then
 * hands those child widgets to callers through getters so they can set text, checked state and
 * listeners directly. Both constructors take the same path: fetch the inflater from the context,
 * then call initViews. Neither reads XML attributes, so all content is set after construction.
 */
package com.prironia.ewash.view.framework.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

public class CheckTextDetailView extends LinearLayout{
	private CheckBox checkBox;
	private TextView contentTextView;
	private TextView titleTextView;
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
	


	private void initViews(LayoutInflater inflater) {

		// Passing this as the root attaches the inflated children to this layout and returns this
		// layout itself, so each findViewById lookup searches these newly added children.
		View checkDetailView = inflater.inflate(R.layout.framework_check_text_detailview, this);
		checkBox=(CheckBox) checkDetailView.findViewById(R.id.framework_checkdetail_check);
		titleTextView=(TextView) checkDetailView.findViewById(R.id.framework_checkdetail_title);
		contentTextView=(TextView) checkDetailView.findViewById(R.id.framework_checkdetail_content);
		descriptionTextView=(TextView) checkDetailView.findViewById(R.id.framework_checkdetail_description);
	
	}
	
	/**
	 * Returns the same inner widget on every call; changes made through it show up directly in
	 * this view.
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getContentView() {
		return contentTextView;
	}

	
	public TextView getTitleView() {
		return titleTextView;
	}

	public TextView getDescriptionView() {
		return descriptionTextView;
	}

}
