/*
 * Robolectric tests of the orders tab of EWashActivity, a ViewPager whose pages are fragments for
 * store, home-service and maintenance orders, each holding a PullToRefreshListView. ordersTab
 * opens the tab and waits for the pager. list finds a page's list by fragment class, which works
 * only after the pager has created that page, and rows and pullUp drive the paging. The tests
 * follow a row to its detail, switch pages before their loads answer, and check that a cancel
 * confirmed in the detail reaches the list.
 */
package com.prironia.ewash.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.order.model.OrderBespeakModel;
import com.prironia.ewash.view.userCenter.view.order.OrderHomeFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderMaintainFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderShopFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSwitchViewTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so app statics set by one test do not reach the next.
        TestSupport.resetAppStatics();
    }

    /** EWashActivity with its orders tab clicked. */
    static EWashActivity ordersTab() throws Exception {
        // The pager is found only once the orders tab's view is in place; an earlier lookup gives
        // null.
        final EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_order));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.pager) != null;
            }
        });
        return activity;
    }

    /** The list of the pager's page of this class. */
    static PullToRefreshListView list(EWashActivity activity, Class<?> page) {
        // Returns the list of the first fragment of the given class. f.getView() is null until
        // that page's view exists, so the page must already have been created. If no fragment
        // matches, the test fails with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.member_center_order_lv);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * The condition holds only when the adapter count equals count exactly, so waiting for 5 does
     * not end if 6 rows arrive at once.
     */
    static Callable<Boolean> rows(final PullToRefreshListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getRefreshableView().getAdapter().getCount() == count;
            }
        };
    }

    /** Pulls the list's end upwards, as a finger does to load the next page. */
    static void pullUp(PullToRefreshListView list) {
        // Selecting the last row and idling the main looper puts the list at its end before the
        // drag. The drag then runs 300 px upward, from 10 px above the bottom to 310 px above it;
        // on an 800 px list that is 790 to 490.
        ListView lv = list.getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.drag(list, list.getHeight() - 10, list.getHeight() - 310);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersTabListsPagesAndOpensTheHomeServiceOrder() throws Exception {
        // Six home-service orders and one store order. The home page first shows five rows and a
        // pull-up adds the sixth, while the store page shows its single order.
        Orders user = Orders.user("13900130001");
        for (int i = 0; i < 6; i++) {
            user.homeOrder();
        }
        user.storeOrder();
        EWashActivity activity = ordersTab();

        PullToRefreshListView shop = list(activity, OrderShopFragment.class);
        TestSupport.waitFor(rows(shop, 1));
        ListView shopRows = shop.getRefreshableView();
        // The row's address is the name of the store storeOrder books at, 国贸洗车中心.
        assertEquals("国贸洗车中心", text(shopRows.getAdapter().getView(0, null, shopRows), R.id.order_carwashItem_address));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final PullToRefreshListView home = list(activity, OrderHomeFragment.class);
        TestSupport.waitFor(rows(home, 5));
        // the list pages only upwards: a pull-down starts nothing
        TestSupport.drag(home, 10, 310);
        // isRefreshing is still false right after the downward drag, so no refresh was started.
        assertFalse(home.isRefreshing());
        pullUp(home);
        TestSupport.waitFor(rows(home, 6));
        // past the last page the rows stay
        pullUp(home);
        // The second pull-up finds no further page; waiting for the refresh to end before counting
        // shows the six rows were kept.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !home.isRefreshing();
            }
        });
        ListView homeRows = home.getRefreshableView();
        assertEquals(6, homeRows.getAdapter().getCount());
        View first = homeRows.getAdapter().getView(0, null, homeRows);
        // An unpaid row shows 待支付, the car's plate, and the cost without the 应付款 prefix the detail
        // screen uses.
        assertEquals("待支付", text(first, R.id.order_bespeakItem_status));
        assertEquals("京A12345", text(first, R.id.order_bespeakItem_carNo));
        assertEquals("￥30.00", text(first, R.id.order_bespeakItem_cost));

        // a tap on an order opens its detail
        String id = ((OrderBespeakModel.Data) homeRows.getAdapter().getItem(0)).getId();
        homeRows.performItemClick(first, 0, 0);
        // peekNextStartedActivity leaves the intent in place, so TestSupport.follow can still
        // start the detail from it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(1325465609, next.getIntExtra("action_fragment", -1));
        assertEquals(id, next.getBundleExtra("Bundle").getString("id"));
        final OptionsActivity detail = (OptionsActivity) TestSupport.follow(activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The car text is read inside the detail's order_detail_refresh view and must
                // match the value openDetail waits for.
                return "大众朗逸 白色 京A12345".equals(text(detail.findViewById(R.id.order_detail_refresh), R.id.order_description_car));
            }
        });

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        final PullToRefreshListView maintain = list(activity, OrderMaintainFragment.class);
        // This user has no maintenance orders, so once its load answers, the maintenance page's
        // list shows its empty view with 暂无订单.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View empty = maintain.getRefreshableView().getEmptyView();
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无订单", ((TextView) maintain.getRefreshableView().getEmptyView()
                .findViewById(com.ixrivia.developer.sdk.R.id.framework_nodata_content)).getText().toString());
    }

    @Test
    public void switchingTabsBeforeTheListsAnswerLeavesNoLoadingDialog() throws Exception {
        // A user with no orders. The pager is moved to pages 1 and 2 at once, before either list
        // answers, and after everything settles no loading dialog view may remain.
        Orders.user("13900130003");
        ViewPager pager = (ViewPager) ordersTab().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        TestSupport.settle();
        assertNull(TestSupport.dialogView(R.id.loading_dialog_content));
    }

    @Test
    public void anOrderCancelledInItsDetailAfterConfirmingShowsCancelledInTheList() throws Exception {
        final String id = Orders.user("13900130002").homeOrder();
        EWashActivity activity = ordersTab();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final PullToRefreshListView home = list(activity, OrderHomeFragment.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getChildCount counts the rows laid out on screen, unlike the adapter count used
                // elsewhere; one row means the single order is shown.
                return home.getRefreshableView().getChildCount() == 1;
            }
        });
        View row = home.getRefreshableView().getChildAt(0);
        assertEquals("待支付", text(row, R.id.order_bespeakItem_status));

        home.getRefreshableView().performItemClick(row, 0, 0);
        final OptionsActivity detail = (OptionsActivity) TestSupport.follow(activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.top_menu_view).isShown();
            }
        });
        // On an unpaid order, the detail's top menu view reads 取消订单 and acts as the cancel button.
        assertEquals("取消订单", text(detail.findViewById(android.R.id.content), R.id.top_menu_view));
        // the confirm dialog's "no" keeps the order
        TestSupport.click(detail.findViewById(R.id.top_menu_view));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_cancel));
        TestSupport.settle();
        // The detail must still be open after the no and the settle.
        assertFalse(detail.isFinishing());
        // Cancel is asked for again and confirmed this time; the detail then finishes and shows
        // the 订单已取消 toast.
        TestSupport.click(detail.findViewById(R.id.top_menu_view));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_success));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing() && "订单已取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's copy of the order now has status 170.
        assertEquals(170, TestSupport.api("GET", "smwash/orders/" + id, null).getAsJsonObject("data").get("status").getAsInt());
        // the list reloads a moment after the detail tells it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = home.getRefreshableView();
                // empty while the reload is in flight
                return rows.getAdapter().getCount() > 0
                        && "已取消".equals(text(rows.getAdapter().getView(0, null, rows), R.id.order_bespeakItem_status));
            }
        });
    }
}
