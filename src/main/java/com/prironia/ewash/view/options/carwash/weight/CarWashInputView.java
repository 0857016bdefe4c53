/*
 * Compound view that inflates a layout holding an edit field and an image used as a check mark,
 * and exposes both so the owning screen wires up input and toggling itself.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prironia.ewash.R;

public class CarWashInputView extends LinearLayout {

	private EditText edit; 
	private ImageView checkBox;
	
	public CarWashInputView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}
    
    public CarWashInputView(Context context) {
    	super(context);  
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}
    
    private void initViews(LayoutInflater inflater) {
		// Passing this as the root attaches the inflated layout to this LinearLayout, so the
		// returned container is this view and the lookups search its new children.
		View container = inflater.inflate(R.layout.carwash_input_view, this);
    	
    	edit = (EditText)container.findViewById(R.id.carwash_detail_OtherEdit);
    	checkBox = (ImageView)container.findViewById(R.id.carwash_detail_check);
	}
	
    public EditText getEditText(){
    	return this.edit;
    }
    
    public ImageView getCheckBox(){
    	return this.checkBox;
    }

}
