/*
 * Drives the store detail screen end to end under Robolectric, checking prices, coupons, times
 * cards, the ways to pay, calling and navigation. Each test resets shared state in setUp, may log
 * in, then opens the detail through openStoreDetail, which has to come after any login because it
 * reads the login state once to decide what to wait for. Taps go through TestSupport, and results
 * are checked in three places: the views, the app's login info, and the server through points and
 * TestSupport.api. The static helpers openStoreDetail, pay, waitForPaySuccess and paidWithPoints
 * are public so that other store tests can reach a paid or opened detail the same way.
 */
package com.prironia.ewash.view.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.view.carwash.navi.NavigationView;
import com.prironia.ewash.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A store's detail page (a store list row): its products and prices, and paying there. */
@RunWith(RobolectricTestRunner.class)
public class CarWashDetailViewTest {

    /**
     * Set only by openStore, and read by the private helpers text, pay and waitForPaySuccess, so
     * those helpers fail with a null pointer if a test calls them before openStore.
     */
    private OptionsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from a fresh server state and fresh app
        // statics rather than inheriting another test's login, points or cache.
        TestSupport.server();
        TestSupport.resetAppStatics();
    }

    private String text(int id) {
        // Casts straight to TextView, so an id missing from the current layout throws instead of
        // returning an empty string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void openStore(String name) throws Exception {
        activity = openStoreDetail(name);
    }

    private void pay(int way) {
        pay(activity, way);
    }

    private void waitForPaySuccess() throws Exception {
        waitForPaySuccess(activity);
    }

    /** Opens the store list and taps the store's row; waits for its detail (and, logged in, the points and coupons it asks for). */
    public static OptionsActivity openStoreDetail(String name) throws Exception {
        // The list loads the stores of the cached city, and the wait below expects this city to
        // give exactly five stores.
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        // the detail caches the points it gets anew: their arrival shows the pay options are ready
        EWashApplication.application.cache.remove("prironia_cacheScore");
        // Uses the same argument to TestSupport.open as CarWashIndexViewTest, which opens the
        // store list.
        final OptionsActivity activity = TestSupport.open(788594689, null);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.carwash_index_listview)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Counts only store rows, because stores skips header and footer items, so this
                // waits for the first page of five to arrive.
                return CarWashIndexViewTest.stores(list).size() == 5;
            }
        });
        // Clicks every row whose store name matches; if none matches, no click happens and the
        // wait below cannot be met.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CarWashListModel.CarWashDatas) list.getAdapter().getItem(i)).getStorename())) {
                list.performItemClick(null, i, i);
            }
        }
        // The login state is read once, before waiting, so a test must log in before calling this
        // method.
        final boolean loggedIn = EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) != null;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView phone = (TextView) activity.findViewById(R.id.carwash_detail_phoneNo);
                // A non-empty phone number means the detail has loaded. When logged in, the helper
                // also waits for the coupon label "优惠券(n)" and the points in the login info, so
                // that pay options built from them are in place.
                return phone != null && phone.getText().length() > 0 && (!loggedIn
                        || ((TextView) activity.findViewById(R.id.carwash_ticket_num)).getText().toString().startsWith("优惠券(")
                        && EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.SCORE) != null);
            }
        });
        return activity;
    }

    /** Taps the pay button, "立即支付" in the reminder, then the way to pay. */
    public static void pay(OptionsActivity activity, int way) {
        // The submit button first shows a reminder dialog, and its text is asserted on every
        // payment.
        TestSupport.click(activity.findViewById(R.id.carwash_detail_submit));
        assertEquals("亲，爱车清洗完毕才可以支付呢", ((TextView) TestSupport.dialogView(R.id.confirm_dialog_content)).getText().toString());
        // In this reminder the confirm_dialog_cancel button is the one that goes on to the payment
        // choice.
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_cancel));
        // way is the id of a row in the payment dialog, such as R.id.weight_payment_score, and it
        // is looked up in the dialog now showing.
        TestSupport.click(TestSupport.dialogView(way));
    }

    public static void waitForPaySuccess(final OptionsActivity activity) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The success screen is detected only by its store name view existing in the
                // activity.
                return activity.findViewById(R.id.carwash_paysuccess_storeName) != null;
            }
        });
    }

    /** Logs in, washes the small car at the store and pays with points: the activity shows the pay success screen. */
    public static OptionsActivity paidWithPoints(String phone, String store) throws Exception {
        // Does its own reset, unlike the instance tests that rely on setUp, so a caller from
        // another class gets a clean server and app before the login.
        TestSupport.server();
        TestSupport.resetAppStatics();
        TestSupport.login(phone);
        OptionsActivity activity = openStoreDetail(store);
        pay(activity, R.id.weight_payment_score);
        waitForPaySuccess(activity);
        return activity;
    }

    private static String points(String phone) throws Exception {
        // Builds the JSON request by string concatenation, so phone must not contain quotes; the
        // result is the server's "point" string, for example "65.00".
        return TestSupport.urv("my", "mypoint", "{\"phone\":\"" + phone + "\"}").getAsJsonObject("data").get("point").getAsString();
    }

    @Test
    public void showsProductsAndPaysForTheBigCarWithPoints() throws Exception {
        TestSupport.login("13800138201");
        openStore("国贸洗车中心");
        assertEquals("北京市朝阳区建国门外大街1号", text(R.id.carwash_listindex_address));
        // The small car row shows the e-wash price on the right (25.00) and the listed price with
        // 元 in the centre (40.00元).
        assertEquals("25.00", text(R.id.checker_text_small_right));
        assertEquals("40.00元", text(R.id.checker_text_small_center));
        assertEquals("35.00", text(R.id.checker_text_big_right));
        assertEquals("50.00元", text(R.id.checker_text_big_center));

        // Choosing the big car changes the submit label to its e-wash price of 35.00.
        TestSupport.click(activity.findViewById(R.id.checker_layout_big));
        assertEquals("洗完付 35.00 元", text(R.id.carwash_detail_submit));
        pay(R.id.weight_payment_score);
        waitForPaySuccess();
        assertEquals("国贸洗车中心", text(R.id.carwash_paysuccess_storeName));
        // The success screen prints the amount as "35.0", while the server and the login info use
        // two decimals.
        assertEquals("35.0", text(R.id.carwash_paysuccess_payScore));
        assertEquals("e洗车大车", text(R.id.carwash_paysuccess_payProduct));
        // The user starts with 100.00 points, so 100.00 − 35.00 = 65.00, both on the server and in
        // the app's cached login info.
        assertEquals("65.00", points("13800138201"));
        assertEquals("65.00", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
    }

    @Test
    public void aCommaDecimalLocaleShowsAndTakesAmountsAsInChina() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the finally block restores the previous
        // default so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            openStore("国贸洗车中心");
            TestSupport.click(activity.findViewById(R.id.checker_layout_big));
            assertEquals("洗完付 35.00 元", text(R.id.carwash_detail_submit));
            // Typing "12.5" key by key must still give "12.50" with a point, so amounts are parsed
            // and formatted independently of the locale.
            typeOtherAmount("12.5");
            assertEquals("洗完付 12.50 元", text(R.id.carwash_detail_submit));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backLeavesTheStoreListAfterAStoreWasOpenedAndClosed() throws Exception {
        openStore("望京快洗店");
        // The first back closes the detail and returns to the store list, so the detail's name
        // view is gone.
        back();
        assertNull(activity.findViewById(R.id.carwash_detail_name));
        back();
        // The second back, now on the list, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private void back() {
        // Sends both key down and key up, as a real key press does, and then idles the main looper
        // so that the posted work runs before the assertions.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCouponChosenOnTheCouponPageLowersThePrice() throws Exception {
        EWashApplication application = TestSupport.login("13800138202");
        openStore("国贸洗车中心");
        // This user has one coupon, shown in the label as "优惠券(1)".
        assertEquals("优惠券(1)", text(R.id.carwash_ticket_num));

        TestSupport.click(activity.findViewById(R.id.carwash_oneScoreRelative));
        final ListView coupons = (ListView) activity.findViewById(R.id.bespeak_card_listview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The coupon page fills its list asynchronously, so the test waits for the single
                // entry before clicking it.
                return coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1;
            }
        });
        coupons.performItemClick(null, 0, 0);
        TestSupport.click(activity.findViewById(R.id.vouch_save));
        assertEquals("立减券5.00元", text(R.id.carwash_ticket_content));
        // With the small car chosen by default, 25.00 − 5.00 = 20.00.
        assertEquals("洗完付 20.00 元", text(R.id.carwash_detail_submit));

        pay(R.id.weight_payment_score);
        waitForPaySuccess();
        assertEquals("20.0", text(R.id.carwash_paysuccess_payScore));
        // Only the discounted price is charged: 100.00 − 20.00 = 80.00.
        assertEquals("80.00", points("13800138202"));
        // Asks the server for the user's type=0 coupons and expects one entry after the payment.
        JsonObject mine = TestSupport.api("GET", "users/" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/coupons?type=0", null);
        assertEquals(1, mine.getAsJsonObject("data").getAsJsonArray("coupons").size());
    }

    @Test
    public void aTimesCardPaysTheWash() throws Exception {
        EWashApplication application = TestSupport.login("13800138203");
        String userId = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
        // Buys a times card TC1 for the user through the API, and markPaid then credits that order
        // so the card can be used.
        JsonObject bought = TestSupport.api("POST", "timescard/orders", "userId=" + userId + "&city=北京&products=[{\"productId\":\"TC1\"}]");
        TestSupport.server().markPaid(bought.getAsJsonObject("data").get("orderId").getAsString());
        openStore("国贸洗车中心");

        TestSupport.click(activity.findViewById(R.id.carwash_oneScoreRelative));
        final ListView vouchers = (ListView) activity.findViewById(R.id.bespeak_card_listview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The voucher page lists two entries, and the times card is at position 0.
                return vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2;
            }
        });
        vouchers.performItemClick(null, 0, 0);
        TestSupport.click(activity.findViewById(R.id.vouch_save));
        assertEquals("标准洗车10次卡10次", text(R.id.carwash_ticket_content));
        // A times card covers the whole wash, so the amount to pay is 0.00.
        assertEquals("洗完付 0.00 元", text(R.id.carwash_detail_submit));

        TestSupport.click(activity.findViewById(R.id.carwash_detail_submit));
        // With nothing to pay, confirming the reminder leads straight to the success screen
        // without any payment dialog.
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_cancel));
        waitForPaySuccess();
        JsonObject mine = TestSupport.api("GET", "users/" + userId + "/coupons?type=0", null);
        // Using the card takes one of its 10 washes, leaving 9, and the points stay at 100.00.
        assertEquals("9", mine.getAsJsonObject("data").getAsJsonArray("cards").get(0).getAsJsonObject().get("remainTimes").getAsString());
        assertEquals("100.00", points("13800138203"));
    }

    @Test
    public void paysThroughWeChatOnceTheServerHasTheMoney() throws Exception {
        TestSupport.login("13800138204");
        openStore("国贸洗车中心");
        // without WeChat the loading dialog goes, so that another way can be chosen
        pay(R.id.weight_payment_weixin);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "设备未安装微信，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The loading dialog has to be gone after the toast, so that the user can choose another
        // way to pay.
        assertNull(TestSupport.dialogView(R.id.loading_dialog_content));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the WeChat package with the shadow package manager, so the app now finds
        // WeChat installed.
        shadowOf(EWashApplication.application.getPackageManager()).installPackage(wechat);
        List<BaseReq> sent = WXApiStandIn.getSentRequests();
        // The list is cleared, and later it is read through this same reference after waiting on
        // getSentRequests.
        sent.clear();
        pay(R.id.weight_payment_weixin);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !WXApiStandIn.getSentRequests().isEmpty();
            }
        });
        // The prepayId of the first request sent carries the order id, and markPaid credits it on
        // the server, returning true.
        String orderId = ((PayReq) sent.get(0)).prepayId;
        assertTrue(TestSupport.server().markPaid(orderId));

        // WeChat hands its answer to the app's pay callback screen
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Bundle extras = new Bundle();
        paid.toBundle(extras);
        // Starting WXPayEntryActivity with a bundle that holds errCode 0 plays WeChat's successful
        // answer, and the detail then queries the server and shows success.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup();
        waitForPaySuccess();
        assertEquals("国贸洗车中心", text(R.id.carwash_paysuccess_storeName));
        // The money came through WeChat, so the points stay at 100.00.
        assertEquals("100.00", points("13800138204"));
    }

    @Test
    public void aWalletPaymentTheServerHasNotReceivedIsNotTakenAsPaid() throws Exception {
        TestSupport.login("13800138205");
        openStore("国贸洗车中心");
        // the Alipay wallet says paid, but no money reached the server for the order
        PayTask.setNextResultStatus("9000");
        pay(R.id.weight_payment_ali);
        waitForNotCreditedMessage();
        // Closes the message dialog so that the next payment attempt starts from the detail with
        // no dialog open.
        TestSupport.click(TestSupport.dialogView(R.id.message_dialog_success));
        // the Baidu wallet stand-in does not pay; the app asks the server all the same
        pay(R.id.weight_payment_baidu);
        waitForNotCreditedMessage();
        // Neither attempt left the detail screen.
        assertNotNull(activity.findViewById(R.id.carwash_detail_submit));
        JsonObject orders = TestSupport.urv("orders", "store_orders",
                "{\"fid\":\"" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "\",\"page\":\"0\",\"perPage\":\"5\"}");
        // The query of the user's orders has to answer code -1.
        assertEquals(-1, orders.get("code").getAsInt());
    }

    private static void waitForNotCreditedMessage() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View content = TestSupport.dialogView(R.id.message_dialog_content);
                // Matches the exact message text, so any change to the wording makes this wait
                // fail.
                return content != null && ((TextView) content).getText().toString().equals("本次支付未及时到账，请24小时内联系客服");
            }
        });
    }

    /** Taps the "其他" row and types the amount key by key, as the keyboard sends it. */
    private void typeOtherAmount(String amount) {
        // The field is cleared first, and then each character is appended separately so that the
        // field's listeners see every intermediate value; for example "5000.01" passes through
        // "5000.0" before the last key goes over the limit.
        TestSupport.click(activity.findViewById(R.id.checker_layout_other));
        EditText edit = (EditText) activity.findViewById(R.id.checker_edit_other);
        edit.setText("");
        for (int i = 0; i < amount.length(); i++) {
            edit.append(amount.substring(i, i + 1));
        }
    }

    @Test
    public void anAmountTypedUnderOtherIsRefusedOver5000OrOverThePointsAndElsePaidWithPoints() throws Exception {
        TestSupport.login("13800138207");
        openStore("国贸洗车中心");
        ShadowToast.reset();
        typeOtherAmount("5000.01");
        // 5000.01 is just over the 5000.00 cap, so typing it shows the toast at once.
        assertEquals("其他金额不能大于5000.00元", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(R.id.carwash_detail_submit));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_cancel));
        // Submitting with the amount still over the cap repeats the toast, and no payment dialog
        // opens.
        assertEquals("其他金额不能大于5000.00元", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.dialogView(R.id.weight_payment_score));

        // an erased amount leaves none
        typeOtherAmount("9");
        ((EditText) activity.findViewById(R.id.checker_edit_other)).setText("");
        // An empty field counts as no amount: the label shows 0.00 and submitting asks the user to
        // choose an amount.
        assertEquals("洗完付 0.00 元", text(R.id.carwash_detail_submit));
        TestSupport.click(activity.findViewById(R.id.carwash_detail_submit));
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_cancel));
        assertEquals("请选择消费金额", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.dialogView(R.id.weight_payment_score));

        // more than the user's 100 points: the server refuses
        typeOtherAmount("150");
        // 150 is within the 5000.00 cap, so the payment dialog opens, and the refusal comes from
        // the server as "积分不足".
        pay(R.id.weight_payment_score);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "积分不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(activity.findViewById(R.id.carwash_detail_submit));
        // The points balance is unchanged after the refusal.
        assertEquals("100.00", points("13800138207"));

        typeOtherAmount("12.5");
        assertEquals("洗完付 12.50 元", text(R.id.carwash_detail_submit));
        pay(R.id.weight_payment_score);
        waitForPaySuccess();
        assertEquals("12.5", text(R.id.carwash_paysuccess_payScore));
        // 100.00 − 12.50 = 87.50; the success screen shows "12.5".
        assertEquals("87.50", points("13800138207"));
    }

    @Test
    public void notLoggedInPayingLeadsToLogin() throws Exception {
        openStore("国贸洗车中心");
        TestSupport.click(activity.findViewById(R.id.carwash_detail_submit));
        // Without a login, submitting opens the login screen instead of the reminder dialog.
        assertNotNull(activity.findViewById(R.id.login_edit_phone_num));
    }

    @Test
    public void callsTheStoreOnceTheCallIsConfirmed() throws Exception {
        openStore("国贸洗车中心");
        TestSupport.click(activity.findViewById(R.id.carwash_call_phone));
        // The confirm dialog shows the store's phone number, and only the success button starts
        // the call.
        assertEquals("是否拨打门店电话 010-65000001", ((TextView) TestSupport.dialogView(R.id.confirm_dialog_content)).getText().toString());
        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_success));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent uses ACTION_CALL with a tel: URI holding the same number.
        assertEquals("tel:010-65000001", call.getDataString());
    }

    @Test
    public void navigatesInTheAppOrInAnInstalledMapApp() throws Exception {
        openStore("国贸洗车中心");
        TestSupport.click(activity.findViewById(R.id.map_btn_nav));
        Dialog route = ShadowDialog.getLatestDialog();
        assertTrue(route.isShowing());
        // Without a map app installed, the route dialog's content view holds a NavigationView as
        // its first child.
        assertTrue(route.getWindow().getDecorView().findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) route.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0) instanceof NavigationView);
        route.dismiss();

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // The applicationInfo is filled in as well as the package name, so that the package
        // manager lists the map app as installed.
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(activity.getPackageManager()).installPackage(amap);
        TestSupport.click(activity.findViewById(R.id.map_btn_nav));
        View gaode = TestSupport.dialogView(R.id.gaode_nav);
        // With the map package installed, the dialog shows its row, and tapping it starts an
        // intent aimed at that package.
        assertEquals(View.VISIBLE, gaode.getVisibility());
        TestSupport.click(gaode);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", open.getPackage());
        // The start coordinates are slat/slon and the destination is dlat/dlon with the area name
        // as dname.
        assertTrue(open.getDataString(), open.getDataString().contains("&slat=39.908722&slon=116.397499"));
        assertTrue(open.getDataString(), open.getDataString().contains("&dlat=39.9087&dlon=116.4605&dname=朝阳区"));
    }
}
