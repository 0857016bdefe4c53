/*
 * Compound row that inflates a layout holding a content text, a description text and a button
 * inside its own container, then styles them from XML attributes. The constructor reads every
 * attribute into locals, recycles the array, calls initViews to fill the fields and then setViews
 * to apply the values, so initViews must come first. The description's visibility also picks the
 * weight split between the children. The getters hand out the live child views for callers to
 * change.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 一个带按钮的控件，有内容、描述和按钮
 * 
 */
@SuppressLint("Recycle")
public class TextButtonView extends LinearLayout {
	
	/**名称*/
	private  TextView content;
	/**描述*/
	private  TextView description;
	/**按钮*/
	private Button button;
	/**按钮的容器*/
	private LinearLayout linear_button;
	
	public TextButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater  infater=(LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Attributes are read by position in the General styleable. Absent ones fall back to these
		// defaults: description GONE, the commit-order selector as the button background, black
		// content text and gray description text.
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.General);
		int visibility=array.getInt(5, View.GONE);
		int resbgId=array.getResourceId(14, R.drawable.commit_order_selector);
		int contentcolor=array.getColor(15, context.getResources().getColor(R.color.black));
		int descriptioncolor=array.getColor(16, context.getResources().getColor(R.color.text_gray));
		String contentString=array.getString(11);
		String descriptionString=array.getString(12);
		String buttonString=array.getString(13);
		// The array is recycled only after every value has been copied into a local.
		array.recycle();
		initViews(infater);
		setViews(visibility, descriptioncolor, resbgId, contentString, contentcolor, descriptionString, buttonString);
	}
	

	/** 
	 * 初始化所有控件。
	 */
	private void initViews(LayoutInflater infater) {
		// Inflating with this as root attaches the layout's children directly under this
		// LinearLayout, so the lookups below search those children.
		View v=infater.inflate(R.layout.framework_textdescription_button, this);
		content=(TextView) v.findViewById(R.id.framework_textbutton_content);
		description=(TextView)v.findViewById(R.id.framework_textbutton_description);
		linear_button=(LinearLayout) v.findViewById(R.id.framework_textbutton_linear);
		button=(Button) v.findViewById(R.id.framework_textbutton_button);
	}
	
	
	/** 
	 * 获取到控件中的属性之后，设置这个组合控件中各个组件的属性
	 */
	private void setViews(int visibility,int descriptioncolor,int id,String content_str,
			int contentcolor,String description_str,String button_str) {
		button.setBackgroundResource(id);
		description.setTextColor(descriptioncolor);
		// The raw attribute int goes straight to setVisibility, so it must be one of the View
		// visibility constants.
		description.setVisibility(visibility);
		content.setText(content_str);
		content.setTextColor(contentcolor);
		description.setText(description_str);
		button.setText(button_str);
		// With the description visible, content, description and button container share weight in
		// the ratio 1 : 0.7 : 0.5. With it GONE, content and button split 1.5 : 1. For INVISIBLE
		// neither branch runs, and the weights stay as the layout file sets them.
		if(visibility==View.VISIBLE){
			System.out.println("visible");
			//设置content的权重    weight
			android.widget.LinearLayout.LayoutParams content_params=(android.widget.LinearLayout.LayoutParams)content.getLayoutParams();
			// The params are changed in place with no setLayoutParams call. This takes effect
			// because it runs in the constructor, before the first measure.
			content_params.weight=1f;
			android.widget.LinearLayout.LayoutParams text_params=(android.widget.LinearLayout.LayoutParams)description.getLayoutParams();
			text_params.weight=0.7f;
			android.widget.LinearLayout.LayoutParams button_params=(android.widget.LinearLayout.LayoutParams)linear_button.getLayoutParams();
			button_params.weight=0.5f;
		}else if(visibility==View.GONE){
			//设置content的权重    weight
			android.widget.LinearLayout.LayoutParams content_params=(android.widget.LinearLayout.LayoutParams)content.getLayoutParams();
			content_params.weight=1.5f;
			//设置linear_button的权重
			android.widget.LinearLayout.LayoutParams button_params=(android.widget.LinearLayout.LayoutParams)linear_button.getLayoutParams();
			button_params.weight=1f;
		}
	}


	/**
	 * @return the button
	 */
	public Button getButton() {
		// The getters return the actual child views, so changes callers make show up in this row.
		return button;
	}
	
	/** 
	 * 获取内容的textview 
	 * 
	 */
	public TextView getContentView(){
		return content;  
	}
	
	/**
	 * 获取第二行的要显示的描述TextView
	 */
	public TextView getDescriptionView(){
		return description;
	}

}
