/*
 * Tests the maintenance order detail screen: opening it from the orders tab or directly, moving
 * the service time with the date picker dialog, cancelling, and the server refusing a change once
 * it has accepted the order. The helpers read view text, open the detail and wait for its project
 * line, drag the picker's wheels and read the service time the server stores.
 * TestSupport.server().advance moves an order on the server side; calling it before or after
 * openDetail decides whether the screen still offers the change. Results are checked on screen and
 * against the server's doingTime.
 */
package com.prironia.ewash.view.userCenter.view.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.view.order.Orders;

import antistatic.spinnerwheel.AbstractWheel;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderMaintainDescFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /**
     * Returns the view's current text as a String; used both in assertions and inside polls.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail screen as the maintenance list opens it, once the order is shown. */
    static Activity openDetail(String orderId) throws Exception {
        Bundle b = new Bundle();
        b.putString("id", orderId);
        final Activity activity = TestSupport.open(1325465616, b);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The project line starts with this prefix once the order's project is shown,
                // which marks the detail as loaded.
                return text(activity, R.id.maintain_des_project).startsWith("保养项目：更");
            }
        });
        return activity;
    }

    /** Drags a wheel of the date picker up by so many items. */
    static void turn(AbstractWheel wheel, int items) {
        // The item height is taken as 36 scaled pixels; with scaledDensity 1.5, for example, one
        // item is 54 px, and items 2 drags 108 px.
        float itemHeight = 36 * wheel.getResources().getDisplayMetrics().scaledDensity;
        // Drags upward from the wheel's vertical middle by the given number of item heights, which
        // moves the selection forward that many items.
        TestSupport.drag(wheel, wheel.getHeight() / 2f, wheel.getHeight() / 2f - items * itemHeight);
    }

    /** Taps the time change and waits for the date picker with the dates the server offers. */
    static void openDatePicker(Activity detail) throws Exception {
        TestSupport.click(detail.findViewById(R.id.maintain_des_changeTime));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The dialog counts as open once its day wheel can be found.
                return TestSupport.dialogView(R.id.day) != null;
            }
        });
    }

    static String serverTime(String id) throws Exception {
        // Reads doingTime from the server's detail API, apart from the screen, to check what was
        // stored; in these tests it is empty for a new order.
        return TestSupport.api("GET", "maintain/order/detail/" + id, null).getAsJsonObject("data").get("doingTime").getAsString();
    }

    @Test
    public void opensFromTheListMovesTheDateAndCancels() throws Exception {
        Orders user = Orders.user("13900130401");
        final String id = user.maintainOrder();
        final EWashActivity tab = TestSupport.home();
        // The pager exists only after the orders tab is shown, so it is polled for before use.
        TestSupport.click(tab.findViewById(R.id.fragment_bottem_order));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.findViewById(R.id.pager) != null;
            }
        });
        // through the home-service tab, as a swipe goes
        ((ViewPager) tab.findViewById(R.id.pager)).setCurrentItem(1);
        ((ViewPager) tab.findViewById(R.id.pager)).setCurrentItem(2);
        // Mutable holder, as in storeList, for the list found inside the poll.
        final PullToRefreshListView[] list = new PullToRefreshListView[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                    // If several fragments match, the last one found is used, and its list is read
                    // again on each poll.
                    if (f instanceof OrderMaintainFragment) {
                        list[0] = (PullToRefreshListView) f.getView().findViewById(R.id.member_center_order_lv);
                    }
                }
                // One row: the single maintenance order created above.
                return list[0].getRefreshableView().getChildCount() == 1;
            }
        });
        View row = list[0].getRefreshableView().getChildAt(0);
        assertEquals("预约成功", ((TextView) row.findViewById(R.id.order_maintainItem_status)).getText().toString());
        // The list row puts a leading space before each project name.
        assertEquals(" 更换机油机滤 更换空气滤清器", ((TextView) row.findViewById(R.id.order_maintainItem_project)).getText().toString());

        TestSupport.click(row);
        // follow returns the activity that the click on the row started.
        final Activity detail = TestSupport.follow(tab);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.maintain_des_project).startsWith("保养项目：更");
            }
        });
        // The detail's project line ends with a trailing space, unlike the list row.
        assertEquals("保养项目：更换机油机滤 更换空气滤清器 ", text(detail, R.id.maintain_des_project));
        assertEquals("车         型：大众朗逸 朗逸 京A12345", text(detail, R.id.maintain_des_car));
        assertEquals("总额：￥420.00", text(detail, R.id.maintain_des_orderAmount));
        assertEquals("地址：国贸", text(detail, R.id.maintain_des_address));

        // a new date: the second day offered, the third slot of that day
        openDatePicker(detail);
        // One item on the day wheel selects the second day offered; two items on the hour wheel
        // select the third slot.
        turn((AbstractWheel) TestSupport.dialogView(R.id.day), 1);
        turn((AbstractWheel) TestSupport.dialogView(R.id.hour), 2);
        TestSupport.click(TestSupport.dialogView(R.id.datapicker_time_success));
        // The expected date is today plus 2 × 86400000 ms, formatted yyyy-MM-dd, so the assertion
        // expects the first day offered to be tomorrow; the third slot's range follows it.
        final String chosen = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L))
                + " 14:00-16:00";
        // The screen shows the new time at once, and the poll below waits until the server stores
        // the same value.
        assertEquals("服务时间：" + chosen, text(detail, R.id.maintain_des_orderTime));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return chosen.equals(serverTime(id));
            }
        });

        // The top menu action cancels the order; it opens a confirmation dialog whose success
        // button is clicked next.
        TestSupport.click(detail.findViewById(R.id.top_menu_view));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_success));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // the list, told by the detail, loads again a moment later and shows the order cancelled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // bound rebinds row 0 through the adapter, so the reloaded status is seen before
                // layout.
                View row = OrderComplaintsFragmentTest.bound(list[0]);
                return row != null && "退款中".equals(((TextView) row.findViewById(R.id.order_maintainItem_status)).getText().toString());
            }
        });
    }

    @Test
    public void anAcceptedOrderOffersNoChange() throws Exception {
        Orders user = Orders.user("13900130402");
        String id = user.maintainOrder();
        // The order is advanced before the detail opens, so the screen loads an order that is
        // already accepted.
        TestSupport.server().advance(id);
        Activity detail = openDetail(id);
        // Both the time change and the top menu action are hidden for an accepted order.
        assertEquals(View.GONE, detail.findViewById(R.id.maintain_des_changeTime).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.top_menu_view).getVisibility());
    }

    @Test
    public void aRefusedDateChangeShowsTheServerMessageAndTheOldTime() throws Exception {
        Orders user = Orders.user("13900130403");
        String id = user.maintainOrder();
        Activity detail = openDetail(id);
        // accepted meanwhile by the service, while the screen still offers the change
        TestSupport.server().advance(id);
        openDatePicker(detail);
        // Confirms the picker's default selection without turning a wheel.
        TestSupport.click(TestSupport.dialogView(R.id.datapicker_time_success));
        OrderComplaintsFragmentTest.toast("订单已受理，不能修改");
        // The time line keeps only its label: the refused change is not shown, and the order had
        // no time before it.
        assertEquals("服务时间：", text(detail, R.id.maintain_des_orderTime));
        // The server stored no time either.
        assertEquals("", serverTime(id));
    }

    @Test
    public void aRefusedChangeAfterAnAcceptedOneShowsTheAcceptedTime() throws Exception {
        final String id = Orders.user("13900130404").maintainOrder();
        Activity detail = openDetail(id);
        openDatePicker(detail);
        // This first change is accepted; its stored value is polled for and kept as taken.
        TestSupport.click(TestSupport.dialogView(R.id.datapicker_time_success));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverTime(id).length() > 0;
            }
        });
        String taken = serverTime(id);

        // The order is accepted only after the first change, so the second change is refused.
        TestSupport.server().advance(id);
        openDatePicker(detail);
        turn((AbstractWheel) TestSupport.dialogView(R.id.day), 1);
        TestSupport.click(TestSupport.dialogView(R.id.datapicker_time_success));
        OrderComplaintsFragmentTest.toast("订单已受理，不能修改");
        // The screen falls back to the accepted time, not the newly picked day.
        assertEquals("服务时间：" + taken, text(detail, R.id.maintain_des_orderTime));
    }
}
