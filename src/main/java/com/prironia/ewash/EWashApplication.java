/*
 * Holds process-wide state. onCreate publishes the instance and context in static fields, opens
 * the ADSCache key-value store, a Volley request queue and the image loader, and records the app
 * version and device id. Login data is read through getLoginUserInfo, which maps each UserInfo
 * constant to one fixed cache key; EWashActivity writes the lat/lng keys and tests PHONE_NO to
 * decide whether the user is logged in. clearCaches wipes the store but keeps the city, and static
 * helpers build image display options and measure or clear the image caches.
 */
package com.prironia.ewash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.android.volley.RequestQueue;
import com.ixrivia.developer.sdk.view.framework.cache.ADSCache;
import com.ixrivia.developer.sdk.view.framework.volley.VolleyQueue;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.prironia.ewash.framework.utils.DeviceUtils;

import java.util.Iterator;
import java.util.List;

public class EWashApplication extends Application {
	/**
	 * Obtained at class load, but clearImageCache and getCacheSize only work once initImageLoader
	 * has run from onCreate.
	 */
	public  static ImageLoader imageLoader = ImageLoader.getInstance();  // 图片加载器

	/**
	 * Null until onCreate runs; getLoginUserInfo, clearCaches and updateScore all depend on it.
	 */
	public ADSCache cache;
	/**
	 * Field application
	 * 全局Application实例
	 */

	public static EWashApplication application;

	/**
	 * Both filled once in onCreate from DeviceUtils: the app version and the device IMEI.
	 */
	public static String appversion;
	public static String appcode;

	/** 旧版请求的公共参数、全局Context和请求队列 */
	public static String platform = "android";
	public static String jailbreak = "0";
	public static Context context;
	public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        //判断是否是主进程
        if (isMainProcess()) {
            // Registered only in the main process; the callback shows each push notification as
            // delivered.
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    xGNotifaction.doNotify();
                }
            });
        }
        super.onCreate();
        
        // The cache is opened before the instance is published, so code reaching application.cache
        // never sees a null store.
        cache = ADSCache.get(this);
        
        application = this;
        context = this;
        requestQueue = VolleyQueue.getInstance(this);
        
        initImageLoader(getApplicationContext());        
        
    	appversion=DeviceUtils.getInstance(this).getVersion();

    	appcode=DeviceUtils.getInstance(this).getIMEI();
    	
    }

    /**
     * 是否是主进程

     * @return

     */

    public boolean isMainProcess() {

        // Looks for the running process with this pid whose name equals the package name, which is
        // the name of the default process; any other process of the app, or no match, gives false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = getPackageName();

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {

            if (info.pid == myPid && mainProcessName.equals(info.processName)) {

                return true;

            }

        }

        return false;

    }
	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(Context context){
		// Loads at two below normal thread priority, keeps one size per image in memory, names
		// disk files by MD5 of the URI, and serves the most recently queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs() // Remove for release app
		.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * 设置显示图片类型
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions(int emptyForUri, int errorOnUri){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// -1 means no placeholder. Example: (-1, R.drawable.x) shows nothing while loading but x
		// for an empty URI or a failed load; images are cached in memory and on disk as RGB_565,
		// two bytes per pixel.
		if (emptyForUri != -1) {
			builder.showStubImage(emptyForUri);
		}
		if (errorOnUri != -1) {
			builder.showImageForEmptyUri(errorOnUri).showImageOnFail(errorOnUri);
		}
        builder.cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
	}

	/**
	 * 清除缓存文件
	 */
	public static void clearImageCache(){
		// Clears both the memory and the disk cache.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
	}
	/**
	 * 获取用户信息
	 * @param key
	 * @return
	 */
    public String getLoginUserInfo(UserInfo key){
    	// Stays null when the switch falls through; EWashActivity treats a null PHONE_NO as logged
    	// out.
    	String str = null;
    	switch(key){
    	case ID:
    		str = cache.getAsString("prironia_cacheUserId");
    		break;
    	case PHONE_NO:
    		str = cache.getAsString("prironia_cachePhoneNo");
    		break;
    	case USERNAME:
    		str = cache.getAsString("prironia_cacheUsername");
    		break;
    	case SEX:
    		str = cache.getAsString("prironia_cacheSex");
    		break;
    	case SCORE:
    		str = cache.getAsString("prironia_cacheScore");
    		break;
    	case CARWASH_AREA:
    		str = cache.getAsString("prironia_cacheCarwashArea");
    		break;
    	case CARWASH_STAR:
    		str = cache.getAsString("prironia_cacheCarwashStar");
    		break;
    	case CITY:
    		str = cache.getAsString("prironia_cacheCity");
    		break;
    	case SESSIONID:
    		str = cache.getAsString("prironia_Sessionid");
    		break;
    	case LAT:
    		str = cache.getAsString("prironia_lat");
    		break;
    	case LNG:
    		str = cache.getAsString("prironia_lng");
    		break;
    	default:
    		break;
    	}
    	return str;
    }
    
    /**
     * 清除Cache
     */
    public void clearCaches(){
    	// The city is read before clear and written back, so it is the only value that survives.
    	String city = cache.getAsString("prironia_cacheCity");
    	cache.clear();
    	cache.put("prironia_cacheCity", city);
    }
    
    /**
     * Writes the same key getLoginUserInfo reads for SCORE.
     */
    public void updateScore(String score){
    	cache.put("prironia_cacheScore", score);
    }
    
    
	/**
	 * Each constant selects one cache key in getLoginUserInfo.
	 */
	public enum UserInfo { 
		ID,
		PHONE_NO,
		USERNAME,
		SEX,
		SCORE,
		CARWASH_AREA,
		CARWASH_STAR,
		CITY,
		SESSIONID,
		LAT,
		LNG
	}
    
	
    /*****************************************************************************************计算缓存大小*******************************************************************/
    /**
     * 获取内存使用大小
     * 
     * @return
     */
    public static long getCacheSize() {
        // Sums rowBytes times height over the bitmaps in the memory cache only, leaving disk files
        // out; a 100×100 RGB_565 bitmap adds 200 × 100 = 20000 bytes.
        long totalSize = 0;
        MemoryCacheAware<String, Bitmap> imageMemoryCache = imageLoader.getMemoryCache();
        for (Iterator<String> iterator = imageMemoryCache.keys().iterator(); iterator.hasNext();) {
            Bitmap bitmap = imageMemoryCache.get(iterator.next());
            int size = bitmap.getRowBytes() * bitmap.getHeight() ;
            totalSize = totalSize + size;
        }
        return totalSize;
    }
}
