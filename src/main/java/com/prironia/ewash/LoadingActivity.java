/*
 * Shows the start screen: on the first launch a pager of three intro images whose last page, when
 * tapped, records in the "loading" preferences that the intro was seen and opens the home action;
 * on later launches a single background image. In both cases onCreate registers for push and
 * schedules a one-shot Timer task 500 ms later, which posts a message to the Handler. The Handler
 * starts one city lookup with this activity as listener, creates the update folder and cancels the
 * timer. The result arrives in notify, which caches the city under prironia_cacheCity and, only
 * when isLoading is set, moves on to home.
 */
package com.prironia.ewash;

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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.prironia.ewash.view.advert.AdvertPagersAdapter;
import com.prironia.ewash.view.options.map.LbsLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LoadingActivity，分为初次进入加载界面和初次进入启动界面
 *
 */
public class LoadingActivity extends Activity implements LbsLocation.NotifyLocation {

    /**
     * 定义application类
     */
    private EWashApplication application;

    /**
     * 广告页的图片
     */
    List<ImageView> advertImages = new ArrayList<ImageView>();

    /**
     * 启动界面的pager
     */
    private ViewPager pager;

    /**
     * 启动页面loading保存信息的记录
     */
    public SharedPreferences loadingSP;

    /**
     * 是否启动加载界面
     */
    public boolean isLoading;

    /**
     * 定时器任务，用于实现加载等待
     */
    TimerTask task = new TimerTask() {
        // Runs on the Timer's background thread, so it only posts an empty message; the Handler
        // carries the work onto the thread it was created on.
        @Override
        public void run() {
            //发送信息给handler
            handler.obtainMessage().sendToTarget();
        }
    };

    /**
     * handler处理回调事件
     */
    Handler handler = new Handler() {
        // Handles one message, since the task is scheduled once; because this activity is passed
        // as both context and listener, the lookup's answer comes back through notify.
        @Override
        public void handleMessage(Message msg) {
            //初始化定位
            LbsLocation lbsLocation = new LbsLocation();
            //并定位1次
            lbsLocation.onCreate(LoadingActivity.this, LoadingActivity.this, LbsLocation.LocalType.CITY);

            //创建更新文件目录
            createUpdateFile();

            // 取消定时器
            timer.cancel();
        }
    };

    /**
     * 定时器
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //推送注册
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess.");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail."
                        + " errCode:" + errCode + ",msg:" + msg);
            }
        });

        //初始化SharedPreferences，
        // 第一个参数是配置文件的名字，
        //第二个参数表示是配置文件的权限，MODE_PRIVATE，私有的
        loadingSP = getSharedPreferences("loading", MODE_PRIVATE);
        // The cast needs the manifest's application class to be EWashApplication; notify later
        // writes into its cache.
        application = (EWashApplication) getApplication();
        setContentView(R.layout.loading_activity);
        // pager must be found before initImages runs, because initImages binds the adapter to it.
        pager = (ViewPager) findViewById(R.id.loading_viewpager);

        /**
         * 判断是否进入过主页面,通过判断本地的配置文件，
         * 如果不存在则是第一次进入主页面！
         */
        if (loadingSP.contains("isloading")) {
            //将数据设置到主页面，并设置btn的事件为空
            int iamges[] = {R.drawable.loading_bg};
            // With false no image gets a click listener, so this path can leave the screen only
            // through notify, which is why isLoading becomes true.
            initImages(iamges, false);
            isLoading = true;
        } else {
            //设置加载界面的pager所使用的3张图片————这三张是只第一次启动后的3张图！
            initImages(new int[]{R.drawable.advert_image1, R.drawable.advert_image2,
                    R.drawable.advert_image3}, true);
            // With isLoading false, notify only caches the city; the user moves on by tapping the
            // last intro image.
            isLoading = false;
        }
        //通过定时器，延迟0.5秒后开始定位
        timer = new Timer();
        // Fires once after 500 ms; the Handler cancels the timer after handling the message.
        timer.schedule(task, 500);
    }

    /**
     * 初始化view的广告页的图片信息
     *
     * @param images 图片数组
     * @param isLoad 最后一张图片是否可点击
     */
    private void initImages(int[] images, boolean isLoad) {
        //遍历images数组，初始化
        for (int i = 0; i < images.length; i++) {
            //创建一个新的ImageView对象
            ImageView imageView = new ImageView(this);
            //设置ImageView的布局参数
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            // The drawable is set as the background, so it is stretched to the view's full-parent
            // bounds.
            imageView.setBackgroundDrawable(getResources().getDrawable(
                    images[i]));
            //如果是最后一张图片添加点击事件
            if (i == images.length - 1 && isLoad) {
                // With one image and isLoad false, i == length - 1 is true but the && keeps the
                // listener off; only the last first-run image gets one.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当触发事件后，设置config，代表已经启动过！
                        loadingSP.edit()
                                .putString("isloading", "loading")
                                .commit();
                        //触发后，跳转到主页面
                        Intent intent = new Intent("prironia.ewash.action.HOME");
                        startActivity(intent);
                        // finish removes the start screen so going back does not return to it.
                        finish();
                    }
                });
            }
            //加入到list中
            advertImages.add(imageView);
        }

        //为pager绑定适配器！
        pager.setAdapter(new AdvertPagersAdapter(advertImages));
    }

    @Override
    public void notify(String city) {
        // The literal failure text selects the default-city string resource; any other value is
        // stored as the city name. city must not be null, since equals is called on it.
        if (city.equals("定位失败")) {
            application.cache.put("prironia_cacheCity", getResources().getString(R.string.defalut_city));
        } else {
            application.cache.put("prironia_cacheCity", city);
        }
        // Only the returning-user path navigates from here; first-run users stay on the intro
        // pager.
        if (isLoading) {
            Intent intent = new Intent("prironia.ewash.action.HOME");
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void notifyLocation(String desc, String lng, String lat) {
    }


    private void createUpdateFile() {
        // Builds <external storage root>/EWash/update; mkdirs also creates the EWash parent if it
        // is absent.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/EWash/update";
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void notifyLocation(String address, String description, String lng, String lat) {
    }
}
