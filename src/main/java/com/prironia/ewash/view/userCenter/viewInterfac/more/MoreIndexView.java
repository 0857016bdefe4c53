package com.prironia.ewash.view.userCenter.viewInterfac.more;

import com.ixrivia.developer.sdk.view.framework.fragment.viewnotify.IBasicMessageNotify;

/**
 * 更多首页抽象UI层接口
 * 
 */
public interface MoreIndexView extends IBasicMessageNotify{
	
	/**
	 * 更新缓存完成，返回缓存大小
	 * @param size
	 */
	public void onGetCacheSizeFinish(String size);
	
	/**
	 * 弹出一条信息
	 * @param msgId
	 */
	public void showToast(int msgId);
	
	/**
	 * 页面的切换
	 * @param position
	 */
	public void navigateTo(int position);
	
}
