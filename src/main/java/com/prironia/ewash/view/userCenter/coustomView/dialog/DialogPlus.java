package com.prironia.ewash.view.userCenter.coustomView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A dialog that shows the content of a ViewHolder. Every view of the content that has an id
 * reports its clicks to the OnClickListener, which decides when to dismiss.
 */
public class DialogPlus {

    /** Where the dialog sits on the screen. */
    public enum Gravity {
        CENTER
    }

    /** How much of the screen height the dialog may take. */
    public enum ScreenType {
        HALF
    }

    private final Dialog dialog;

    private DialogPlus(Builder builder) {
        final Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content is capped at half of the screen height for ScreenType.HALF.
        final int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        FrameLayout frame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int size = MeasureSpec.getSize(heightMeasureSpec);
                if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        View content = builder.holder.getView();
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(frame);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(android.view.Gravity.CENTER);
        }
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        if (builder.onClickListener != null) {
            assignClickListener(content, builder.onClickListener);
        }
        final OnDismissListener onDismissListener = builder.onDismissListener;
        if (onDismissListener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismissListener.onDismiss(DialogPlus.this);
                }
            });
        }
    }

    /** Routes the clicks of the view and of its descendants that have an id. */
    private void assignClickListener(View view, final OnClickListener listener) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(DialogPlus.this, v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i), listener);
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Collects the settings of a DialogPlus; create() builds it.
     */
    public static class Builder {

        private final Context context;
        private ViewHolder holder;
        private boolean cancelable = true;
        private OnClickListener onClickListener;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** CENTER, the only gravity, is where the dialog always sits. */
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        /** HALF, the only screen type, always caps the content. */
        public Builder setScreenType(ScreenType screenType) {
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
