/*
 * Sets the contract every header style follows: five setTitle overloads that fill the title and
 * the side buttons, and getters for the ids of the clickable back, function and menu views. The
 * constructor calls initViews from inside super(), before any subclass constructor body runs, so
 * subclasses create and look up their child views there.
 */
package com.prironia.ewash.view.framework.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 头部基本结构类
 * 
 */
public abstract class BaseTopView extends RelativeLayout {
	public BaseTopView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initViews runs during super(), so any field initializer in a subclass would run later
		// and overwrite what initViews assigned; the subclass view fields are declared without
		// initializers for this reason.
		initViews(inflater);
	}

	public abstract void initViews(LayoutInflater inflater);

	public abstract void setTitle(int left, int title, int tag, int right, View.OnClickListener clickListener);

	public abstract void setTitle(int left, int title, int right, View.OnClickListener clickListener);

	public abstract void setTitle(int left, CharSequence tag, int right, View.OnClickListener clickListener);
	
	public abstract void setTitle(int left, int title,CharSequence menu, int right, View.OnClickListener clickListener);

	public abstract void setTitle(int title, View.OnClickListener clickListener);

	public abstract int getBackViewId();

	public abstract int getFunctionViewId();
	public abstract int getMenuViewId();

}
