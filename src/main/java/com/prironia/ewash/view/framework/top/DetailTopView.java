/*
 * Fills the top_detail layout, a header with a title and two side buttons, back and options, and
 * no menu. The title and both side slots go through setValue, which reads an int as a drawable id,
 * then as a string id, and treats View.GONE as hide. The five-argument overloads and getMenuViewId
 * do not touch this header's views.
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
 * 没有菜单的样式View
 * 
 * 
 */
public class DetailTopView extends BaseTopView {

	public TextView	top_detail_title_tv;
	public TextView	top_detail_back_tv;
	public TextView	top_detail_options_tv;

    public DetailTopView(Context context)
    {
        super(context);
    }

	@Override
	public void initViews(LayoutInflater inflater) {
		// Inflating with this view as root attaches the layout's children to this RelativeLayout,
		// which lets the findViewById calls below find them.
		inflater.inflate(R.layout.top_detail, this);
		top_detail_back_tv = (TextView) findViewById(R.id.top_detail_back_tv);
		top_detail_options_tv = (TextView) findViewById(R.id.top_detail_options_tv);
		top_detail_title_tv = (TextView) findViewById(R.id.top_detail_title_tv);
	}

	@Override
	public void setTitle(int title, OnClickListener clickListener) {
		// GONE on both sides hides back and options and leaves only the title.
		this.setTitle(View.GONE, title, View.GONE, clickListener);

	}

	@Override
	public void setTitle(int left, int title, int right, OnClickListener clickListener) {
		// Both side buttons share one listener, and the handler tells them apart using
		// getBackViewId and getFunctionViewId.
		top_detail_back_tv.setOnClickListener(clickListener);
		top_detail_options_tv.setOnClickListener(clickListener);
		this.setValue(top_detail_title_tv, title);
		this.setValue(top_detail_back_tv, left);
		this.setValue(top_detail_options_tv, right);
	}

	@Override
	public void setTitle(int left, CharSequence title, int right, OnClickListener clickListener) {
		top_detail_back_tv.setOnClickListener(clickListener);
		top_detail_options_tv.setOnClickListener(clickListener);
		this.setValue(top_detail_back_tv, left);
		this.setValue(top_detail_options_tv, right);
		// A text title skips setValue and is set and shown directly.
		top_detail_title_tv.setText(title);
		top_detail_title_tv.setVisibility(VISIBLE);
	}

	/**
	 * value为GONE时隐藏,否则先按图片资源设置,找不到时按文字资源设置
	 */
	private void setValue(TextView tv, int value) {
		System.out.println(value);
		// View.GONE serves as the hide signal; any other int is taken as a resource id.
		if (value != View.GONE) {
			tv.setVisibility(VISIBLE);
			try {
				// Old text is cleared so that a view which held a string before now shows only the
				// image.
				tv.setText("");
				Drawable image = getResources().getDrawable(value);
				// setCompoundDrawables draws nothing unless bounds are set, so the drawable gets
				// its own minimum size; for example, a 48x48 icon gets the bounds 0,0,48,48.
				image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
				tv.setCompoundDrawables(image, null, null, null);
			} catch (Resources.NotFoundException e) {
				// Fallback for ids that are not drawables; if the id is not a string either,
				// getString throws NotFoundException out of setValue.
				String v = getResources().getString(value);
				tv.setText(v);
				// Removes any icon that a previous call may have set.
				tv.setCompoundDrawables(null, null, null, null);
			}

		} else {
			tv.setVisibility(View.GONE);
		}

	}

	@Override
	public int getBackViewId() {
		return R.id.top_detail_back_tv;
	}

	@Override
	public int getFunctionViewId() {
		return R.id.top_detail_options_tv;
	}

    @Override
    public void setTitle(int left, int title,int tag, int right, OnClickListener clickListener)
    {
        
    }

	@Override
	public int getMenuViewId() {
		return 0;
	}

	@Override
	public void setTitle(int left, int title, CharSequence tag, int right,
			OnClickListener clickListener) {
		
	}

}
