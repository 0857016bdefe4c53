/*
 * Startup screen that shows either a one-time advert carousel or a plain background, looks up the
 * current city, and then opens the home screen. On create it registers for push, picks the images
 * by whether the "isloading" preference key exists, and schedules a single timer task 500 ms
 * later. That task posts to the handler, which starts a city lookup, creates the update directory
 * and cancels the timer. The lookup callbacks store a city name in the application cache and leave
 * for home only on the short path. On the first run, leaving waits for a click on the last advert
 * image, which also writes the key.
 */
package com.prironia.ewash.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.view.advert.AdvertPagersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：广告处理及定位当前城市
 */
public class LoadingActivity extends Activity {
    private static final String TAG = LoadingActivity.class.getSimpleName();
    private EWashApplication application;
    public SharedPreferences loadingSP;// 存取是否是第一次进入应用程序，再见广告页面

    /**
     * True when the preference key already exists. Only then do the location callbacks navigate
     * home, so on the first run the adverts stay up until the user taps.
     */
    public boolean isLoading;
    private ViewPager pager;
    List<ImageView> advertImages = new ArrayList<ImageView>();
    private Timer timer;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's background thread, so it only posts an empty message; the
            // handler, created with the activity on the main thread, does the work there.
            handler.obtainMessage().sendToTarget();
        }
    };
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
            LbsLocation lbsLocation = new LbsLocation();
            lbsLocation.onCreate(LoadingActivity.this, new LbsLocation.NotifyLocation() {
                @Override
                public void notifyLocation(String desc, String lng, String lat) {
                    // Caches the reported description as the city for later screens before
                    // possibly leaving.
                    application.cache.put("prironia_cacheCity", desc);
                    if (isLoading) {
                        toIntent();
                    }
                }

                @Override
                public void notify(String local) {
                    // This callback stores the default city string resource rather than any
                    // reported value.
                    application.cache.put("prironia_cacheCity", getResources().getString(R.string.defalut_city));
                    if (isLoading) {
                        toIntent();
                    }
                }
            }, LbsLocation.LocalType.CITY);
            createUpdateFile();
            // The task is scheduled once, so cancelling here just ends the timer thread.
            timer.cancel();
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPush();
		loadingSP = getSharedPreferences("loading", MODE_PRIVATE);
		application = (EWashApplication) this.getApplication();
		setContentView(R.layout.loading_activity);
		pager = (ViewPager) findViewById(R.id.loading_viewpager);
        if (loadingSP.contains("isloading")) {
        	int[] images = {R.drawable.loading_bg};
            initImages(images, false);
            isLoading = true;
        }else{
        	int[] images = {R.drawable.advert_image1, R.drawable.advert_image2, R.drawable.advert_image3};
        	initImages(images, true);
        	isLoading = false;
        }
		timer = new Timer();
        timer.schedule(task, 500);
    }
	
	/**
	 * 信鸽初始化 
	 * 	
	 */
	private void initPush(){
		XGPushConfig.enableDebug(this.getApplicationContext(), false);
		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback(){
			@Override
			public void onSuccess(Object data, int flag) {
				Log.e(TAG, "register push success.");				
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.e(TAG, "register push fail. errCode:" + errCode + ",msg:" + msg);
			}
		});		
	}
	
    /**
	 * 加载广告图片
	 * @param images 文件从id
	 */
	private void initImages(int[] images, boolean isClick){
		for (int i = 0; i<images.length;i++) {
        	ImageView imageView = new ImageView(this);
        	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	imageView.setLayoutParams(layoutParams);
        	imageView.setBackgroundDrawable(getResources().getDrawable(images[i]));
        	// Only the last image, and only in advert mode, gets a listener, so the user must
        	// swipe to the end before leaving.
        	if (i == images.length -1 && isClick) {
        		imageView.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				// commit writes the key synchronously. Only its presence is checked, so on
        				// the next launch onCreate takes the single-image path.
        				loadingSP.edit().putString("isloading", "loading").commit();
        				toIntent();
        			}
        		});
			}
        	advertImages.add(imageView);
        }
        pager.setAdapter(new AdvertPagersAdapter(advertImages));
	}

    /**
	 * 创建下载App文件目录
	 */
	private void createUpdateFile(){
		String filepath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/EWash/update";
		File file = new File(filepath);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * 进入首页
	 */
	private void toIntent(){
		Intent intent = new Intent("prironia.ewash.action.HOME");
        startActivity(intent);
        this.finish();
	}
}
