/*
 * Shows a popup below an anchor view and dismisses it automatically three seconds later. A Timer
 * counts down on a background thread, and a Handler moves the dismissal back to the thread that
 * built this object. Showing again cancels the previous timer, so the countdown restarts.
 */
package com.prironia.ewash.view.userCenter.view.user.car;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class DistanceMessage {
	
	private Timer timer;
	private LayoutInflater inflater ;
	/**
	 * Not focusable and not touchable outside, so touches outside the popup reach the window
	 * beneath it.
	 */
	private PopupWindow popupWindow;

	public DistanceMessage(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onCreate();
	}
	
	@SuppressWarnings("deprecation")
	public void onCreate() {
		View view = inflater.inflate(R.layout.address_distance, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.DistanceAnimtion);
	}
	
	public void show(View v) {
		popupWindow.showAsDropDown(v);
		// A repeat show cancels the pending timer, so only the latest 3000 ms countdown dismisses
		// the popup.
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run off the UI thread, so the dismissal is posted as a message
				// instead of calling dismiss here.
				if(popupWindow.isShowing())
				handler.obtainMessage().sendToTarget();
			}
		}, 3000);
	}
	
	/**
	 * Created during field initialization, before the constructor body runs, so it is bound to the
	 * constructing thread's Looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismiss();
		};
	};
	
	
	public void dismiss() {
		popupWindow.dismiss();
		// Cancelling and clearing the timer keeps a pending task from firing after a manual
		// dismiss.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
}
