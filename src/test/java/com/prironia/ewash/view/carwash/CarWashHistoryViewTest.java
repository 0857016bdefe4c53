/*
 * Checks the comment list that opens from a store's detail page, for a store with comments and for
 * one without. Each test resets the server and app statics, logs in, reaches the detail through
 * CarWashDetailViewTest.openStoreDetail, taps the history row and waits for the list to load. Rows
 * are read by building each adapter view with cell.
 */
package com.prironia.ewash.view.carwash;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store's comment history (the detail page's "历史评价" row). */
@RunWith(RobolectricTestRunner.class)
public class CarWashHistoryViewTest {

    /**
     * Runs before each test, so comments left by other tests are not carried over through app
     * statics.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.resetAppStatics();
    }

    private static ListView openHistory(String store) throws Exception {
        OptionsActivity activity = CarWashDetailViewTest.openStoreDetail(store);
        // Tapping the history row replaces the detail with the comment list in the same activity.
        TestSupport.click(activity.findViewById(R.id.carwash_detail_history));
        return ((PullToRefreshListView) activity.findViewById(R.id.carwash_history_listview)).getRefreshableView();
    }

    private static String cell(ListView list, int position, int id) {
        // Builds a new row view, with null as convertView, so the cell is read from the adapter's
        // data rather than from a row that is showing.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoresCommentsNewestFirst() throws Exception {
        TestSupport.login("13800138301");
        final ListView list = openHistory("国贸洗车中心");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least two comments, since other tests may have added ratings before
                // the two comments this test looks for.
                return list.getAdapter().getCount() >= 2;
            }
        });
        // the two comments of data.json, the oldest ones (other tests' ratings of the store come first)
        int n = list.getAdapter().getCount();
        assertEquals("洗得很干净，服务热情", cell(list, n - 2, R.id.history_comment_content));
        // The commenter's phone number is shown masked, keeping the first three and the last four
        // digits.
        assertEquals("139****0001", cell(list, n - 2, R.id.history_comment_phoneNo));
        assertEquals("排队有点久", cell(list, n - 1, R.id.history_comment_content));
    }

    @Test
    public void aStoreWithoutCommentsSaysSo() throws Exception {
        TestSupport.login("13800138302");
        final ListView list = openHistory("金融街洗车站");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An empty view is attached once the empty answer has arrived, which shows that
                // loading has finished.
                return list.getEmptyView() != null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
        // The empty view's text tells the user there are no comments.
        assertEquals("暂无评价", ((TextView) list.getEmptyView().findViewById(R.id.framework_nodata_content)).getText().toString());
    }
}
