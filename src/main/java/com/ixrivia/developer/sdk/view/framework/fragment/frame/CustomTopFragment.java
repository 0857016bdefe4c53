/*
 * A top bar fragment with a title, a back control and two optional slots, options and menu, each
 * filled from a resource id. The views are looked up in onCreateView, so every setter needs that
 * to have run first. The setTopValues overloads chain down: shorter forms pass -1 for a missing
 * slot, which hides it, and the last step sets the title and gives the back control the same click
 * listener as the slots. setValue shows a slot as an icon when the id names a drawable and as text
 * otherwise.
 */
package com.ixrivia.developer.sdk.view.framework.fragment.frame;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

/**
 * 自定义顶部布局
 */
public class CustomTopFragment extends Fragment {

    private RelativeLayout topView;
    private TextView backView, titleView, optionsView, menuView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because setTopBackgroud styles this root rather than topView.
        rootView = inflater.inflate(R.layout.framework_frame_top, null);
        topView = (RelativeLayout) rootView.findViewById(R.id.top_view);
        titleView = (TextView) rootView.findViewById(R.id.top_title_view);
        backView = (TextView) rootView.findViewById(R.id.top_back_view);
        optionsView = (TextView) rootView.findViewById(R.id.top_options_view);
        menuView = (TextView) rootView.findViewById(R.id.top_menu_view);
        return rootView;
    }

    public void setTopBackgroud(int resid) {
        rootView.setBackgroundResource(resid);
    }

    /**
     * Options is passed as -1, so only the menu slot can be shown.
     */
    public void setTopValues(int title, int menu,
                             View.OnClickListener clickListener) {
        setTopValues(title, -1, menu, clickListener);
    }

    public void setTopValues(CharSequence title, int menu,
                             View.OnClickListener clickListener) {
        setTopValues(title, -1, menu, clickListener);
    }

    /**
     * A slot value of -1 hides that slot with GONE; any other value goes through setValue and gets
     * the shared listener.
     */
    public void setTopValues(CharSequence title, int options, int menu,
                             View.OnClickListener clickListener) {
        if (options != -1) {
            optionsView.setOnClickListener(clickListener);
            optionsView.setVisibility(View.VISIBLE);
            setValue(optionsView, options);
        } else {
            optionsView.setVisibility(View.GONE);
        }
        if (menu != -1) {
            menuView.setOnClickListener(clickListener);
            menuView.setVisibility(View.VISIBLE);
            setValue(menuView, menu);
        } else {
            menuView.setVisibility(View.GONE);
        }
        // This ends in the (CharSequence, listener) overload, which sets the title and the back
        // listener.
        setTopValues(title, clickListener);
    }

    public void setTopValues(int title, int options, int menu,
                             View.OnClickListener clickListener) {
        if (options != -1) {
            optionsView.setOnClickListener(clickListener);
            optionsView.setVisibility(View.VISIBLE);
            setValue(optionsView, options);
        } else {
            optionsView.setVisibility(View.GONE);
        }
        if (menu != -1) {
            menuView.setOnClickListener(clickListener);
            menuView.setVisibility(View.VISIBLE);
            setValue(menuView, menu);
        } else {
            menuView.setVisibility(View.GONE);
        }
        setTitleValue(title, clickListener);
    }

    public void setTopValues(CharSequence title, View.OnClickListener clickListener) {
        titleView.setText(title);
        backView.setOnClickListener(clickListener);
    }

    private void setTitleValue(int title, View.OnClickListener clickListener) {
        titleView.setText(title);
        backView.setOnClickListener(clickListener);
    }

    /**
     * Example: setTopValues(titleId, l) calls (titleId, -1, l), which calls (titleId, -1, -1, l),
     * so both slots are GONE and the title and back listener are set.
     */
    public void setTopValues(int title, View.OnClickListener clickListener) {
        setTopValues(title, -1, clickListener);
    }

    public void setOnclickListener(View.OnClickListener clickListener) {
        backView.setOnClickListener(clickListener);
    }

    /**
     * Takes a color resource id and resolves it before applying it to topView, while
     * setTopBackgroud takes a drawable resource for the root view.
     */
    public void setBackgroud(int color) {
        topView.setBackgroundColor(getResources().getColor(color));
    }

    public void setValue(TextView tv, int value) {
        if (value != 8) {// 值为8时隐藏该控件
            tv.setVisibility(View.VISIBLE);
            try {
                // Text is cleared first so that a slot that held text shows only the icon.
                tv.setText("");
                Drawable drawable = getResources().getDrawable(value);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
            } catch (Resources.NotFoundException e) {
                String v = getResources().getString(value);
                tv.setText(v);
                // Removes any icon left by an earlier call that showed a drawable.
                tv.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // INVISIBLE keeps the slot's space, unlike the GONE used for -1.
            tv.setVisibility(View.INVISIBLE);
        }
    }

    public void setNoback() {
        backView.setVisibility(View.GONE);
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the layout constant, so a listener shared by the back and slot views can tell a back
     * click by its view id.
     */
    public int getBackViewId() {
        return R.id.top_back_view;
    }

    public TextView getMenuView() {
        return menuView;
    }
}
