package com.prironia.ewash.view.userCenter.execute.more;

/**
 * 更多页业务执行完成的回调
 */
public interface MoreIndexExecuteListener {

	/**
	 * 缓存清除完成
	 */
	public void onClearCacheFinished();
}
