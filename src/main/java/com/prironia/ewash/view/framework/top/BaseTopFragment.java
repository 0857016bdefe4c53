/*
 * Hosts a swappable header inside a fragment. onCreateView makes an empty vertical LinearLayout,
 * and each setTitle overload asks TopFactory for a new BaseTopView of the requested TopType, fills
 * it and puts it in that container in place of the previous one. The current header is kept in
 * baseHeadView, so the id getters work only after a setTitle call. setTitle in turn needs
 * onCreateView to have run, because it adds to the container made there. One click listener is
 * handed to every button, and callers tell the buttons apart by comparing the clicked view's id
 * with getBackViewId, getFunctionViewId or getMenuViewId.
 */
package com.prironia.ewash.view.framework.top;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prironia.ewash.R;

/**
 * 头部的基本实现,Fragment为形式,里面包含着一个View实现,
 * 可以直接setTitle来使用不同的风格
 * 
 */
public class BaseTopFragment extends Fragment {
    public static final String TAG = "BaseHeadFragment";

    /**
     * Created in onCreateView and null before it, so a setTitle call made earlier fails when it
     * adds the header.
     */
    private LinearLayout headSuperView;
    /**
     * The header now shown; it is replaced on every setTitle call and is null until the first one.
     */
    private BaseTopView baseHeadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        headSuperView = new LinearLayout(getActivity());
        headSuperView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        headSuperView.setOrientation(LinearLayout.VERTICAL);
        return headSuperView;
    }

    public void setTitle(TopType type, int title,
            View.OnClickListener clickListener) {
        Log.d(TAG, "setHeadType");
        // View.GONE in the left and right slots tells the header to hide both side buttons, so
        // only the title is shown.
        this.setTitle(type, View.GONE, title, View.GONE, clickListener);
    }

    public void setTitle(TopType type, int left, int tag, int right,
            View.OnClickListener clickListener) {
        Log.d(TAG, "setHeadType");
        // Each call builds a fresh header from TopFactory. The previous header has its children
        // removed and is taken out of the container, so its old buttons and listeners no longer show.
        if (baseHeadView != null) {
            baseHeadView.removeAllViews();
            headSuperView.removeView(baseHeadView);
        }
        baseHeadView = TopFactory
                .createTopFragment(getActivity(), type);
        baseHeadView.setTitle(left, tag, right, clickListener);
        headSuperView.addView(baseHeadView);
    }

    /**
     * Same replacement steps as the int overload above, but the title is given as text instead of
     * a resource id.
     */
    public void setTitle(TopType type, int left, CharSequence tag, int right,
            View.OnClickListener clickListener) {
        Log.d(TAG, "setHeadType");
        if (baseHeadView != null) {
            baseHeadView.removeAllViews();
            headSuperView.removeView(baseHeadView);
        }
        baseHeadView = TopFactory
                .createTopFragment(getActivity(), type);
        baseHeadView.setTitle(left, tag, right, clickListener);
        headSuperView.addView(baseHeadView);
    }

    /**
     * The menu argument fills the third slot: a HOME header shows it as the menu text, a FUNCTIONS
     * header as its menu button, and DETAIL and SEARCH headers do nothing with any argument of
     * this overload.
     */
    public void setTitle(TopType type, int left, int title, int menu,int right,
            View.OnClickListener clickListener) {
        Log.d(TAG, "setHeadType");
        if (baseHeadView != null) {
            baseHeadView.removeAllViews();
            headSuperView.removeView(baseHeadView);
        }
        baseHeadView = TopFactory
                .createTopFragment(getActivity(), type);
        baseHeadView.setTitle(left, title, menu,right, clickListener);
        headSuperView.addView(baseHeadView);
    }

    /**
     * Among the four header types, only HOME fills its view from this overload; the other three
     * leave the new header as built.
     */
    public void setTitle(TopType type, int left, int title, CharSequence menu,int right,
            View.OnClickListener clickListener) {
        Log.d(TAG, "setHeadType");
        if (baseHeadView != null) {
            baseHeadView.removeAllViews();
            headSuperView.removeView(baseHeadView);
        }
        baseHeadView = TopFactory
                .createTopFragment(getActivity(), type);
        baseHeadView.setTitle(left, title, menu,right, clickListener);
        headSuperView.addView(baseHeadView);
    }
    /**
     * 获取默认的返回按钮背景图片
     */
    public int getDefaultBackIcon() {
        return R.drawable.head_back_icon;
    }

    /**
     * 获取可以点击的返回键View的id
     */
    public int getBackViewId() {
        // Throws NullPointerException if no setTitle has run yet, because baseHeadView is still
        // null.
        return this.baseHeadView.getBackViewId();
    }

    /**
     * 获取可以点击的功能View的id
     */
    public int getFunctionViewId() {
        return this.baseHeadView.getFunctionViewId();
    }
    /**
     * 获取可以点击的Menu View的id
     */
    public int getMenuViewId(){
    	// Gives 0 when the current header is of type DETAIL or SEARCH.
    	return this.baseHeadView.getMenuViewId();
    }
}
