/*
 * Fills the top_function layout: a title, back and options buttons, and a menu button. The
 * four-argument int overload passes to the five-argument one with the menu hidden, so every
 * int-only path fills each slot through setValue. The text-title overload sets the title directly
 * and leaves the menu's visibility and content as they were.
 */
package com.prironia.ewash.view.framework.top;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 功能页面所有的样式,包含一个标题和两个选项(有文字和图片之间选择)在两旁
 * 
 * 
 */
public class FunctionsTopView extends BaseTopView {

	public TextView	top_function_title_tv;
	public TextView	top_function_back_tv;
	public TextView	top_function_options_tv;
	public TextView	top_function_menu_tv;

    public FunctionsTopView(Context context)
    {
        super(context);
    }

	@Override
	public void initViews(LayoutInflater inflater) {
		inflater.inflate(R.layout.top_function, this);
		top_function_back_tv = (TextView) findViewById(R.id.top_function_back_tv);
		top_function_options_tv = (TextView) findViewById(R.id.top_function_options_tv);
		top_function_title_tv = (TextView) findViewById(R.id.top_function_title_tv);
		top_function_menu_tv = (TextView) findViewById(R.id.top_function_menu_tv);
	}

	@Override
	public void setTitle(int title, OnClickListener clickListener) {
		// Hides all three buttons, because the four-argument overload it calls adds View.GONE for
		// the menu.
		this.setTitle(View.GONE, title, View.GONE, clickListener);

	}

	@Override
	public void setTitle(int left, int title, int right, OnClickListener clickListener) {
		// Passing View.GONE as the menu hides the menu button, so a three-slot call always leaves
		// the menu off.
		this.setTitle(left, title,View.GONE, right, clickListener);
	}

	@Override
	public void setTitle(int left, CharSequence title, int right, OnClickListener clickListener) {
		top_function_back_tv.setOnClickListener(clickListener);
		top_function_options_tv.setOnClickListener(clickListener);
		// One listener serves all three buttons, and the ids from getBackViewId, getFunctionViewId
		// and getMenuViewId tell them apart.
		top_function_menu_tv.setOnClickListener(clickListener);
		this.setValue(top_function_back_tv, left);
		this.setValue(top_function_options_tv, right);
		top_function_title_tv.setText(title);
		top_function_title_tv.setVisibility(VISIBLE);
	}

	/**
	 * value为GONE时隐藏,否则先按图片资源设置,找不到时按文字资源设置
	 */
	private void setValue(TextView tv, int value) {
		if (value != View.GONE) {
			tv.setVisibility(VISIBLE);
			try {
				tv.setText("");
				Drawable image = getResources().getDrawable(value);
				// Bounds must be set for setCompoundDrawables to draw anything, so the image takes
				// its minimum width and height.
				image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
				tv.setCompoundDrawables(image, null, null, null);
			} catch (Resources.NotFoundException e) {
				// If the id is neither a drawable nor a string, this getString throws
				// NotFoundException to the caller.
				String v = getResources().getString(value);
				tv.setText(v);
				tv.setCompoundDrawables(null, null, null, null);
			}

		} else {
			tv.setVisibility(View.GONE);
		}

	}

	@Override
	public int getBackViewId() {
		return R.id.top_function_back_tv;
	}

	@Override
	public int getFunctionViewId() {
		return R.id.top_function_options_tv;
	}

    @Override
    public void setTitle(int left, int title,int menu, int right, OnClickListener clickListener)
    {
    	top_function_back_tv.setOnClickListener(clickListener);
		top_function_options_tv.setOnClickListener(clickListener);
		top_function_menu_tv.setOnClickListener(clickListener);
		// Each slot is filled on its own, so each one can be an image, text or hidden; for
		// example, left an icon id, title a string id, menu GONE and right GONE shows a back icon
		// and a title only.
		this.setValue(top_function_title_tv, title);
		this.setValue(top_function_back_tv, left);
		this.setValue(top_function_menu_tv, menu);
		this.setValue(top_function_options_tv, right);
    }

	@Override
	public int getMenuViewId() {
		return R.id.top_function_menu_tv;
	}

	@Override
	public void setTitle(int left, int title, CharSequence tag, int right,
			OnClickListener clickListener) {
		
	}

}
