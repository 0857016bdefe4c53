/*
 * Tests what happens after a booking is submitted: a free booking goes straight to the success
 * screen, while a priced one shows the payment dialog first. The stub payment SDKs return a preset
 * result, and the test marks the order paid on the stub server ahead of time when the app's later
 * status check should succeed. The setup and teardown fix and reset the service time through
 * BespeakIndexViewV2Test, whose helpers build the bookings.
 */
package com.prironia.ewash.view.callwash;

import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.addCar;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.checkBox;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.openBooking;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.submit;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.paysdk.api.BaiduPay;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.callwash.model.OrderidModel;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Submitting a booking: straight to the success screen, or paid first through the pay types the order allows. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessFragmentTest {

    @Before
    public void setUp() throws Exception {
        BespeakIndexViewV2Test.fresh();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void aBookingThatCostsNothingShowsTheSuccessScreenWhoseButtonOpensTheOrder() throws Exception {
        addCar(TestSupport.login("13800120101"), "京A20101");
        OptionsActivity booking = openBooking();
        submit(booking);
        // A free booking closes the booking screen as it starts the success screen.
        assertTrue(booking.isFinishing());
        Activity success = TestSupport.follow(booking);
        assertEquals("北京市东城区天安门", text(success, R.id.pay_success_address_content));
        assertEquals("大众帕萨特 黑色 京A20101", text(success, R.id.pay_success_ps_content));
        assertEquals("应付款:￥0.0", text(success, R.id.pay_success_pay));
        ListView products = (ListView) success.findViewById(R.id.pay_success_lv);
        // Only the default product was booked, so the success list has one row.
        assertEquals(1, products.getAdapter().getCount());
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("标准洗车（外观）", ((TextView) row.findViewById(R.id.pay_success_item_name)).getText().toString());

        // The success screen's button opens the order's details, which show the booked plate.
        TestSupport.click(success.findViewById(R.id.pay_success_more));
        final Activity order = TestSupport.follow(success);
        TestSupport.settle();
        assertTrue(text(order, R.id.order_description_car).contains("京A20101"));
    }

    @Test
    public void anOrderToPayOffersItsPayTypesAndAPaidAlipayOrderShowsTheSuccessScreen() throws Exception {
        final OptionsActivity booking = bookToPay("13800120102");
        // The payment dialog shows three wallet options and hides the points option.
        assertEquals(View.VISIBLE, TestSupport.dialogView(R.id.weight_payment_ali).getVisibility());
        assertEquals(View.VISIBLE, TestSupport.dialogView(R.id.weight_payment_weixin).getVisibility());
        assertEquals(View.VISIBLE, TestSupport.dialogView(R.id.weight_payment_baidu).getVisibility());
        assertEquals(View.GONE, TestSupport.dialogView(R.id.weight_payment_score).getVisibility());

        // the wallet pays, and the server learns of it
        PayTask.setNextResultStatus("9000");
        // The order id is read from the OrderidModel singleton, which the submit has filled in.
        TestSupport.server().markPaid(OrderidModel.getInstance().getOrderId());
        TestSupport.click(TestSupport.dialogView(R.id.weight_payment_ali));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The success screen starts only after the asynchronous check, so the test waits
                // until the booking starts an activity.
                return shadowOf(booking).peekNextStartedActivity() != null;
            }
        });
        Activity success = TestSupport.follow(booking);
        // Three products less the coupon and the points leave 60.
        assertEquals("应付款:￥60.0", text(success, R.id.pay_success_pay));
    }

    @Test
    public void anUnpaidOrderDoesNotShowTheSuccessScreen() throws Exception {
        OptionsActivity booking = bookToPay("13800120103");
        // the Baidu wallet left: the order is checked and found unpaid
        BaiduPay.setNextResult(BaiduPay.PAY_CANCEL);
        TestSupport.click(TestSupport.dialogView(R.id.weight_payment_baidu));
        TestSupport.settle();
        // No activity starts, and the dialog asks the user to contact support instead.
        assertNull(shadowOf(booking).peekNextStartedActivity());
        assertEquals("本次支付未及时到账，请24小时内联系客服",
                ((TextView) TestSupport.dialogView(R.id.message_dialog_content)).getText().toString());

        // no WeChat on the device
        TestSupport.click(TestSupport.dialogView(R.id.weight_payment_weixin));
        // The weixin option shows a toast instead of opening a payment.
        assertEquals("设备未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
    }

    /** A booking of three products (60 yuan left after coupon and points) submitted: the pay types show. */
    public static OptionsActivity bookToPay(String phone) throws Exception {
        // The plate is built from the phone number from index 6 on: "13800120102" gives "京A20102".
        addCar(TestSupport.login(phone), "京A" + phone.substring(6));
        OptionsActivity booking = openBooking();
        TestSupport.click(checkBox(booking, 1));
        TestSupport.click(checkBox(booking, 2));
        TestSupport.click(checkBox(booking, 3));
        // settle lets the new price arrive before the submit.
        TestSupport.settle();
        submit(booking);
        return booking;
    }
}
