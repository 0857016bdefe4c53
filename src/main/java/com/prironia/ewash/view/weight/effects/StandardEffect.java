/*
 * A JazzyEffect whose two callbacks do nothing, so items keep their normal look and no animation
 * settings are applied.
 */
package com.prironia.ewash.view.weight.effects;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.prironia.ewash.view.weight.jazzylistview.JazzyEffect;

public class StandardEffect implements JazzyEffect {

	@Override
	public void initView(View item, int position, int scrollDirection) {
		
	}

	@Override
	public void setupAnimation(View item, int position, int scrollDirection,
			ViewPropertyAnimator animator) {
		
	}
	
}
