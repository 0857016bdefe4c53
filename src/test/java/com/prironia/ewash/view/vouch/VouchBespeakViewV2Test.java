/*
 * Tests the wallet screen opened from the car wash booking: choosing a coupon, a times card or
 * points, and the booking's price being estimated again on return. Booking setup comes from
 * BespeakIndexViewV2Test (fresh, openBooking, text); openWallet taps the booking's coupon row and
 * follows the activity it started. Rows of the expandable list are read by laid-out child index,
 * so the order of its rows decides the indexes used.
 */
package com.prironia.ewash.view.vouch;

import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.openBooking;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2Test;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the booking's coupon, card and points: the price is estimated again. */
@RunWith(RobolectricTestRunner.class)
public class VouchBespeakViewV2Test {

    @Before
    public void setUp() throws Exception {
        // Uses the booking test class's reset, so both classes start from the same state.
        BespeakIndexViewV2Test.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // Sets the test server's service time back to 0 after each test, so a value set during a
        // test does not carry over.
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void theCouponWithoutPointsIsPricedAgain() throws Exception {
        TestSupport.login("13800120501");
        OptionsActivity booking = openBooking();
        OptionsActivity wallet = openWallet(booking);
        ExpandableListView list = (ExpandableListView) wallet.findViewById(R.id.vouch_bespeak_listview);
        View coupon = list.getChildAt(1);
        assertEquals("10元上门洗车券", ((TextView) coupon.findViewById(R.id.vouch_account_title)).getText().toString());
        // The coupon comes already checked, and points are in use as well.
        assertTrue(((CheckBox) coupon.findViewById(R.id.vouch_account_check)).isChecked());
        assertEquals("使用积分支付:20.00", text(wallet, R.id.vouch_bespeak_useredScore));

        // Unchecks points so that only the coupon applies; the top menu action then confirms and
        // returns to the booking.
        TestSupport.click(wallet.findViewById(R.id.vouch_bespeak_scoreCheck));
        TestSupport.click(wallet.findViewById(R.id.top_menu_view));
        TestSupport.settle();
        assertEquals("使用优惠券抵扣10.00元", text(booking, R.id.bespeak_index_v2_vouch));
        // The payable 20.0 is the estimate with the coupon and without points.
        assertEquals("应付款:￥20.0", text(booking, R.id.bespeak_index_payScore));
    }

    @Test
    public void aTimesCardTakesOneWashOfItsProduct() throws Exception {
        EWashApplication app = TestSupport.login("13800120502");
        // a card of ten standard washes, bought and paid
        String orderId = TestSupport.api("POST", "timescard/orders", "city=北京&userId="
                + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&products=[{\"productId\":\"TC1\"}]")
                .getAsJsonObject("data").get("orderId").getAsString();
        // The order is marked paid on the server before the booking opens, so the wallet loads
        // with the card.
        TestSupport.server().markPaid(orderId);
        OptionsActivity booking = openBooking();
        OptionsActivity wallet = openWallet(booking);
        ExpandableListView list = (ExpandableListView) wallet.findViewById(R.id.vouch_bespeak_listview);
        View card = list.getChildAt(1);
        assertEquals("标准洗车10次卡", ((TextView) card.findViewById(R.id.vouch_account_title)).getText().toString());
        // Checking the card clears the check box in child 3.
        TestSupport.click(card.findViewById(R.id.vouch_account_check));
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.vouch_account_check)).isChecked());

        TestSupport.click(wallet.findViewById(R.id.top_menu_view));
        TestSupport.settle();
        assertEquals("使用洗车卡1次", text(booking, R.id.bespeak_index_v2_vouch));
        // One wash from the card covers the booking, so nothing is left to pay.
        assertEquals("应付款:￥0.0", text(booking, R.id.bespeak_index_payScore));
    }

    /** The booking's coupon row opens the wallet on the booked products. */
    private static OptionsActivity openWallet(OptionsActivity booking) throws Exception {
        TestSupport.click(booking.findViewById(R.id.bespeak_index_v2_vouchLayout));
        // follow returns the activity the click started, cast to OptionsActivity.
        OptionsActivity wallet = (OptionsActivity) TestSupport.follow(booking);
        // settle lets the wallet finish loading before its rows are read.
        TestSupport.settle();
        return wallet;
    }
}
