/*
 * Disk cache over the given directory, built on ADSCache; get creates a new instance on each call
 * rather than sharing one.
 */
package com.prironia.ewash.cache;

import com.ixrivia.developer.sdk.view.framework.cache.ADSCache;

import java.io.File;

/**
 * 简单磁盘缓存:目录下每个key一个文件,文本存为UTF-8,对象按Java序列化读取
 */
public class PrironiaCache extends ADSCache {

	private PrironiaCache(File cacheDir) {
		super(cacheDir);
	}

	/** 以给定目录为缓存目录 */
	public static PrironiaCache get(File cacheDir) {
		return new PrironiaCache(cacheDir);
	}
}
