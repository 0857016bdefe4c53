package com.prironia.ewash.view.userCenter.model.more;

/**
 * 更多页的缓存处理
 */
public interface MoreIndexInteractor {

	/**
	 * 获取缓存大小，如 "12.30K"
	 */
	public String getCacheSize();

	/**
	 * 清除缓存，完成后回调 onClearCacheFinished
	 */
	public void clearCache();
}
