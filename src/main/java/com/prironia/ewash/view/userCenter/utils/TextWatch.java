/*
 * Limits an EditText's content by a weighted length. After each edit it measures the text, and
 * once that length reaches the limit it shows an optional toast and removes a character.
 */
package com.prironia.ewash.view.userCenter.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class TextWatch implements TextWatcher {

	private CharSequence tem;
	private EditText et;
	private int editStart;
	private int editEnd;
	private int count;
	private Context context;
	private String toastContent;
	
	public TextWatch(EditText et,int count,Context context,String toastContent) {
		this.et = et;
		this.count = count;
		this.context = context;
		this.toastContent = toastContent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the latest text so that afterTextChanged can measure it.
		tem = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (et != null) {
			editStart = et.getSelectionStart();
			editEnd = et.getSelectionEnd();
			// Trims once the weighted length reaches count, not only when it exceeds it. With
			// count 2, "中" weighs 1 and stays, but "中a" weighs 1.5, rounds to 2 and is trimmed.
			if (calculateLength(tem.toString()) >= count) {
				if (toastContent != null) {
					Toast.makeText(context, toastContent, Toast.LENGTH_LONG).show();
				}
				// Drops the character before the cursor; the edit fires this watcher
				// again, so it trims until under the limit.
				int end = editStart > 0 ? editStart : s.length();
				s.delete(end - 1, end);
			}
			Log.e("contentEt.length()", et.length() + "");
		}
	}
	
	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对多媒体信息的字符计算
	 * 
	 * @param c
	 * @return
	 */
	private  long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Chars 1 through 126 weigh half; every other char, including 0 and 127, weighs one.
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Math.round rounds halves up, so three ASCII letters (1.5) count as 2.
		return Math.round(len);
	}

}
