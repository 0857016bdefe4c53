package com.ixrivia.developer.sdk.view.weight.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ixrivia.developer.sdk.R;

/**
 * 侧滑菜单:菜单在内容下方,打开时内容右移露出菜单(内容留出slidingmenu_offset宽)。
 * 横向拖动可打开/关闭,setSlidingEnabled(false)时拖动无效,toggle始终有效。
 */
public class SlidingMenu extends RelativeLayout {

    private View menuView;
    private View contentView;
    private boolean slidingEnabled = true;
    private boolean menuShowing;

    private final int behindOffset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindOffset = getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置菜单视图(位于内容下方) */
    public void setMenu(View view) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(view, 0, params);
        view.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    /** 设置内容视图 */
    public void setContent(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setTranslationX(menuShowing ? menuWidth() : 0);
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /** 打开或关闭菜单 */
    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setTranslationX(menuWidth());
        }
    }

    public void showContent() {
        menuShowing = false;
        if (contentView != null) {
            contentView.setTranslationX(0);
        }
        if (menuView != null) {
            menuView.setVisibility(View.INVISIBLE);
        }
    }

    private int menuWidth() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || contentView == null || menuView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = contentView.getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A horizontal drag towards the other state takes over the touch.
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (menuShowing ? dx < 0 : dx > 0);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || contentView == null || menuView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = contentView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = Math.min(Math.max(downTranslation + ev.getX() - downX, 0), menuWidth());
                menuView.setVisibility(View.VISIBLE);
                contentView.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on whichever side the content was dragged past half of.
                if (contentView.getTranslationX() > menuWidth() / 2) {
                    showMenu();
                } else {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
