/*
 * Tests of the home-service booking screen, together with the static helpers that the other
 * booking tests import. Each test resets the app singletons and fixes the stub server's service
 * time at 10:00, logs in a fresh phone number, usually adds a car through the API, and opens the
 * screen with openBooking, which settles all server answers before returning. The tests then read
 * labels by view id and product checkboxes by row position, change the products, address or map,
 * and submit through the confirm dialog. Expected times and prices follow from that fixed 10:00
 * start.
 */
package com.prironia.ewash.view.callwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.weight.ProgressEditText;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home-service booking screen: address, car, products, promotion, coupon, time and price. */
@RunWith(RobolectricTestRunner.class)
public class BespeakIndexViewV2Test {

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void opensOnTheMapCentreWithDefaultCarProductsPromotionCouponTimeAndPrice() throws Exception {
        // addCar needs the logged-in user's id, so login has to run first.
        addCar(TestSupport.login("13800120001"), "京A12345");
        OptionsActivity activity = openBooking();
        // With no address chosen, the search field shows the address at the map's starting centre.
        assertEquals("北京市东城区天安门", text(activity, R.id.bespeak_index_v2_searchEdit));
        assertEquals("大众帕萨特 黑色 京A12345", text(activity, R.id.bespeak_index_v2_car));
        assertEquals("标准洗车（外观）", productTitle(activity, 0));
        assertTrue(checkBox(activity, 0).isChecked());
        assertFalse(checkBox(activity, 1).isChecked());
        assertEquals("洗车送积分", text(activity, R.id.bespeak_index_v2_activeTitle));
        // Starting at 10:00, the standard wash alone gives an 11:10 estimate; the leading ".*"
        // takes whatever precedes the time.
        assertTrue(text(activity, R.id.bespeak_index_v2_time).matches("预计.*11:10前完成洗车"));
        // the 10-yuan coupon is chosen for the new user, and the points pay the rest
        assertEquals("使用优惠券.积分抵扣30.00元", text(activity, R.id.bespeak_index_v2_vouch));
        assertEquals("应付款:￥0.0", text(activity, R.id.bespeak_index_payScore));
    }

    @Test
    public void aProductUnticksTheProductsItExcludesAndTimeAndPriceFollow() throws Exception {
        // No car is added here; the product choice, time and price are computed without one.
        TestSupport.login("13800120002");
        OptionsActivity activity = openBooking();
        TestSupport.click(checkBox(activity, 1));
        TestSupport.click(checkBox(activity, 2));
        TestSupport.click(checkBox(activity, 3));
        TestSupport.settle();
        // Product 0 is unticked by the app although the test never touched it, because one of the
        // newly chosen products excludes it.
        assertFalse(checkBox(activity, 0).isChecked());
        assertTrue(checkBox(activity, 1).isChecked());
        // With three products the estimate moves from 11:10 to 13:10.
        assertTrue(text(activity, R.id.bespeak_index_v2_time).matches("预计.*13:10前完成洗车"));
        // 50 + 40 + 80, less the 10-yuan coupon and the 100 points
        assertEquals("应付款:￥60.0", text(activity, R.id.bespeak_index_payScore));
    }

    @Test
    public void withoutAFittingCouponTheTimesCardIsChosen() throws Exception {
        EWashApplication app = TestSupport.login("13800120007");
        addCar(app, "京A12007");
        // Buys a times card through the API and marks its order paid, so the user holds one card
        // use before booking.
        String orderId = TestSupport.api("POST", "timescard/orders", "city=北京&userId="
                + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&products=[{\"productId\":\"TC1\"}]")
                .getAsJsonObject("data").get("orderId").getAsString();
        TestSupport.server().markPaid(orderId);
        // a first booking spends the only coupon
        submit(openBooking());
        OptionsActivity activity = openBooking();
        // With the coupon spent, the discount line falls back to one use of the card, which covers
        // the whole price.
        assertEquals("使用洗车卡1次", text(activity, R.id.bespeak_index_v2_vouch));
        assertEquals("应付款:￥0.0", text(activity, R.id.bespeak_index_payScore));
    }

    @Test
    public void withoutACarNothingIsSubmitted() throws Exception {
        TestSupport.login("13800120008");
        OptionsActivity activity = openBooking();
        // Without a car the car label stays empty.
        assertEquals("", text(activity, R.id.bespeak_index_v2_car));
        TestSupport.click(activity.findViewById(R.id.bespeak_index_submit));
        // A null confirm button means the confirm dialog never opened.
        assertNull(TestSupport.dialogView(R.id.confirm_dialog_success));
    }

    @Test
    public void anAddressSearchedByNameMovesTheMapAndComesBackFromTheHistory() throws Exception {
        addCar(TestSupport.login("13800120003"), "京A12003");
        OptionsActivity activity = openBooking();
        TestSupport.click(activity.findViewById(R.id.bespeak_index_v2_searchEdit));
        ((ProgressEditText) TestSupport.dialogView(R.id.search_edit)).setText("国贸");
        final ListView tips = (ListView) TestSupport.dialogView(R.id.search_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tips.getAdapter().getCount() > 0;
            }
        });
        assertEquals("国贸", tips.getAdapter().getItem(0));
        // Choosing the tip moves the map, and the address field then shows the full address that
        // the tip resolves to.
        tips.performItemClick(null, 0, 0);
        TestSupport.settle();
        assertEquals("北京市朝阳区国贸", text(activity, R.id.bespeak_index_v2_searchEdit));
        // The submitted booking is what puts the address into the search history.
        submit(activity);

        // booked there once, the address is offered by the history
        activity = openBooking();
        // A new booking screen goes back to the map's starting centre instead of the last booked
        // address.
        assertEquals("北京市东城区天安门", text(activity, R.id.bespeak_index_v2_searchEdit));
        TestSupport.click(activity.findViewById(R.id.bespeak_index_v2_searchEdit));
        ListView history = (ListView) TestSupport.dialogView(R.id.search_history);
        // The booked address is expected at position 1 of the history list, not position 0.
        assertEquals("北京市朝阳区国贸", ((TextView) history.getAdapter().getView(1, null, history)
                .findViewById(R.id.cwash_tv_search_item)).getText().toString());
        history.performItemClick(null, 1, 1);
        TestSupport.settle();
        assertEquals("北京市朝阳区国贸", text(activity, R.id.bespeak_index_v2_searchEdit));
    }

