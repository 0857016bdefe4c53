/*
 * Callback contract for a user-center view: it inherits the basic message notifications and
 * receives the user's base info for display.
 */
package com.prironia.ewash.view.userCenter.viewInterfac;

import com.ixrivia.developer.sdk.view.framework.fragment.viewnotify.IBasicMessageNotify;
import com.prironia.ewash.view.userCenter.domain.BaseInfo;

public interface CenterView extends IBasicMessageNotify {
	
	/**
	 * 设置基本的用户信息
	 * @param baseInfo
	 */
	public void onSetBaseUserInfo(BaseInfo baseInfo);
	
}
