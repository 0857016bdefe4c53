/*
 * Fragment base that can wrap the subclass's view in a progress container. onCreateView keeps the
 * subclass view and returns either that view or the progress fragment's own view. In progress
 * mode, onActivityCreated then installs the kept view as content, sets the empty text and hides
 * the content, so a loading state shows until a subclass reveals it.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.framework.activity.BasicActivity;
import com.ixrivia.developer.sdk.view.weight.progress.ProgressFragment;

/**
 * 1.当使用BasicFragment时候,必须重写onCreateBasicView()
 */
public abstract class BasicFragment extends ProgressFragment {

    /**
     * Assigned by casting the host in onCreate, so the fragment must be attached to a
     * BasicActivity subclass or the cast throws.
     */
    protected BasicActivity basicActivity;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicActivity = (BasicActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The subclass view is built in both modes. In progress mode it is only installed later,
        // in onActivityCreated, once the progress container exists.
        rootView = onCreateBasicView(inflater, container, savedInstanceState);
        return isUseProgressFragment() ? (super.onCreateView(inflater, container,
                savedInstanceState)) : rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isUseProgressFragment()) {
            setContentView(rootView);
            setEmptyText(R.string.basic_empty);
            setContentShown(false);
        }
    }

    protected abstract View onCreateBasicView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);
}
