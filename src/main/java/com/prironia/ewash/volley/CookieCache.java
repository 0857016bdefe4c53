/*
 * Process-wide holder for the session cookie string, created lazily by getInstance. setCookie
 * records the string in an in-memory map and, under key "cookie", in a PrironiaCache stored in the
 * app's cache directory; getCookie reads it back from that disk cache and casts it to a header
 * map.
 */
package com.prironia.ewash.volley;

import android.annotation.SuppressLint;

import com.prironia.ewash.cache.PrironiaCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 只为存储Cookie
 */
@SuppressLint("SdCardPath")
public class CookieCache {

	private PrironiaCache cache;
	
    /**
     * Only setCookie writes this map, and getCookie reads the disk cache instead of it.
     */
    private Map<String,String> cookie = new HashMap<String, String>();
    
    /** 
     * 用于保存系统中的唯一实例 
     */  
    private static CookieCache instance = null;  
	
	public void setCache(PrironiaCache cache){
		this.cache = cache;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String,String> getCookie(){
	    return (Map<String, String>) cache.getAsObject("cookie");
	}

	public void setCookie(String cs){
		cookie.put("Cookie", cs);
		cache.put("cookie", cs);
	}
	
	public static CookieCache getInstance(){
		if(instance == null){
			instance = new CookieCache();
			// The cache is attached only if this directory already exists or can be created;
			// otherwise the cache field stays unset.
			File file = new File("/data/data/com.prironia.ewash/cache");
			if (file.exists() || file.mkdirs())
				instance.setCache(PrironiaCache.get(file));
		}
	    return instance;  
	}
}
