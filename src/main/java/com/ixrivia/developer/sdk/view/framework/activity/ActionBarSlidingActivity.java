/*
 * Supplies the view hooks of the sliding base activity. It sets the app theme, inflates the basic
 * frame layout, binds and colours its swipe-refresh view, and names the frame that holds content.
 */
package com.ixrivia.developer.sdk.view.framework.activity;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.weight.progress.ScrollSwipeRefreshLayout;

/**
 * 客户版本可以更新用户的SwipeRefresh下拉刷新UI主题颜色
 */
public abstract class ActionBarSlidingActivity extends BasicSlidingActivity {

    @Override
    protected void onCreateBasicView() {
        // The theme is set before setContentView so that the inflated views pick up its
        // attributes.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.framework_basic_activity);
        swipeLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.blue, R.color.green, R.color.yellow, R.color.red);
    }

    @Override
    protected int getContentViewId() {
        return R.id.framework_basic_contentframe;
    }

}
