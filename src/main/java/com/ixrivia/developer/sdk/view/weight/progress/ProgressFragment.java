/*
 * Switches a fragment between a progress indicator, its content and an empty message, all inflated
 * from one layout in onCreateView. Two flags hold the state: contentShown chooses between progress
 * and content, and contentEmpty chooses between the content container and the empty view. The view
 * references exist only between onCreateView and onDestroyView. setContentView, setEmptyText and
 * setContentShown therefore need to be called within that span.
 */
package com.ixrivia.developer.sdk.view.weight.progress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

/**
 * 带加载进度的Fragment:先显示进度,内容准备好后setContentShown(true)显示内容,
 * 无数据时setContentEmpty(true)显示空视图。
 * 只有setUseProgressFragment(true)的页面才使用进度布局(见BasicFragment)。
 */
public class ProgressFragment extends Fragment {

    private boolean useProgressFragment;

    private View progressContainer;
    private View contentContainer;
    private ViewGroup contentFrame;
    private TextView emptyView;
    private boolean contentShown;
    private boolean contentEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_progress, container, false);
        progressContainer = root.findViewById(R.id.progress_container);
        contentContainer = root.findViewById(R.id.progress_scrollview);
        contentFrame = (ViewGroup) root.findViewById(R.id.content_container);
        emptyView = (TextView) root.findViewById(android.R.id.empty);
        // Reset so the state matches the new views, and the next setContentShown(true) acts
        // instead of returning early.
        contentShown = false;
        contentEmpty = false;
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references lets the old view tree be collected while the fragment lives on.
        // The flags reset so a later onCreateView starts from the not-shown state.
        progressContainer = null;
        contentContainer = null;
        contentFrame = null;
        emptyView = null;
        contentShown = false;
        contentEmpty = false;
        super.onDestroyView();
    }

    public void setUseProgressFragment(boolean useProgressFragment) {
        this.useProgressFragment = useProgressFragment;
    }

    public boolean isUseProgressFragment() {
        return useProgressFragment;
    }

    /**
     * The progress indicator, or null while the progress layout is not created.
     */
    public View getProgressView() {
        return progressContainer;
    }

    /** 设置内容视图,替换之前的内容 */
    public void setContentView(View view) {
        // Clearing first keeps at most one content view inside the frame.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setEmptyText(int resId) {
        emptyView.setText(resId);
    }

    public boolean isContentShown() {
        return contentShown;
    }

    /** 显示内容(true)或进度(false),带淡入淡出 */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    public void setContentShown(boolean shown, boolean animate) {
        // Returning early when nothing changes avoids replaying the fades.
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        // shownContent is chosen when this is called: with contentEmpty true, showing content
        // reveals emptyView instead of contentContainer.
        View in = shown ? shownContent() : progressContainer;
        View out = shown ? progressContainer : shownContent();
        if (animate) {
            out.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            in.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
    }

    public boolean isContentEmpty() {
        return contentEmpty;
    }

    /** 内容为空时显示空视图代替内容 */
    public void setContentEmpty(boolean empty) {
        contentEmpty = empty;
        // While progress is shown, the flag is only recorded; the next setContentShown(true) reads
        // it through shownContent.
        if (contentShown) {
            // Swaps the two views directly, without a fade.
            contentContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    // While the content is shown, the empty view stands in for it when there is no data.
    private View shownContent() {
        return contentEmpty ? emptyView : contentContainer;
    }
}
