/*
 * Drives an on-screen keyboard that edits one EditText. Key presses from a KeyboardView insert or
 * delete at the cursor, and five extra TextViews append fixed characters. Showing and hiding
 * switch the KeyboardView and its LinearLayout container together. The constructor looks up every
 * view in rootView, so that layout must contain keyboard_view, ll and the five character views.
 */
package com.prironia.ewash.view.userCenter.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

/**
 * 自定义键盘
 */
public class CustomKeyboard implements View.OnClickListener {

	private KeyboardView keyboardView;
	private Keyboard keyboard;
	private EditText editText;
	private static final String TAG = CustomKeyboard.class.getSimpleName();

	// 省份
	private TextView gang, ao, xue, jing, ling;

	private LinearLayout linearLayout;
	
	public CustomKeyboard(Activity act, View rootView, EditText editText) {
		this.editText = editText;

		this.keyboard = new Keyboard(act, R.xml.qwerty);
		this.keyboardView = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
		this.linearLayout = (LinearLayout) rootView.findViewById(R.id.ll);
		
		// 省份
		gang = (TextView) rootView.findViewById(R.id.gang);
		ao = (TextView) rootView.findViewById(R.id.ao);
		xue = (TextView) rootView.findViewById(R.id.xue);
		jing = (TextView) rootView.findViewById(R.id.jing);
		ling = (TextView) rootView.findViewById(R.id.ling);

		// Must run after the five TextViews are looked up above, because it registers this object
		// as the click listener on each of them.
		this.setupListener();

		this.keyboardView.setKeyboard(keyboard);
		this.keyboardView.setEnabled(true);
		this.keyboardView.setPreviewEnabled(false); // 不预览点击的按键

		// 绑定OnKeyboardActionListener实例到KeyboardView来监听键盘事件
		this.keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * 初始化控制
	 */
	private void setupListener() {
		// 省份
		this.gang.setOnClickListener(this);
		this.ao.setOnClickListener(this);
		this.xue.setOnClickListener(this);
		this.jing.setOnClickListener(this);
		this.ling.setOnClickListener(this);
	}

	// 省份
	@Override
	public void onClick(View v) {
		Log.e(TAG, "Text string:" + editText.getText().toString());
		switch (v.getId()) {
		case R.id.gang:
			// Appends to the end of the text wherever the cursor is, unlike onKey, which inserts
			// at the cursor.
			this.editText.getText().append("港");
			break;
		case R.id.ao:
			this.editText.getText().append("澳");
			break;
		case R.id.xue:
			this.editText.getText().append("学");
			break;
		case R.id.jing:
			this.editText.getText().append("警");
			break;
		case R.id.ling:
			this.editText.getText().append("领");
			break;
		default:
			break;
		}
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		int visibility = keyboardView.getVisibility();
		// Both GONE and INVISIBLE count as hidden, so showing works whichever state the layout
		// starts in.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			// Hiding uses INVISIBLE, so the keyboard keeps its layout space instead of collapsing.
			keyboardView.setVisibility(View.INVISIBLE);
			linearLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * constructor registers it.
	 */
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		public void swipeUp() {

		}

		public void swipeRight() {

		}

		public void swipeLeft() {

		}

		public void swipeDown() {

		}

		public void onText(CharSequence text) {

		}

		public void onRelease(int primaryCode) {

		}

		public void onPress(int primaryCode) {

		}

		/**
		 * 键盘点击事件
		 */
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			int start = editText.getSelectionStart();
			// 完成隐藏键盘
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						// Removes the single character before the cursor: for example, text "AB"
						// with the cursor at 1 becomes "B". Nothing is removed at position 0.
						editable.delete(start - 1, start);
					}
				}
			} else {
				// Any other key code is taken as a character code and inserted at the cursor.
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

}
