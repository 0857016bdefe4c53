/*
 * A bottom bar fragment that inflates a RadioGroup and lets its host set the check listener and
 * background; both setters use the group found in onCreateView, so they work only after the view
 * has been created.
 */
package com.ixrivia.developer.sdk.view.framework.fragment.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixrivia.developer.sdk.R;

/**
 * 自定义底部布局
 */
public class CustomBottomFragment extends Fragment {

    private RadioGroup layout_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, and this root is returned to the fragment framework.
        View rootView = inflater.inflate(R.layout.framework_frame_bottom, null);
        layout_2 = (RadioGroup) rootView
                .findViewById(R.id.fragment_bottem_layout);

        return rootView;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener clickListener) {
        layout_2.setOnCheckedChangeListener(clickListener);
    }

    public void setBottomBackgroud(int resid) {
        layout_2.setBackgroundResource(resid);
    }
}
