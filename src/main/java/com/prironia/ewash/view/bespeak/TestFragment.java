/*
 * A BasicControlFragment with every hook left empty: it creates no content view, ignores network
 * responses and leaves the top and bottom frames untouched. It holds no fields or state of its
 * own.
 */
package com.prironia.ewash.view.bespeak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.framework.BasicControlFragment;

import org.json.JSONObject;

public class TestFragment extends BasicControlFragment {

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null return means no content view is supplied.
        return null;
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {

    }


    @Override
    protected void onNetResponse(JSONObject response,Enum<?> tag) {

    }

}
