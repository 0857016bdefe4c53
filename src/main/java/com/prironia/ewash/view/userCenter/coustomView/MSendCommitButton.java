/*
 * Compound view that shows a centred white label in a LinearLayout and handles its own clicks.
 * setCurrentState switches the label between the idle and done texts. Each press first resets a
 * done button to idle and then calls the OnSendClickListener, so callers mark success by setting
 * STATE_DONE after their send.
 */
package com.prironia.ewash.view.userCenter.coustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Send button of the feedback, appraisal and complaint screens. State 0 offers sending; state 1
 * shows that the last send went through. A press always asks to send and returns to state 0.
 */
public class MSendCommitButton extends LinearLayout implements View.OnClickListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DONE = 1;

    private static final String TEXT_IDLE = "提交";
    private static final String TEXT_DONE = "提交成功";

    private TextView label;
    private int currentState = STATE_IDLE;
    private OnSendClickListener onSendClickListener;

    public MSendCommitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setClickable(true);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCurrentState(STATE_IDLE);
        // Registered through super so that the press logic below runs on every click; callers hook
        // in through setOnSendClickListener instead.
        super.setOnClickListener(this);
    }

    public void setCurrentState(int state) {
        currentState = state;
        // Any state other than STATE_DONE, including unknown values, shows the idle text, while
        // currentState still keeps the raw value.
        label.setText(state == STATE_DONE ? TEXT_DONE : TEXT_IDLE);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    @Override
    public void onClick(View v) {
        // The reset runs before the listener, so a listener that sets STATE_DONE synchronously
        // keeps that state.
        if (currentState != STATE_IDLE) {
            setCurrentState(STATE_IDLE);
        }
        if (onSendClickListener != null) {
            onSendClickListener.onSendClickListener(v);
        }
    }

    /** Hears the presses of the button. */
    public interface OnSendClickListener {
        void onSendClickListener(View v);
    }
}
