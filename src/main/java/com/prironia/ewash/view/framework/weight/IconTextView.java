/*
 * Builds a horizontal row from framework_icon_textview with an icon, a text and a trailing "more"
 * image, and configures it from XML attributes. The attribute constructor reads the values,
 * recycles the TypedArray, inflates the children and then applies the values, so setViews needs
 * initViews to have run first. Callers can change the children later through the three getters.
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
import com.prironia.ewash.framework.utils.DensityUtil;

@SuppressLint("Recycle")
public class IconTextView extends LinearLayout{

	private ImageView icon;									// 图标
	private TextView text;									// 内容
	private ImageView more;									// 更多
	/**
	 * Kept so setViews can convert the 15 dp text padding to pixels.
	 */
	private Context context;

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.General);
		// Attributes are read by index into R.styleable.General: index 2 sets the visibility of
		// the trailing image and index 3 that of the icon, and both default to VISIBLE.
		int visibility = typeArray.getInt(2, View.VISIBLE);
		String contentValue = typeArray.getString(11);
		// When no icon is given, the ImageView gets a transparent colour resource rather than
		// being left empty.
		int icon = typeArray.getResourceId(9, R.color.transparent_white);
		int iconVisible = typeArray.getInt(3, View.VISIBLE);
		int contentColor = typeArray.getColor(15, context.getResources().getColor(R.color.black));
		typeArray.recycle();
		initViews(inflater);
		setViews(icon, iconVisible, contentValue, contentColor, visibility);
	}

	public IconTextView(Context context) {
		// Passes null attributes, so every value falls back to its default: a visible icon and
		// trailing image, no text and black text colour.
		this(context, null);
	}

	private void initViews(LayoutInflater inflater){
		View rootView = inflater.inflate(R.layout.framework_icon_textview, this);
		icon = (ImageView) rootView.findViewById(R.id.framework_icontext_icon);
		text = (TextView) rootView.findViewById(R.id.framework_icontext_text);
		more = (ImageView) rootView.findViewById(R.id.framework_icontext_more);
	}

	private void setViews(int icon, int iconVisible, String contentValue, int contentColor, int visibility){
		this.icon.setImageResource(icon);
		this.icon.setVisibility(iconVisible);
		text.setText(contentValue);
		text.setTextColor(contentColor);
		more.setVisibility(visibility);
		int defaultpading = DensityUtil.dip2px(context, 15);
		// 无图标时文字左侧留出默认边距
		if(iconVisible == View.GONE){
			text.setPadding(defaultpading, 0, 0, 0);
		}
	}

	public ImageView getIconView(){
		return icon;
	}

	public TextView getContentView(){
		return text;
	}

	public ImageView getMoreView(){
		return more;
	}

}
