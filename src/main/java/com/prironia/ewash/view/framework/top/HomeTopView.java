/*
 * Fills the top_home layout for the main page, made of a title, a back button, a right button, a
 * menu text view and a city container. The clickable menu is the city container: the five-argument
 * overloads give it the listener and getMenuViewId returns its id, while the menu value goes into
 * top_menu_tv. The four-argument overloads leave both the menu text and the city container
 * untouched.
 */
package com.prironia.ewash.view.framework.top;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 主页面中使用的头的样式,包含标题、返回键、右侧按钮和城市菜单
 */
public class HomeTopView extends BaseTopView {

    public TextView top_title_tv;
    public TextView top_back_iv;
    public TextView top_menu_tv;
    public TextView top_right_iv;
    public LinearLayout top_city_ll;
    public HomeTopView(Context context)
    {
        super(context);
    }

	@Override
	public void initViews(LayoutInflater inflater) {
		// The layout's children are attached to this view, so the lookups below search inside it.
		inflater.inflate(R.layout.top_home, this);
		top_back_iv=(TextView)findViewById(R.id.top_back_tv);
		top_right_iv =(TextView) findViewById(R.id.top_right_iv);
		top_title_tv =(TextView) findViewById(R.id.top_title_tv);
		top_menu_tv =(TextView)findViewById(R.id.top_menu_tv);
		top_city_ll=(LinearLayout)findViewById(R.id.top_city_ll);
	}

	@Override
	public void setTitle(int title, OnClickListener clickListener) {
		// GONE for both sides hides the back and right buttons and keeps the title.
		this.setTitle(View.GONE, title,View.GONE,clickListener);
		
	}

	@Override
	public void setTitle(int left, int title, int right, OnClickListener clickListener) {
		// The city container gets no listener here; only the five-argument overloads attach one.
		top_back_iv.setOnClickListener(clickListener);
		top_right_iv.setOnClickListener(clickListener);
		this.setValue(top_title_tv, title);
		this.setValue(top_back_iv, left);
		this.setValue(top_right_iv, right);
	}

	@Override
	public void setTitle(int left, CharSequence title, int right, OnClickListener clickListener) {
		top_back_iv.setOnClickListener(clickListener);
		top_right_iv.setOnClickListener(clickListener);
		this.setValue(top_back_iv, left);
		this.setValue(top_right_iv, right);
		// The text title skips setValue, so it is set and shown directly.
		top_title_tv.setText(title);
		top_title_tv.setVisibility(VISIBLE);
	}
	/**
	 * value为GONE时隐藏,否则先按图片资源设置,找不到时按文字资源设置
	 */
	private void setValue(TextView tv, int value) {
		System.out.println(value);
		if (value != View.GONE) {
			tv.setVisibility(VISIBLE);
			try {
				tv.setText("");			
				Drawable image=getResources().getDrawable(value);
				// Without bounds setCompoundDrawables would show nothing, so the image gets its
				// minimum size.
				image.setBounds(0, 0, image.getMinimumWidth(),image.getMinimumHeight());
				tv.setCompoundDrawables(image, null, null, null);
			} catch (Resources.NotFoundException e) {
				// If the id is not a string either, getString throws NotFoundException out of
				// setValue.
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
		return R.id.top_back_tv;
	}

	@Override
	public int getFunctionViewId() {
		return R.id.top_right_iv;
	}

    @Override
    public void setTitle(int left, int title,int tag, int right, OnClickListener clickListener)
    {
    	top_back_iv.setOnClickListener(clickListener);
		top_right_iv.setOnClickListener(clickListener);
		// The click goes to the city container, not to top_menu_tv, which matches the id that
		// getMenuViewId returns.
		top_city_ll.setOnClickListener(clickListener);
		this.setValue(top_title_tv, title);
		this.setValue(top_back_iv, left);
		this.setValue(top_right_iv, right);
    	// tag goes through setValue, so View.GONE hides the menu text and any other value is used
    	// as a drawable or string id.
    	this.setValue(top_menu_tv, tag);
    }

	@Override
	public int getMenuViewId() {
		return R.id.top_city_ll;
	}

	@Override
	public void setTitle(int left, int title, CharSequence tag, int right, OnClickListener clickListener) {
		top_back_iv.setOnClickListener(clickListener);
		top_right_iv.setOnClickListener(clickListener);
		top_city_ll.setOnClickListener(clickListener);
		this.setValue(top_title_tv, title);
		this.setValue(top_back_iv, left);
		this.setValue(top_right_iv, right);
    	// The text is set as given, with no change to top_menu_tv's visibility, which stays as
    	// inflated or as a prior call left it.
    	top_menu_tv.setText(tag);
	}

}
