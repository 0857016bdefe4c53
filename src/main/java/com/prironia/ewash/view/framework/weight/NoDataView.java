/*
 * Shows an empty-state placeholder with an image and a message, inflated from framework_nodata
 * into this layout. The attribute constructor reads both from R.styleable.General and applies them
 * at once. The context-only constructor only inflates and leaves the caller to call setViews.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

@SuppressLint("Recycle")
public class NoDataView extends LinearLayout{

	private TextView framework_nodata_content;												// 内容
	private ImageView framework_nodata_image;											// 图片

	public NoDataView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.General);
		// Index 10 gives the image resource, defaulting to framework_white_image_bg. Index 11
		// gives the text, which is null when absent and then shows as empty.
		int imageResId = typeArray.getResourceId(10, R.drawable.framework_white_image_bg);
		String contentValue = typeArray.getString(11);
		typeArray.recycle();
		initViews(inflater);
		setViews(imageResId, contentValue);
	}

	private void initViews(LayoutInflater inflater){
		View rootView = inflater.inflate(R.layout.framework_nodata, this);
		framework_nodata_image = (ImageView) rootView.findViewById(R.id.framework_nodata_image);
		framework_nodata_content = (TextView) rootView.findViewById(R.id.framework_nodata_content);
	}

	public void setViews(int imageResId, String contentValue){
		// The image is set as the view background, so it stretches to the view's bounds instead of
		// being scaled as image content.
		framework_nodata_image.setBackgroundResource(imageResId);
		framework_nodata_content.setText(contentValue);
	}

}
