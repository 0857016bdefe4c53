/*
 * Shows one reusable popup below a given view and hides it three seconds later. The popup is built
 * once in the constructor. Each show cancels the previous timer, so showing it again within three
 * seconds restarts the countdown. The timer thread does not touch the window; it posts a message
 * to a handler that dismisses it on the handler's thread.
 */
package com.prironia.ewash.view.user.info.address;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.prironia.ewash.R;

import java.util.Timer;
import java.util.TimerTask;

public class DistanceMessage {

    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    private Timer timer;

    public DistanceMessage(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        onCreate();
    }

    public void onCreate() {
        View popupView = inflater.inflate(R.layout.address_distance, null);
        // Full width, content height, and not focusable, so the screen below keeps input focus.
        popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击窗口外边窗口不消失
        popupWindow.setOutsideTouchable(false);
        //不获取焦点
        popupWindow.setFocusable(false);

        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.DistanceAnimtion);
    }

    public void show(View view) {
        // 在控件下方显示
        popupWindow.showAsDropDown(view);

        // Cancelling the old timer ensures only the most recent show schedules a dismissal.
        if(timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        //3秒后自动关闭
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Checked on the timer thread; if the popup is already closed, no message is sent.
                if(popupWindow.isShowing()) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }, 3000);
    }

    /**
     * Bound to the looper of the thread that constructs this object, which is where dismiss runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    /**
     * Also cancels and clears the timer, so a manual dismiss stops the pending auto-close.
     */
    public void dismiss() {
        popupWindow.dismiss();
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
