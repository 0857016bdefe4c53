package com.prironia.ewash.view.userCenter.model.more;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.userCenter.execute.more.MoreIndexExecuteListener;

import java.text.DecimalFormat;

/**
 * The cache here is the image loader's: its size is the memory cache's bitmap bytes, and clearing
 * empties both the memory and the disc cache.
 */
public class MoreIndexInteractorImp implements MoreIndexInteractor {

	private MoreIndexExecuteListener moreIndexExecuteListener;

	public MoreIndexInteractorImp(MoreIndexExecuteListener moreIndexExecuteListener) {
		this.moreIndexExecuteListener = moreIndexExecuteListener;
	}

	@Override
	public String getCacheSize() {
		return formatFileSize(EWashApplication.getCacheSize());
	}

	@Override
	public void clearCache() {
		EWashApplication.clearImageCache();
		moreIndexExecuteListener.onClearCacheFinished();
	}

	/**
	 * 将字节数转换为带单位的大小，如 2048 为 "2.00K"
	 */
	private String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1048576) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "M";
		} else {
			return df.format((double) size / 1073741824) + "G";
		}
	}
}
