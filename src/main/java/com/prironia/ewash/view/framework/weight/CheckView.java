/*
 * A LinearLayout composite with a check box, an image, a content text and a description text,
 * filled from General styleable attributes. The attribute constructor gathers every value into
 * locals, recycles the array, inflates the layout into this view and then pushes the values onto
 * the children in setViews. The single-argument constructor only inflates, leaving the layout's
 * own defaults. Callers reach the children through the getters to read the checked state or change
 * the image and texts.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 有选择框的图片加文字自定义控件
 */
@SuppressLint("Recycle")
public class CheckView extends LinearLayout {
	/**
	 * 描述文本
	 */
	private TextView framework_check_description;
	/**
	 * 内容文本
	 */
	private TextView framework_check_content;
	/**
	 * 选择框
	 */
	private CheckBox framework_check_checkBox;
	/**
	 * 图片框
	 */
	private ImageView framework_check_image;
	
	public CheckView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}
	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The attribute indices follow the General styleable. 3, 4 and 5 are the visibility of the
		// check box, image and description, each defaulting to 0 (View.VISIBLE). 10 is the image
		// background, defaulting to framework_white_image_bg. 11 and 12 are the two texts, and 15
		// and 16 are their colors, defaulting to black.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.General);
		int checkBox=mTypedArray.getInt(3,0);
		int image=mTypedArray.getInt(4,0);
		int description=mTypedArray.getInt(5, 0);
		int iamge_background=mTypedArray.getResourceId(10,R.drawable.framework_white_image_bg);
		String content = mTypedArray.getString(11);
		int color_content=mTypedArray.getColor(15, context.getResources().getColor(R.color.black));
		String description_content = mTypedArray.getString(12);
		int color_description=mTypedArray.getColor(16, context.getResources().getColor(R.color.black));
		mTypedArray.recycle();
		// Inflation has to precede setViews, whose first statement uses the check box field that
		// initViews assigns.
		initViews(inflater);
		setViews(checkBox, iamge_background, image, content, color_content, description_content, color_description, description);
	}
	
	private void initViews(LayoutInflater inflater) {
		View checkView = inflater.inflate(R.layout.framework_check, this);
		framework_check_checkBox = (CheckBox) checkView.findViewById(R.id.framework_check_checkBox);
		framework_check_image = (ImageView) checkView.findViewById(R.id.framework_check_image);
		framework_check_content = (TextView) checkView.findViewById(R.id.framework_check_content);
		framework_check_description = (TextView) checkView.findViewById(R.id.framework_check_description);
	}
	
	/**
	 * The description visibility comes last, after its text and color, and the call above passes
	 * the arguments in that same order; keep the two aligned when adding parameters.
	 */
	private void setViews(int checkBox ,int iamge_background, int image ,String content, int color_content, String description_content, int color_description, int description){
		framework_check_checkBox.setVisibility(checkBox);
		framework_check_image.setVisibility(image);
		framework_check_description.setVisibility(description);
		// The resource is applied as the background, not as the image content, so anything drawn
		// as the image's own content appears on top of it.
		framework_check_image.setBackgroundResource(iamge_background);
		framework_check_content.setText(content);
		framework_check_content.setTextColor(color_content);
		framework_check_description.setText(description_content);
		framework_check_description.setTextColor(color_description);
	}
	/**
	 * 获取描述信息
	 */
	public TextView getDescriptionView() {
		return framework_check_description;
	}
	/**
	 * 获取内容
	 */
	public TextView getContentView() {
		return framework_check_content;
	}
	/**
	 * 获取选择框
	 */
	public CheckBox getCheckBox() {
		return framework_check_checkBox;
	}
	/**
	 * 获取图片
	 */
	public ImageView getImageView() {
		return framework_check_image;
	}
	
}
