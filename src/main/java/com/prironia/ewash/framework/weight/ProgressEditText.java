/*
 * Builds a search box as a horizontal row: an EditText with a search icon, a small progress
 * spinner and a clear button. The edit field's text drives both the caller's IProgressEditRequest
 * callbacks and a HistoryRecord panel. Typing shows the clear button and reports each non-blank
 * text, while clearing hides both side views and calls editClear. The keyboard search action can
 * save the text to history, then posts a REQUEST message that swaps the clear button for the
 * spinner and asks the listener to load page 1. The caller ends the cycle with notifyDataFinish,
 * which posts NOTIFY to bring the clear button back.
 */
package com.prironia.ewash.framework.weight;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.carwash.inter.HistoryRecord;

import java.util.Timer;

@SuppressLint("NewApi")
public class ProgressEditText extends LinearLayout implements TextWatcher,
        TextView.OnEditorActionListener {
    /**
     * Spinner and clear-button container share one LayoutParams instance with weight 1, and every
     * visibility change in this class leaves at most one of them visible.
     */
    private ProgressBar progressBar;
    private LinearLayout imageLinear;
    private IProgressEditRequest iProgressEditRequest;
    private boolean isUseSave;
    /**
     * Must be set through SetSearchSavaHistoryRecord before any text change, because
     * afterTextChanged calls showView or hide on it each time the text changes.
     */
    private HistoryRecord saveHistoryRecord;
    private EditText editText;
    /**
     * Only read in this class, so every NetRequest goes out with page 1 and size 10.
     */
    private int PageNum = 1;
    private int PageSize = 10;
    private Timer timer = null;

    private final int REQUEST = 1;
    private final int NOTIFY = 2;

    public ProgressEditText(Context context) {
        super(context);
    }

    /**
     * Used for XML inflation: passes editTextStyle as the default style attribute, lays children
     * out in a vertically centred horizontal row, and then builds them.
     */
    public ProgressEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        initialized(context);
    }

    public ProgressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 对外部提供方法设置监听，实现此接口，处理事件
     */
    public void setProgressListener(IProgressEditRequest listener) {
        this.iProgressEditRequest = listener;
    }

    /**
     * Adds the children in the order edit, spinner, clear container. With width 0 and weights 10
     * and 1, and GONE children taking no space, a visible side view leaves the edit field 10/11 of
     * the row width.
     */
    private void initialized(Context context) {
        editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 10f);
        editParams.gravity = Gravity.CENTER_VERTICAL;
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(14);
        editText.setLayoutParams(editParams);
        editText.setPadding(0, 2, 0, 0);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus(); // 设置焦点
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Action code 3 is the same value onEditorAction tests for, so the keyboard action key
        // starts the search.
        editText.setImeOptions(3);
        editText.requestFocusFromTouch();

		Drawable leftDrawable = context.getResources().getDrawable(R.drawable.search_icon);
		// Needed because setCompoundDrawables draws with the drawable's current bounds; without
		// them the icon has zero size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());// 必要的步骤
		editText.setCompoundDrawablePadding(10);
		editText.setCompoundDrawables(leftDrawable, null, null, null);

        // 事件监听
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        // 缓冲进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setVisibility(View.GONE);

        // 清空button
        imageLinear = new LinearLayout(context);
        // Reuses the spinner's LayoutParams object, so both side views share the same weight and
        // gravity.
        imageLinear.setLayoutParams(layoutParams);
        imageLinear.setPadding(0, 0, 0, 0);
        imageLinear.setVisibility(View.GONE);
        imageLinear.setOnClickListener(new OnImageClickListener());

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.progress_edit_clear_icon));
        imageView.setPadding(0, 0, 0, 0);

        imageLinear.addView(imageView);

        this.addView(editText);
        this.addView(progressBar);
        this.addView(imageLinear);
    }

    /**
     * 处理回调操作
     */
    public void afterTextChanged(Editable editable) {
        String searchContent = editText.getText().toString();

        if (searchContent == null || ("").equals(searchContent.trim())) {
            saveHistoryRecord.showView();
        } else {
            saveHistoryRecord.hide();
            iProgressEditRequest.textAfterChangedRequest(searchContent);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int beforecount) {

    }

    /**
     * Here the raw length decides, not the trimmed text: any character shows the clear button and
     * hides the spinner, and empty text calls editClear and hides both side views.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            setImageVisible(s.length() > 0);
        } else {
            iProgressEditRequest.editClear();
            imageLinear.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 请求操作方法
     */
    private void request() {
        mHandler.obtainMessage(REQUEST).sendToTarget();
        iProgressEditRequest.NetRequest(editText.getText().toString(), PageNum,
                PageSize);
    }

    /**
     * Works like request but searches the given string without changing the edit text or saving it
     * to history.
     */
    public void requestByHistoryItem(final String HistoryData) {
        mHandler.obtainMessage(REQUEST).sendToTarget();
        iProgressEditRequest.NetRequest(HistoryData, PageNum,
                PageSize);
    }

    private class OnImageClickListener implements OnClickListener {
        public void onClick(View v) {

            // Setting empty text runs onTextChanged and afterTextChanged, which hide the side
            // views, call editClear and show the history panel.
            editText.setText("");
        }


    }

    /**
     * With text present, the clear button returns through a NOTIFY message; otherwise both side
     * views are hidden at once.
     */
    public void notifyDataFinish() {
        if (editText.getText().length() > 0) {
            mHandler.obtainMessage(NOTIFY).sendToTarget();
        } else {
            imageLinear.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Swaps only when one side view is already showing, so nothing appears while both are GONE
     * after the text was emptied. true shows the spinner and hides the clear button; false does
     * the reverse.
     */
    protected void setProgressVisible(boolean visible) {
        if (progressBar.getVisibility() == View.VISIBLE
                || imageLinear.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            imageLinear.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies unconditionally: true shows the clear button and hides the spinner, and false shows
     * the spinner instead.
     */
    protected void setImageVisible(boolean visible) {

        imageLinear.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 matches the IME action set in initialized; other actions return false so the default
        // handling still runs.
        if (actionId == 3) {
            if (isUseSave) {
                // The text is saved and the history record finished before the request is sent.
                saveHistoryRecord.save(editText.getText().toString());
                saveHistoryRecord.finish();
            }
            request();
            return true;
        }
        return false;
    }

    public static interface IProgressEditRequest {
        public void NetRequest(String keyword, int pageNum, int pageSize);

        public void editClear();

        public void textAfterChangedRequest(String SearchContent);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST:
                    setProgressVisible(editText.getText().length() > 0);
                    break;
                case NOTIFY:
                    setImageVisible(editText.getText().length() > 0);
                default:
                    break;
            }
        }
    };

    /**
     * Supplies the history panel used on every text change and, when isUseSave is true, on each
     * search action.
     */
    public void SetSearchSavaHistoryRecord(
            HistoryRecord saveHistoryRecord, boolean isUseSave) {
        this.saveHistoryRecord = saveHistoryRecord;
        this.isUseSave = isUseSave;
    }

    /**
     * Moves the cursor to the end. str must be non-null, and the change fires the same watcher
     * callbacks as typing does.
     */
    public void setText(String str) {
        editText.setText(str);
        editText.setSelection(str.length());
    }


    /**
     * Attaches the listener to the inner EditText, not to this container.
     */
    public void setfocusChnageListener1(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }
}
