/*
 * Maps a TopType to a new header view built with the given context; BaseTopFragment calls it on
 * every setTitle, so each call gets a fresh view.
 */
package com.prironia.ewash.view.framework.top;

import android.content.Context;

public class TopFactory {

	/**
	 * 根据类型生成对应的头部View
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            类型
	 */
	public static BaseTopView createTopFragment(Context context, TopType type) {
		BaseTopView topView = null;
		// Each TopType value has a case, so a non-null type always yields a view; a null type
		// makes this enum switch throw NullPointerException.
		switch (type) {
			case DETAIL:
				topView = new DetailTopView(context);
				break;
			case HOME:
				topView = new HomeTopView(context);
				break;
			case FUNCTIONS:
				topView = new FunctionsTopView(context);
				break;
			case SEARCH:
				topView = new SearchTopView(context);
				break;
		}
		return topView;
	}
}
