/*
 * Builds the custom-frame screen at creation. It inflates the frame layout, binds and colours the
 * swipe-refresh view, registers this activity as the bottom navigation fragment's checked-change
 * listener, and shows the subclass's main fragment in the home frame with no back-stack entry.
 */
package com.ixrivia.developer.sdk.view.framework.activity;

import android.os.Bundle;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.weight.progress.ScrollSwipeRefreshLayout;

public abstract class CustomFrameActivity extends BasicCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_frame_activiy);
        swipeLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_custom_container);
        swipeLayout.setColorScheme(R.color.blue, R.color.green, R.color.yellow, R.color.red);
        // The bottom fragment is declared in the layout, so it can be found right after
        // setContentView. The cast throws if that id holds another fragment type.
        CustomBottomFragment bottomFragment = (CustomBottomFragment) getSupportFragmentManager()
                .findFragmentById(R.id.basic_bottom_fragment);
        bottomFragment.setOnCheckedChangeListener(this);
        replaceView(R.id.basic_home_frame, onCreateMainFragment());
    }

}
