/*
 * Lets an adapter pick a layout and view type per item position.
 */
package com.prironia.ewash.view.userCenter.utils.adapterHelper;

public interface MultiItemTypeSupport<T>
{
	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int postion, T t);
}
