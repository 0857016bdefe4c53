/*
 * Drives a BasicFragment subclass inside a Robolectric-hosted activity and checks which of the
 * progress view, the content scroll view and the empty view is visible. The fragment is added to
 * the host's content frame and the transaction flushed before any view is looked up.
 * setContentShown and setContentEmpty are then called in that order, and each group of assertions
 * reads the state the previous call left.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicFragmentTest {

    public static class ScreenFragment extends BasicFragment {
        TextView content;

        @Override
        protected View onCreateBasicView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Asked for while the view is built, so the fragment wraps the returned view in its
            // progress layout; the progress assertions depend on it.
            setUseProgressFragment(true);
            content = new TextView(getActivity());
            return content;
        }
    }

    @Test
    public void progressThenContentThenEmpty() {
        BasicNetWorkFragmentTest.HostActivity activity =
                Robolectric.buildActivity(BasicNetWorkFragmentTest.HostActivity.class).setup().get();
        ScreenFragment fragment = new ScreenFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.framework_basic_contentframe, fragment).commit();
        // commit only schedules the transaction, so without this getView on the next line would
        // still be null.
        activity.getSupportFragmentManager().executePendingTransactions();
        View root = fragment.getView();
        // Visibility is checked on this container, not on the TextView that onCreateBasicView
        // returns.
        View content = root.findViewById(R.id.progress_scrollview);
        View empty = root.findViewById(android.R.id.empty);

        // Until the data is there the progress is shown.
        assertEquals(View.VISIBLE, fragment.getProgressView().getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // The view returned by onCreateBasicView ends up as a direct child of content_container.
        assertSame(root.findViewById(R.id.content_container), fragment.content.getParent());

        fragment.setContentShown(true);
        assertEquals(View.GONE, fragment.getProgressView().getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // Marking shown content as empty swaps the content container for the empty view.
        fragment.setContentEmpty(true);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // By default the empty view is a TextView holding the library's basic_empty string.
        assertEquals(activity.getString(R.string.basic_empty), ((TextView) empty).getText().toString());
    }
}
