/*
 * Robolectric tests of paying a booking through WeChat. bookWithWeChat builds a booking awaiting
 * payment, installs the WeChat package and picks WeChat in the payment dialog. answer then starts
 * the pay entry activity with a PayResp whose prepay id is the current order id. On success, the
 * server marks the order paid beforehand, and the booking screen must start a screen whose frame
 * holds PaySuccessFragment. On cancel, a toast must appear and nothing may start. Each test starts
 * from BespeakIndexViewV2Test's fresh state, and the server's service time is reset to 0
 * afterwards.
 */
package com.prironia.ewash.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2Test;
import com.prironia.ewash.view.callwash.PaySuccessFragment;
import com.prironia.ewash.view.callwash.PaySuccessFragmentTest;
import com.prironia.ewash.view.callwash.model.OrderidModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat pays a booking and hands its result to the waiting booking screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void setUp() throws Exception {
        BespeakIndexViewV2Test.fresh();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void aWeChatPaymentIsCheckedWithTheServerAndShowsTheSuccessScreen() throws Exception {
        OptionsActivity booking = bookWithWeChat("13800120201");
        String orderId = OrderidModel.getInstance().getOrderId();
        List<?> sent = WXApiStandIn.getSentRequests();
        // The last request sent to WeChat must be this booking's PayReq, carrying the order id as
        // its prepayId.
        assertEquals(orderId, ((PayReq) sent.get(sent.size() - 1)).prepayId);

        // Marks the order paid before WeChat answers, since on success the app checks the order
        // with the server.
        TestSupport.server().markPaid(orderId);
        answer(0);
        // Lets the server check and the screen change that the answer set off finish before the
        // started activity is read.
        TestSupport.settle();
        OptionsActivity success = (OptionsActivity) TestSupport.follow(booking);
        assertTrue(success.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame) instanceof PaySuccessFragment);
    }

    @Test
    public void aCancelledWeChatPaymentSaysSoAndChecksNothing() throws Exception {
        OptionsActivity booking = bookWithWeChat("13800120202");
        answer(-2);
        TestSupport.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Nothing was started from the booking screen, so no success screen and no server check
        // followed the cancel.
        assertNull(shadowOf(booking).peekNextStartedActivity());
    }

    /** A booking to pay, submitted and sent to WeChat, installed on the device. */
    private static OptionsActivity bookWithWeChat(String phone) throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        OptionsActivity booking = PaySuccessFragmentTest.bookToPay(phone);
        // Installed after the booking is built but before WeChat is picked, so the install check
        // at payment passes.
        shadowOf(booking.getPackageManager()).installPackage(wechat);
        TestSupport.click(TestSupport.dialogView(R.id.weight_payment_weixin));
        return booking;
    }

    /** WeChat opens its pay result screen with the outcome. */
    private static void answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Echoes the booking's order id as the prepay id, as a real answer would echo the one
        // sent.
        resp.prepayId = OrderidModel.getInstance().getOrderId();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras);
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }
}
