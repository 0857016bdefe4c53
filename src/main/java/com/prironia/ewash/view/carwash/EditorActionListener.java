/*
 * Passes the whole text of a field to a callback after every edit, leaving the two earlier hooks
 * empty. Each keystroke, paste or programmatic setText on the field causes one notifyScore call
 * with the full current text, not just the change.
 */
package com.prironia.ewash.view.carwash;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入积分变化监听，输入完成后通知当前文本
 */
public class EditorActionListener implements TextWatcher {

	/**
	 * 接收输入变化的回调
	 */
	public interface NotifyTextChange {
		void notifyScore(String score);
	}

	private NotifyTextChange notifyTextChange;

	public EditorActionListener(NotifyTextChange notifyTextChange) {
		this.notifyTextChange = notifyTextChange;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The Editable is turned into a String, so the callback gets a snapshot that later edits
		// don't change.
		notifyTextChange.notifyScore(s.toString());
	}
}
