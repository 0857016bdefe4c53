/*
 * Network fragment for the custom layout. After its view is created, it looks up the top and
 * bottom navigation fragments by their layout ids and passes both to the subclass, so each screen
 * can configure navigation for itself.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;

/**
 * 客户版本的fragment界面
 * 1.自定义导航界面底部
 */
public abstract class BasicCustomFragment extends BasicNetWorkFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either lookup yields null when the current layout has no fragment under that id, so
        // onCustomTopFrameView must handle null arguments.
        CustomTopFragment customTopFragment=(CustomTopFragment) getFragmentManager()
                .findFragmentById(R.id.basic_top_fragment);
        CustomBottomFragment customBottomFragment=(CustomBottomFragment) getFragmentManager()
                .findFragmentById(R.id.basic_bottom_fragment);
        onCustomTopFrameView(customTopFragment, customBottomFragment);
    }
    
    protected abstract void onCustomTopFrameView(CustomTopFragment customTopFragment,CustomBottomFragment customBottomFragment);

}
