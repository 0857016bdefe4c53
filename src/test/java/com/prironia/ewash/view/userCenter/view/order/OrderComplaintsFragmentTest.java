/*
 * Drives the order rating screen from start to end: each test creates a user and an order through
 * Orders, opens the screen, taps through to the rating form, sets stars and text, and submits. The
 * static helpers find the store order list, read or rebind its first row, wait for a toast and
 * fill and submit the form, and OrderMaintainDescFragmentTest reuses bound and toast. Each test
 * checks the result both on screen and through the server's API (TestSupport.urv and
 * TestSupport.api), so a test passes only when the rating has reached the server.
 */
package com.prironia.ewash.view.userCenter.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.view.order.Orders;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderComplaintsFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from reset static state and not from the
        // state an earlier test left.
        TestSupport.resetAppStatics();
    }

    /** The orders tab with its store list loaded (one order). */
    static PullToRefreshListView storeList(final EWashActivity activity) throws Exception {
        // Switches the bottom bar to the orders tab; the list is built after this, so it is looked
        // up inside the poll below.
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_order));
        // One-slot array as a mutable holder: the anonymous Callable can only capture final
        // locals, and the caller needs the list found inside it.
        final PullToRefreshListView[] list = new PullToRefreshListView[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Fragments are scanned again on every poll because the OrderShopFragment may not
                // be attached, or its view not inflated, on an early pass; getView is null-checked
                // for that case.
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof OrderShopFragment && f.getView() != null) {
                        list[0] = (PullToRefreshListView) f.getView().findViewById(R.id.member_center_order_lv);
                    }
                }
                // Succeeds only when exactly one row is laid out, which matches the single order
                // each caller creates; with more or fewer rows the wait never succeeds.
                return list[0] != null && list[0].getRefreshableView().getChildCount() == 1;
            }
        });
        return list[0];
    }

    static View row(PullToRefreshListView list) {
        // The pull-to-refresh view wraps a ListView, so getRefreshableView is needed to reach the
        // rows; child 0 is the first laid-out row.
        return list.getRefreshableView().getChildAt(0);
    }

    /** The first row as the list's adapter shows it now (the laid-out rows follow on the next frame). */
    static View bound(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Binds position 0 through the adapter into a new view instead of reading the laid-out
        // child, so a reload shows before the next layout pass; returns null while the adapter is
        // empty, which the callers' polls treat as not ready yet.
        return lv.getAdapter().getCount() == 0 ? null : lv.getAdapter().getView(0, null, lv);
    }

    /** Waits for the toast the screen shows. */
    static void toast(final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a later toast with other text hides the
                // one waited for.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void send(Activity activity, String content) throws Exception {
        ((TextView) activity.findViewById(R.id.member_center_order_complaints_content)).setText(content);
        // The content field is set directly, with no typing events, and then the submit button is
        // clicked; passing an empty string exercises the screen's own empty-text check.
        TestSupport.click(activity.findViewById(R.id.member_center_order_complaints_btn));
    }

    @Test
    public void ratesAStoreOrderFromTheListAndTheListShowsItRated() throws Exception {
        // A separate phone number per test gives each test its own user; storeOrder gives that
        // user the one store order that storeList waits for.
        Orders user = Orders.user("13900130201");
        user.storeOrder();
        EWashActivity activity = TestSupport.home();
        final PullToRefreshListView list = storeList(activity);
        assertEquals("服务完成待评价", ((TextView) row(list).findViewById(R.id.order_carwashItem_status)).getText().toString());

        // The row's comment button opens the rating form; star 5 is the score later read back from
        // the server as pf 5.
        TestSupport.click(row(list).findViewById(R.id.order_carwashItem_comment));
        TestSupport.click(activity.findViewById(R.id.member_center_order_complaint_start_5));
        send(activity, "洗得很干净");
        toast("评价成功");
        // After a successful submit, the first child of the submit button shows the submitted text
        // while the form is still open.
        assertEquals("提交成功", ((TextView) ((ViewGroup) activity.findViewById(R.id.member_center_order_complaints_btn)).getChildAt(0)).getText().toString());

        // the screen closes after three seconds; the list has reloaded meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Final alias, so the anonymous Callable can capture the activity.
        final EWashActivity tab = activity;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View row = bound(list);
                // Two conditions: the rating form is gone (its button is no longer found) and the
                // rebound first row shows the rated status.
                return tab.findViewById(R.id.member_center_order_complaints_btn) == null && row != null
                        && "服务完成已评价".equals(((TextView) row.findViewById(R.id.order_carwashItem_status)).getText().toString());
            }
        });
        // Once the order is rated, the comment button on its row is disabled.
        assertFalse(bound(list).findViewById(R.id.order_carwashItem_comment).isEnabled());
        // Reads the newest review back from the server: pf must be 5 from star 5, and content must
        // be the text passed to send.
        JsonObject review = TestSupport.urv("store", "explainlist", "{\"mid\":\"801\",\"tid\":\"9001\",\"page\":0,\"num\":1}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(5, review.get("pf").getAsInt());
        assertEquals("洗得很干净", review.get("content").getAsString());
    }

    @Test
    public void emptyTextIsRefusedAndNothingIsSent() throws Exception {
        Orders user = Orders.user("13900130202");
        user.storeOrder();
        EWashActivity activity = TestSupport.home();
        PullToRefreshListView list = storeList(activity);
        TestSupport.click(row(list).findViewById(R.id.order_carwashItem_comment));

        // Empty content is rejected on the client with a toast, and after the three seconds that
        // close the form on success, the submit button is still shown.
        send(activity, "");
        toast("亲，写一些评价吧");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.findViewById(R.id.member_center_order_complaints_btn).isShown());
        // the order can still be rated: the server saw no rating
        assertEquals(0, TestSupport.urv("orders", "store_orders", "{\"fid\":\"" + user.uid + "\",\"page\":0,\"perPage\":5}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("ispj").getAsInt());
    }

    @Test
    public void ratesAFinishedHomeServiceOrderFromItsDetail() throws Exception {
        Orders user = Orders.user("13900130203");
        String id = user.finishedHomeOrder();
        // The worker's wid is read from the order detail before rating, to compare with the id on
        // the grade recorded afterwards.
        String wid = TestSupport.api("GET", "smwash/orders/" + id, null).getAsJsonObject("data")
                .getAsJsonObject("worker").get("wid").getAsString();
        Bundle b = new Bundle();
        b.putString("id", id);
        final Activity activity = TestSupport.open(1325465609, b);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the detail shows the finished order: its comment button is enabled
                // and the comment layout is visible.
                return activity.findViewById(R.id.order_description_comment).isEnabled()
                        && activity.findViewById(R.id.order_description_commentLayout).isShown();
            }
        });

        TestSupport.click(activity.findViewById(R.id.order_description_comment));
        // Star 3 is read back later as level "3", which comes as a string in that response.
        TestSupport.click(activity.findViewById(R.id.member_center_order_complaint_start_3));
        send(activity, "师傅很准时");
        toast("评价成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // back on the detail, its reload shows the order rated
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View comment = activity.findViewById(R.id.order_description_comment);
                // Null-checked because the view may be absent when polled; a button that is shown
                // but disabled means the reload reports the order as rated.
                return comment != null && comment.isShown() && !comment.isEnabled();
            }
        });
        // The first entry in the user's grade list carries the order's worker id and the three
        // stars given.
        JsonObject grade = TestSupport.urv("orders", "get_grades_list", "{\"fid\":\"" + user.uid + "\",\"page\":0}")
                .getAsJsonArray("gradesList").get(0).getAsJsonObject();
        assertEquals(wid, grade.get("id").getAsString());
        assertEquals("3", grade.get("level").getAsString());
    }
}
