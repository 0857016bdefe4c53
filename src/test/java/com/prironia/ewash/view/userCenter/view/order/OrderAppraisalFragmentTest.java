/*
 * Tests of the complaint form for orders, reached from a store order's row in the order list and
 * from a home-service order's detail. The package-visible helpers are shared with other tests.
 * withText walks the view tree depth-first for a shown TextView with given text, and tap climbs
 * from it to the nearest ancestor with a click listener. chooseType opens the type picker and
 * waits for the types to load; send fills in the text and commits. After a successful commit, a
 * test advances the clock three seconds and waits until the source shows its complaint button
 * disabled, then reads the complaint back from the server.
 */
package com.prironia.ewash.view.userCenter.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class OrderAppraisalFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** The shown view whose text is this one, or null. */
    static View withText(View view, String text) {
        // Only shown views match, and children are searched in order, so the first shown match
        // wins and hidden views with the same text are passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of the type picker: the row is the clickable view around the text. */
    static void tap(Activity activity, String text) {
        View v = withText(activity.findViewById(R.id.member_center_order_appraisal_container), text);
        assertNotNull(text, v);
        // The text view itself has no click listener, so the walk climbs parents until one does
        // and clicks that.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        TestSupport.click(v);
    }

    /** Picks a complaint type as the user does: opens the picker (the types load) and taps one. */
    static void chooseType(final Activity activity, final String type) throws Exception {
        // The placeholder row opens the picker; the types arrive later, so the wait lasts until
        // the wanted type is shown.
        tap(activity, "请选择投诉类型");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return withText(activity.findViewById(R.id.member_center_order_appraisal_container), type) != null;
            }
        });
        tap(activity, type);
    }

    static void send(Activity activity, String content) {
        ((TextView) activity.findViewById(R.id.member_center_order_appraisal_content)).setText(content);
        TestSupport.click(activity.findViewById(R.id.member_center_order_appraisal_commit_btn));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JsonObject lastComplaint(String uid) throws Exception {
        // Takes element 0 of page 0 of the type-1 feedback list as the newest complaint.
        return TestSupport.urv("orders", "get_feedback_list", "{\"fid\":\"" + uid + "\",\"parentType\":\"1\",\"page\":0}")
                .getAsJsonArray("feedbackList").get(0).getAsJsonObject();
    }

    @Test
    public void complainsAboutAStoreOrderFromTheListAndTheListShowsIt() throws Exception {
        Orders user = Orders.user("13900130301");
        user.storeOrder();
        EWashActivity activity = TestSupport.home();
        final PullToRefreshListView list = OrderComplaintsFragmentTest.storeList(activity);
        // The row's creation time is read before the form opens, so the form's head time can be
        // compared with it.
        String created = ((TextView) OrderComplaintsFragmentTest.row(list).findViewById(R.id.order_carwashItem_Time)).getText().toString();

        TestSupport.click(OrderComplaintsFragmentTest.row(list).findViewById(R.id.order_carwashItem_complaint));
        assertEquals("到店洗车", text(activity, R.id.member_center_order_appraisal_head_type));
        assertEquals("国贸洗车中心", text(activity, R.id.member_center_order_appraisal_head_address));
        assertEquals(created, text(activity, R.id.member_center_order_appraisal_head_time));
        chooseType(activity, "洗车不干净");
        assertNotNull(withText(activity.findViewById(R.id.member_center_order_appraisal_container), "洗车不干净"));
        send(activity, "车窗还有水印");
        OrderComplaintsFragmentTest.toast("提交成功");

        // Advances the looper clock three seconds before the wait, so that delayed work after the
        // success toast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final EWashActivity tab = activity;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View row = OrderComplaintsFragmentTest.bound(list);
                // Done when the form's commit button no longer exists and the row, bound again,
                // has its complaint button disabled.
                return tab.findViewById(R.id.member_center_order_appraisal_commit_btn) == null && row != null
                        && !row.findViewById(R.id.order_carwashItem_complaint).isEnabled();
            }
        });
        JsonObject complaint = lastComplaint(user.uid);
        assertEquals("洗车不干净", complaint.get("typeValue").getAsString());
        assertEquals("车窗还有水印", complaint.get("content").getAsString());
    }

    @Test
    public void refusesWithoutATypeOrWithoutText() throws Exception {
        Orders user = Orders.user("13900130302");
        user.storeOrder();
        EWashActivity activity = TestSupport.home();
        PullToRefreshListView list = OrderComplaintsFragmentTest.storeList(activity);
        TestSupport.click(OrderComplaintsFragmentTest.row(list).findViewById(R.id.order_carwashItem_complaint));

        // The type is checked first: text alone is refused for the missing type, then with a type
        // chosen, two spaces are refused as missing text.
        send(activity, "车窗还有水印");
        OrderComplaintsFragmentTest.toast("请选择投诉类型");
        chooseType(activity, "其他");
        send(activity, "  ");
        OrderComplaintsFragmentTest.toast("请填写评价内容");
        // Neither refused commit reached the server.
        assertEquals(0, TestSupport.urv("orders", "get_feedback_list", "{\"fid\":\"" + user.uid + "\",\"parentType\":\"1\",\"page\":0}")
                .getAsJsonArray("feedbackList").size());
    }

    @Test
    public void complainsAboutAHomeServiceOrderFromItsDetail() throws Exception {
        Orders user = Orders.user("13900130303");
        String id = user.homeOrder();
        // The order is marked paid on the server before its detail opens; the wait below then
        // holds until the complaint button is shown.
        TestSupport.server().markPaid(id);
        Bundle b = new Bundle();
        b.putString("id", id);
        // Opens the order detail directly, passing the order id under "id".
        final Activity activity = TestSupport.open(1325465609, b);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.order_description_complant).isShown();
            }
        });

        TestSupport.click(activity.findViewById(R.id.order_description_complant));
        assertEquals("上门洗车", text(activity, R.id.member_center_order_appraisal_head_type));
        // A home order with no worker assigned shows that in the form's address slot.
        assertEquals("未分配洗车工", text(activity, R.id.member_center_order_appraisal_head_address));
        chooseType(activity, "未按时完成");
        send(activity, "超时一小时");
        OrderComplaintsFragmentTest.toast("提交成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // back on the detail, its reload turns the complaint button off
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View complaint = activity.findViewById(R.id.order_description_complant);
                return complaint != null && complaint.isShown() && !complaint.isEnabled();
            }
        });
        assertEquals("未按时完成", lastComplaint(user.uid).get("typeValue").getAsString());
    }
}
