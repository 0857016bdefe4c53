/*
 * A LinearLayout with a check box, a title, a content text and a description text, configured from
 * XML attributes of the shared General styleable. The attribute constructor reads every value into
 * locals, recycles the TypedArray, inflates the children, and only then applies the values in
 * setViews. The getters expose the inner widgets so callers can change them later. The plain
 * constructor skips the attribute step, so the layout's own defaults remain.
 */
package com.prironia.ewash.view.framework.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 可选
 * */
public class CheckTextView extends LinearLayout {
	private CheckBox checkBox;
	private TextView titleTextView;
	private TextView contentTextView;
	private TextView descriptionTextView;
	
	public CheckTextView(Context context) {
		super(context);
		int id=(int) Math.random();
		setId(id);
		
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Indices are positions in the General styleable. Here 0 is the title, 5 and 6 are the
		// description and content visibility, 11 and 12 are the texts, and 15 and 16 are their
		// colors. Visibility defaults to 0, which equals View.VISIBLE; each color defaults to the
		// text_gray resource.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.General);
		int descriptionVisible=mTypedArray.getInt(5, 0);
		String titile=mTypedArray.getString(0);// 标题文本 
		int contentVisible=mTypedArray.getInt(6, 0);
		String content=mTypedArray.getString(11);//中间的信息
		int content_color=mTypedArray.getColor(15, context.getResources().getColor(R.color.text_gray));
		String descriptionValue=mTypedArray.getString(12);//描述信息
		int description_color=mTypedArray.getColor(16, context.getResources().getColor(R.color.text_gray));
		// Every value has already been copied into a local, so the array can be recycled before
		// any view exists.
		mTypedArray.recycle();
		
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // initViews must come first, because setViews dereferences the widget fields that it
	    // assigns.
	    initViews(inflater);
	    setViews(titile,contentVisible,content,content_color, descriptionValue,descriptionVisible, description_color);
	}
	


	private void initViews(LayoutInflater inflater) {
		
		View checkTextView = inflater.inflate(R.layout.framework_check_textview, this);
		checkBox=(CheckBox) checkTextView.findViewById(R.id.framework_checktext_check);
		titleTextView=(TextView) checkTextView.findViewById(R.id.framework_checktext_title);
		contentTextView=(TextView) checkTextView.findViewById(R.id.framework_checktext_content);
		descriptionTextView=(TextView) checkTextView.findViewById(R.id.framework_checktext_description);

	}
	/**
	 * The visibility ints go straight to setVisibility, so the XML values should be View.VISIBLE
	 * (0), INVISIBLE (4) or GONE (8). A missing string attribute reaches setText as null.
	 */
	private void setViews(String titile,int contentVisible,String content,int content_color, String descriptionValue, int descriptionVisible ,int description_color){
		titleTextView.setText(titile);
		contentTextView.setText(content);
		contentTextView.setVisibility(contentVisible);
		contentTextView.setTextColor(content_color);
		descriptionTextView.setText(descriptionValue);
		descriptionTextView.setVisibility(descriptionVisible);
		descriptionTextView.setTextColor(description_color);
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getTitleView() {
		return titleTextView;
	}


	public TextView getContentView() {
		return contentTextView;
	}



	public TextView getDescriptionView() {
		return descriptionTextView;
	}


}
