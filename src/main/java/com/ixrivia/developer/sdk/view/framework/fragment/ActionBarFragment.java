/*
 * Network fragment that styles the host activity's action bar once its view exists. It hands the
 * bar to the subclass, sets the subclass's up-indicator resource and a fixed logo, and then
 * continues the normal view setup.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import com.ixrivia.developer.sdk.R;

/**
 * 使用actionbar写
 */
public abstract class ActionBarFragment extends BasicNetWorkFragment implements
        ActionBar.OnNavigationListener {
    
    protected ActionBar actionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // basicActivity was assigned in the parent onCreate, so it is available by the time the
        // view is created.
        ActionBar actionBar =basicActivity.getActionBar();
        setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(setHomeAsUpIndicator());
        actionBar.setIcon(R.drawable.top_logo_icon);
        super.onViewCreated(view, savedInstanceState);
    }
    
    protected abstract void setActionBar(ActionBar actionBar);
    
    protected abstract int setHomeAsUpIndicator();
}
