/*
 * A LinearLayout with an icon, an edit field and a button. It has only an XML constructor, which
 * reads the button's visibility from the General styleable, inflates the children into this view
 * and applies that visibility. The getters let callers set the icon, read the entered text and
 * attach a button listener.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prironia.ewash.R;

@SuppressLint("Recycle")
public class IconEditView extends LinearLayout {
	private ImageView icon;
	private EditText editText;
	private Button btn;
	
	public IconEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.General);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Index 7 of the General styleable; the default 0 equals View.VISIBLE, so the button shows
		// unless the attribute hides it.
		int button=mTypedArray.getInt(7, 0);
		mTypedArray.recycle();

		initViews(inflater);
		setViews(button);
	}
	
	private void initViews(LayoutInflater inflater) {
		View iconEditView = inflater.inflate(R.layout.framework_icon_edittext, this);
		icon = (ImageView) iconEditView.findViewById(R.id.framework_iconedit_icon);
		editText = (EditText) iconEditView.findViewById(R.id.framework_iconedit_edit);
		btn = (Button) iconEditView.findViewById(R.id.framework_iconedit_button);
	}
	
	private void setViews(int button){
		btn.setVisibility(button);
	}
	
	public ImageView getIconView() {
		return icon;
	}
	public EditText getEditView() {
		return editText;
	}
	public Button getButton() {
		return btn;
	}
	
}
