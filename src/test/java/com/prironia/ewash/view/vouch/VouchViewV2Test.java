/*
 * Robolectric tests of the coupons tab. The first test logs in and has the test server issue a
 * paid ten-wash card. It then opens the tab from the home screen and checks the rows the list
 * adapter builds, the tap that opens and closes a coupon's description, and that the no-data view
 * takes no height. The second test hands the fragment an empty answer directly and checks that the
 * list hides and the no-data view shows its text. Shared helpers find the list, and take the
 * no-data view as the last child of the list's parent.
 */
package com.prironia.ewash.view.vouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VouchViewV2Test {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so statics left in the application by an earlier test do not
        // change what this one sees.
        TestSupport.resetAppStatics();
    }

    /** The coupons tab of a logged-in user, once the list has arrived. */
    private static EWashActivity couponsTab() throws Exception {
        final EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_vouch));
        // Polls until the adapter holds at least one row, so callers may read rows as soon as this
        // returns; a test expecting an empty list cannot use this helper.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(activity).getAdapter().getCount() > 0;
            }
        });
        return activity;
    }

    private static ListView list(EWashActivity activity) {
        return (ListView) activity.findViewById(R.id.vouch_all_listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View noData(EWashActivity activity) {
        ViewGroup parent = (ViewGroup) list(activity).getParent();
        // Takes the last child of the list's parent as the no-data view, which holds only while
        // that view is added after the list; the first test checks its type.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void couponsTabShowsCouponsAndCardsWithAmountsUsesAndDates() throws Exception {
        EWashApplication app = TestSupport.login("13800140301");
        // a ten-wash card bought and paid beside the app
        JsonObject order = TestSupport.api("POST", "timescard/orders", "userId="
                + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&city=北京&products=[{\"productId\":\"TC1\"}]");
        TestSupport.server().markPaid(order.getAsJsonObject("data").get("orderId").getAsString());

        EWashActivity activity = couponsTab();
        ListView list = list(activity);
        // Two coupons and the card bought above: row 0 is read as a coupon and row 2 as the card.
        assertEquals(3, list.getAdapter().getCount());
        View coupon = list.getAdapter().getView(0, null, list);
        assertEquals("10元上门洗车券", text(coupon, R.id.vouch_all_title));
        assertEquals("￥10.00", text(coupon, R.id.vouch_all_price));
        // The validity period is a four-digit year, a two-digit month and a two-digit day, then a
        // dash and the same pattern again.
        assertTrue(text(coupon, R.id.vouch_all_time).matches("\\d{4}-\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d"));
        View card = list.getAdapter().getView(2, null, list);
        assertEquals("标准洗车10次卡", text(card, R.id.vouch_all_title));
        assertEquals("10次", text(card, R.id.vouch_all_times));
        // A card shows its use count in place of a price, so the times layout is visible and the
        // price layout is gone.
        assertEquals(View.VISIBLE, card.findViewById(R.id.vouch_all_times_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.vouch_all_price_layout).getVisibility());
        // a tap opens the coupon's description, a second tap closes it
        coupon.performClick();
        // Asks the adapter again with the clicked row as convertView, so the visibility checked
        // comes from the state the click toggled in the adapter, not from the old view.
        coupon = list.getAdapter().getView(0, coupon, list);
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.vouch_all_layout).getVisibility());
        assertEquals("上门洗车服务可用", text(coupon, R.id.vouch_all_description));
        coupon.performClick();
        assertEquals(View.GONE, list.getAdapter().getView(0, coupon, list).findViewById(R.id.vouch_all_layout).getVisibility());
        // the no-data view stays out of sight while there are coupons
        assertTrue(noData(activity) instanceof NoDataView);
        // Height is checked rather than visibility, so the view may be attached but collapsed
        // while the list has rows.
        assertEquals(0, noData(activity).getHeight());
    }

    @Test
    public void anEmptyAnswerShowsTheNoDataView() throws Exception {
        // opened without arguments the screen asks for nothing, so the answer is the test's (as Volley hands it over)
        OptionsActivity activity = TestSupport.open(1862336513, null);
        VouchViewV2 screen = (VouchViewV2) activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
        // Calls onResponse as the request callback would, with empty coupons and cards arrays, so
        // nothing reaches the adapter.
        screen.onResponse("{\"code\":0,\"data\":{\"coupons\":[],\"cards\":[]}}", EWashActivity.RequestType.vouch, false);
        ListView list = (ListView) activity.findViewById(R.id.vouch_all_listview);
        ViewGroup parent = (ViewGroup) list.getParent();
        View noData = parent.getChildAt(parent.getChildCount() - 1);
        // isShown also checks every ancestor, so this proves the list is really out of sight and
        // the no-data view really in sight.
        assertFalse(list.isShown());
        assertTrue(noData.isShown());
        assertEquals("暂无卡券", ((TextView) noData.findViewById(com.ixrivia.developer.sdk.R.id.framework_nodata_content)).getText().toString());
    }
}
