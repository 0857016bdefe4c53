package com.prironia.ewash.cache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;

/**
 * 简单磁盘缓存:目录下每个key一个文件,文本存为UTF-8,对象按Java序列化读取
 */
public class PrironiaCache {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final File cacheDir;

	private PrironiaCache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/** 以给定目录为缓存目录 */
	public static PrironiaCache get(File cacheDir) {
		return new PrironiaCache(cacheDir);
	}

	/** 保存文本 */
	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(newFile(key));
			try {
				out.write(value.getBytes(UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取序列化的对象,没有或不是对象时返回null */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				in.read(data);
			} finally {
				in.close();
			}
			ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return objectIn.readObject();
			} finally {
				objectIn.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private File newFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