    @Test
    public void outsideTheServiceAreaTheServersMessageShowsAndNothingIsSubmitted() throws Exception {
        addCar(TestSupport.login("13800120004"), "京A12004");
        OptionsActivity activity = openBooking();
        // a drag of the map some 40 km east, out of the city's service area
        View map = activity.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, and the drag runs from x 30000 to x 8000 at a
        // constant y of 300.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30000, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 8000, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 8000, 300, 0));
        TestSupport.settle();
        // Out of the service area, the time line shows the server's message in place of an
        // estimate.
        assertEquals("当前位置暂未开通上门洗车服务", text(activity, R.id.bespeak_index_v2_time));
        TestSupport.click(activity.findViewById(R.id.bespeak_index_submit));
        assertNull(TestSupport.dialogView(R.id.confirm_dialog_success));
    }

    @Test
    public void theOutOfHoursNoticeShowsOnce() throws Exception {
        // A service time of 21:00 makes the screen open with the out-of-hours notice.
        TestSupport.server().setServiceTime(today(21, 0));
        TestSupport.login("13800120005");
        OptionsActivity activity = openBooking();
        TextView notice = (TextView) TestSupport.dialogView(R.id.bespeak_dialog_prompt);
        assertTrue(notice.getText().toString().startsWith("当前不在服务时间"));
        TestSupport.click(TestSupport.dialogView(R.id.bespeak_dialog_success));
        TestSupport.click(checkBox(activity, 2));
        TestSupport.settle();
        // After the notice is dismissed, changing products still gives an estimate, here 09:50.
        assertTrue(text(activity, R.id.bespeak_index_v2_time).matches("预计.*09:50前完成洗车"));
        // The notice must not come back when the booking is recalculated.
        assertNull(TestSupport.dialogView(R.id.bespeak_dialog_prompt));
    }

    @Test
    public void helpOpensTheServersTipsPage() throws Exception {
        TestSupport.login("13800120006");
        OptionsActivity activity = openBooking();
        // The top menu view is the help entry, and it starts a web activity whose loaded URL is
        // checked.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        TestSupport.settle();
        Activity web = TestSupport.follow(activity);
        WebView page = (WebView) web.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://share.example/appweb.php?id=8"));
    }

    // ------------------------------------------------------------------ shared by the booking tests

    /** A fresh app process for the booking (its state lives in singletons); the service time is 10:00. */
    public static void fresh() throws Exception {
        // Singletons are reset before the time is set, so nothing from a previous test survives
        // the reset.
        TestSupport.resetAppStatics();
        TestSupport.server().setServiceTime(today(10, 0));
    }

    /** The booking screen as the home tile opens it, once its answers are all in. */
    public static OptionsActivity openBooking() throws Exception {
        // This id is the one the home tile opens the booking with. The settle call waits for every
        // server answer, so callers read final labels.
        OptionsActivity activity = TestSupport.open(520159233, null);
        TestSupport.settle();
        return activity;
    }

    /** Submits the booking through the confirm dialog and waits for the answer. */
    public static void submit(OptionsActivity activity) throws Exception {
        // Two clicks are needed: submit opens the confirm dialog, and its success button sends the
        // booking.
        TestSupport.click(activity.findViewById(R.id.bespeak_index_submit));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_success));
        TestSupport.settle();
    }

    /** Gives the logged-in user a car (the first one becomes the default). */
    public static void addCar(EWashApplication app, String number) throws Exception {
        // The form body is not URL-encoded, so a plate must not contain & or =. Brand, model and
        // colour build labels such as "大众帕萨特 黑色 京A12345".
        TestSupport.api("POST", "users/" + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars",
                "number=" + number + "&brand=大众&model=帕萨特&color=黑色");
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static CheckBox checkBox(Activity activity, int product) {
        // The product index is a child position in the product container, so it counts only rows
        // that have already been added as children.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.bespeak_index_v2_product);
        return (CheckBox) list.getChildAt(product).findViewById(R.id.callwash_item_check);
    }

    static String productTitle(Activity activity, int product) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.bespeak_index_v2_product);
        return ((TextView) list.getChildAt(product).findViewById(R.id.callwash_item_title)).getText().toString();
    }

    static long today(int hour, int minute) {
        // Today's date in the default time zone with the given hour and minute and 0 seconds;
        // milliseconds keep the current instant's value.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }
}
