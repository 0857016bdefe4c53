/*
 * Callback with one no-argument method for signalling that an animation ended.
 */
package com.prironia.ewash.view.userCenter.coustomView.circularButton;

interface OnAnimationEndListener {
	public void onAnimationEnd();
}
