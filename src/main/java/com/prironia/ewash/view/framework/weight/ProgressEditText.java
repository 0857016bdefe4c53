/*
 * Provides a search box: an EditText with a search icon, followed by a small spinner and a clear
 * button that share the space on the right. Typing shows the clear button and restarts a
 * two-second Timer. When the Timer fires, or when the search key is pressed, request swaps the
 * clear button for the spinner and calls the listener's NetRequest. The caller must call
 * notifyDataFinish when results arrive so the views swap back, and must register the listener
 * before any text changes. Clearing the text calls editClear and hides both side views.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prironia.ewash.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ProgressEditText extends LinearLayout implements TextWatcher,OnEditorActionListener{

	/**
	 * Page values stay at 1 and 10 and are passed unchanged with every request.
	 */
	private int PageNum = 1;
	private int PageSize = 10;
	private EditText editText;
	private ProgressBar progressBar;
	private LinearLayout imageLinear;
	/**
	 * Holds the Timer for the most recent keystroke so the next keystroke can cancel it.
	 */
	private Timer timer = null;
	private IProgressEditRequest iProgressEditRequest;

	private final int REQUEST = 1;
	private final int NOTIFY = 2;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST:
				setProgressVisible(editText.getText().length() > 0 ? true : false);
				break;
			case NOTIFY:
				setImageVisible(editText.getText().length() > 0 ? true : false);
				break;
			default:
				break;
			}
		}
	};


	public ProgressEditText(Context context) {
		super(context);
	}

	public ProgressEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Only this constructor builds the child views, and it is the one used when inflating from
		// XML.
		initialized(context);
	}

	public ProgressEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProgressListener(IProgressEditRequest iProgressEditRequest){
		this.iProgressEditRequest = iProgressEditRequest;
	}

	private void initialized(Context context){
		this.editText = new EditText(context);
		editText.setBackgroundDrawable(null);
		// With one side view visible the weights are 10 to 1, so the field takes ten elevenths of
		// the width; with both side views gone it takes all of it.
		LayoutParams editParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 10);
		editParams.gravity = Gravity.CENTER_VERTICAL;
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setTextSize(14);
		editText.setLayoutParams(editParams);
		editText.setPadding(0, 2, 0, 0);
		editText.setFocusable(true);																												// 可获取焦点
		editText.setFocusableInTouchMode(true);																											// 可点击
		editText.requestFocus();																														// 请求焦点
		editText.setSingleLine();																														// 单行
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);																						// 输入键类型
		editText.requestFocusFromTouch();																											// 请求焦点
		Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		editText.setCompoundDrawablePadding(10);
		editText.setCompoundDrawables(drawable, null, null, null);
		editText.setOnEditorActionListener(this);																								// 编辑框的键盘监听
		editText.addTextChangedListener(this);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		layoutParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(layoutParams);
		progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		progressBar.setPadding(0, 0, 0, 0);
		progressBar.setVisibility(View.GONE);
		imageLinear = new LinearLayout(context);
		imageLinear.setLayoutParams(layoutParams);
		imageLinear.setPadding(0, 0, 0, 0);
		imageLinear.setVisibility(View.GONE);
		imageLinear.setOnClickListener(new OnImageClickListener());
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageParams);
		imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progress_edit_clear_icon));
		imageView.setPadding(0, 0, 0, 0);
		imageLinear.addView(imageView);
		addView(editText);
		addView(progressBar);
		addView(imageLinear);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.length() > 0){
			setImageVisible(s.length() > 0 ? true : false);
			// 输入停止2秒后发起请求
			if(timer != null){
				timer.cancel();
			}
			final Timer current = new Timer();
			timer = current;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							request();
						}
					});
					// The Timer cancels itself after its single run so its thread can end.
					current.cancel();
				}
			}, 2000);
		} else {
			// Reached whenever the text becomes empty, including after the clear button sets it to
			// "", so the listener must already be set.
			iProgressEditRequest.editClear();
			imageLinear.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the UI thread, posted by the Timer from onTextChanged or from the search key.
	 */
	private void request(){
		handler.obtainMessage(REQUEST).sendToTarget();
		iProgressEditRequest.NetRequest(editText.getText().toString(), PageNum, PageSize);
	}

	public void notifyDataFinish(){
		// Called by the owner when a request's results are in. With text present, the NOTIFY
		// message shows the clear button and hides the spinner; otherwise both are hidden at once.
		if(editText.getText().length() > 0){
			handler.obtainMessage(NOTIFY).sendToTarget();
		} else {
			imageLinear.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void setProgressVisible(boolean visible){
		// Swaps only when one of the two side views is already showing. After the text is cleared
		// and both are hidden, a late REQUEST therefore leaves both hidden instead of bringing one
		// back.
		if(progressBar.getVisibility() == View.VISIBLE || imageLinear.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
			imageLinear.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	protected void setImageVisible(boolean visible){
		imageLinear.setVisibility(visible ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	private class OnImageClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			editText.setText("");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The search key sends a request at once instead of waiting for the Timer, and returning
		// true consumes the action.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			request();
			return true;
		}
		return false;
	}

	public interface IProgressEditRequest {

		public void NetRequest(String text, int pageNum, int pageSize);

		public void editClear();
	}

}
