/*
 * A booking wait screen: it shows a map and a countdown and then overlays BespeakReWaitView. A
 * background thread posts a message once per second while waitTime is zero or more. The handler
 * updates the label, decrements waitTime and shows the overlay when it reaches zero. The overlay's
 * re-book button resets waitTime to 30, which restarts the ticks because the thread keeps looping;
 * the map view is kept in step with the fragment lifecycle.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

/**
 * 预约等待页面
 */
public class BespeakWaitView extends BaseFragment implements View.OnClickListener, Runnable {

    //中部
    private TextView bespeak_wait_time;//等待时间
    /**
     * MapView needs the fragment's lifecycle calls forwarded to it by hand, as done in findViews
     * and the lifecycle methods below.
     */
    private MapView bespeak_wait_map;//地图展示
    private BespeakReWaitView bespeak_wait_dialog;//覆盖的对话框
    /**
     * Kept from onCreate because the map is created later, in findViews.
     */
    private Bundle savedInstanceState;

    @Override
    protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
        // The cancel button gets the click listener passed in by the caller.
        headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_bespeak, R.string.cancel,clickListener);
    }

    //倒计时
    private volatile int waitTime = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bespeak_wait, null);
        findViews(rootView);
        initialized();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for bespeak_wait_map.onCreate.
        this.savedInstanceState = savedInstanceState;
    }

    protected void findViews(View rootView) {
        bespeak_wait_time = (TextView) rootView.findViewById(R.id.bespeak_wait_time);
        bespeak_wait_map = (MapView) rootView.findViewById(R.id.bespeak_wait_map);
        bespeak_wait_map.onCreate(savedInstanceState);

        // The overlay is looked up through fragmentManager, not a child manager, so onDestroyView
        // removes it explicitly.
        bespeak_wait_dialog = (BespeakReWaitView) fragmentManager.findFragmentById(R.id.bespeak_wait_dialog);
        // Starting the countdown here ties it to view creation, and onDestroyView stops it.
        bespeak_wait_dialog.setOnclickListener(this);
        //启动倒计时线程
        thread = new Thread(this);
        thread.start();
    }


    /**
     * 隐藏
     */
    private void hide() {
        // commitAllowingStateLoss lets the handler show or hide the overlay even after the state
        // has been saved.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.menu_in, R.anim.menu_out)
                .hide(bespeak_wait_dialog).commitAllowingStateLoss();
    }

    /**
     * 显示
     */
    private void show() {
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.menu_in, R.anim.menu_out)
                .show(bespeak_wait_dialog).commitAllowingStateLoss();
    }

    protected void initialized() {
        //默认隐藏Dialog
        hide();
    }

    @Override
    public void onClick(View view) {
        // Either button closes the overlay; continue-waiting leaves waitTime below zero, so no
        // further ticks are posted.
        hide();
        switch (view.getId()) {
            case R.id.bespeak_rewait_recommit:
                //重新预约,预约服务刷新
                Toast.makeText(ewashActivity, "bespeak_rewait_recommit", Toast.LENGTH_LONG).show();
                waitTime = 30;
                break;
            default:
                break;
        }
    }

    //处理倒计时
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bespeak_wait_time.setText(waitTime + "");
            waitTime--;
            // Starting from 10, the label shows 10 down to 1 and then the overlay appears. One
            // more tick shows 0 and leaves waitTime at -1.
            if (waitTime == 0) show();
        }
    };

    Thread thread;

    @Override
    public void run() {
        // Interruption from onDestroyView is the only way out of this loop.
        while (true) {
            if (waitTime >= 0) {
                handler.obtainMessage().sendToTarget();
            }
            //休眠一秒
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bespeak_wait_map.onResume();
    }

    @Override
    public void onPause() {
        bespeak_wait_map.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the thread and drops queued messages so the handler never touches views after they
        // are destroyed.
        thread.interrupt();
        handler.removeCallbacksAndMessages(null);
        bespeak_wait_map.onDestroy();
        super.onDestroyView();
        if (bespeak_wait_dialog != null)
            getFragmentManager().beginTransaction().remove(bespeak_wait_dialog).commitAllowingStateLoss();
    }
}
