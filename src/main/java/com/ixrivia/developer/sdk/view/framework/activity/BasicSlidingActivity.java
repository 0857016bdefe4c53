/*
 * Wraps a subclass's layout in a sliding menu. The subclass sets its layout first, then that
 * layout's root moves into a new SlidingMenu as its content. The menu layout is inflated beside
 * it, and the SlidingMenu becomes the activity's content view.
 */
package com.ixrivia.developer.sdk.view.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.weight.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的activity:
 * 1.onCreateBasicView()设置主界面布局
 * 2.主界面放入SlidingMenu,菜单为framework_silding_fragment(菜单页面放入R.id.sliding_frame)
 * 3.getContentViewId()返回放置页面的容器id
 */
public abstract class BasicSlidingActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBasicView();
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        // The root must be detached from android.R.id.content before the SlidingMenu can adopt it,
        // because a view may have only one parent.
        contentParent.removeView(content);
        SlidingMenu slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.framework_silding_fragment, slidingMenu, false));
        slidingMenu.setContent(content);
        setContentView(slidingMenu);
        setSlidingMenu(slidingMenu);
    }

    /** 设置主界面布局 */
    protected abstract void onCreateBasicView();

    /** 放置页面的容器id */
    protected abstract int getContentViewId();
}
