/*
 * A row view with a leading icon, a text field and a trailing image, configured from XML
 * attributes. The attribute constructor reads the attributes, inflates the layout into itself and
 * applies the values in setViews. The getters then expose the child views for later changes.
 */
package com.prironia.ewash.framework.weight;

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
public class IconTextView extends LinearLayout {

	private ImageView icon;
	private TextView text;
	private ImageView more;
	
	private Context context;
	/**
	 * Only the attribute constructor inflates the layout, so a view built with this constructor
	 * has no children and its getters return null.
	 */
	public IconTextView(Context context) {
		super(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// indexes into R.styleable.General
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.General);
		// Visibility values are passed straight to setVisibility, so the attributes must hold
		// View's constants (0 visible, 4 invisible, 8 gone). A missing attribute defaults to
		// visible.
		int moreVisible = typeArray.getInt(2, View.VISIBLE);
		String text = typeArray.getString(11);
		String hintText = typeArray.getString(12);
		// Without an icon attribute, the icon falls back to the transparent white color resource;
		// a missing text color falls back to black.
		int iconSrc = typeArray.getResourceId(9, R.color.transparent_white);
		int visible = typeArray.getInt(3, View.VISIBLE);
		int textColor = typeArray.getColor(16, context.getResources().getColor(R.color.black));
		typeArray.recycle();
		
		initViews(inflater);
		
		setViews(iconSrc,visible,hintText,text,textColor,moreVisible);
	}

	private void initViews(LayoutInflater inflater){
		View rootView = inflater.inflate(R.layout.framework_icon_textview, this);
		this.icon = (ImageView) rootView.findViewById(R.id.framework_icontext_icon);
		this.text = (TextView) rootView.findViewById(R.id.framework_icontext_text);
		this.more = (ImageView) rootView.findViewById(R.id.framework_icontext_more);
	}
	
	private void setViews(int iconSrc,int visible,String hintText,String text,int textColor,int moreVisible){
		this.icon.setImageResource(iconSrc);
		this.icon.setVisibility(visible);
		
		this.text.setText(text);
		this.text.setHint(hintText);
		this.text.setTextColor(textColor);
		
		this.more.setVisibility(moreVisible);
		
		// Only GONE adds 15 dp of left padding, converted to pixels, to the text. An INVISIBLE
		// icon still takes up its space, so no padding is added in that case.
		int defaultpading = DensityUtil.dip2px(context, 15.0F);
		if(visible == View.GONE){
			this.text.setPadding(defaultpading, 0, 0, 0);
		}
	}
	
	public ImageView getIconView(){
		return this.icon;
	}
	
	public TextView getContentView(){
		return this.text;
	}
	
	public ImageView getMoreView(){
		return this.more;
	}
}
