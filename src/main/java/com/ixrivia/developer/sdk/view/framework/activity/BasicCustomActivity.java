/*
 * Base for custom-navigation activities that react to a radio group's checked changes. It applies
 * a light theme with no title bar after creation and requires subclasses to supply the main
 * fragment.
 */
package com.ixrivia.developer.sdk.view.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

/**
 * 重写自定义界面activity
 * 1.顶部导航,设置按钮切换
 * 2.底部导航,按钮切换
 */
public abstract class BasicCustomActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {

    protected Fragment topFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before subclasses call setContentView, so their layout is
        // inflated with this theme.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
    }

    protected abstract Fragment onCreateMainFragment();
    
    public Fragment getBasicTopFragment() {
        return topFragment;
    }

}
