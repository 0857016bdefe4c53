package com.ixrivia.developer.ui.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 心跳动画
 *
 * One beat: the view swells from its bottom centre and shrinks back.
 */
public class HeartbeatAnimation {

	private static HeartbeatAnimation instance;

	public static HeartbeatAnimation getInstance() {
		if (instance == null) {
			instance = new HeartbeatAnimation();
		}
		return instance;
	}

	private HeartbeatAnimation() {
	}

	public void playHeartbeatAnimation(View view) {
		ScaleAnimation beat = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		beat.setDuration(200);
		beat.setRepeatCount(1);
		beat.setRepeatMode(Animation.REVERSE);
		beat.setInterpolator(new AccelerateDecelerateInterpolator());
		view.startAnimation(beat);
	}
}
