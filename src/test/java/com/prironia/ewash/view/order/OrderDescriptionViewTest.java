/*
 * Robolectric tests of the order detail screen. OptionsActivity shows it when opened with the
 * action value the order list sends and an order id in the bundle. Each test books its orders at
 * TestSupport's server through Orders and opens the screen with openDetail, which returns only
 * once the car text has been filled from the first load. The tests then read views through the
 * text, steps and step helpers, and reach the payment and share dialogs with clickInDialog. Tests
 * that watch network traffic add a listener to the Volley queue and take it off again in a finally
 * block, so no listener stays on the shared queue.
 */
package com.prironia.ewash.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.ixrivia.developer.sdk.view.framework.volley.VolleyQueue;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.callwash.weight.HorizontalListView;
import com.prironia.ewash.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDescriptionViewTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so app statics set by an earlier test do not carry into this
        // one.
        TestSupport.resetAppStatics();
    }

    /** The detail screen as the order list opens it, once the order is shown. */
    static OptionsActivity openDetail(String orderId) throws Exception {
        // The key "id" and the action value 1325465609 are the ones the order list puts in its
        // intent when a row is tapped, so the screen is opened the way a user reaches it.
        Bundle b = new Bundle();
        b.putString("id", orderId);
        final OptionsActivity activity = TestSupport.open(1325465609, b);
        // The views stay empty until the order load answers; waiting for a non-empty car text
        // keeps the callers' assertions off an unfilled screen.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.order_description_car).length() > 0;
            }
        });
        return activity;
    }

    /**
     * Casts the view found by id to TextView, so the id must name a TextView that is present in
     * the activity.
     */
    static String text(OptionsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The progress rows are the direct children of this LinearLayout, newest step first. An unpaid
     * order has the single row 订单已提交, after payment index 0 holds 支付成功，等待派单, and a finished order
     * shows 洗车完成 at index 0.
     */
    static LinearLayout steps(OptionsActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.order_progress_listview);
    }

    /**
     * Reads the step type label of row i; i must be below the row count, or getChildAt returns
     * null.
     */
    static String step(OptionsActivity activity, int i) {
        return ((TextView) steps(activity).getChildAt(i).findViewById(R.id.order_progress_adapter_type)).getText().toString();
    }

    /** Clicks a view of the dialog on top. */
    static void clickInDialog(int id) {
        TestSupport.click(TestSupport.dialogView(id));
    }

    @Test
    public void showsTheOrderAndPaysWhatIsLeft() throws Exception {
        // Orders books an unpaid home-service wash for a fresh user with one car, so the screen
        // starts with one step and 30.00 to pay.
        final String id = Orders.user("13900130101").homeOrder();
        // the screen loads the order when it opens and again a second later (then every minute):
        // both loads are waited for, so that only the payment can reload it afterwards
        final int[] loads = {0};
        // Counts every finished request whose URL holds this order's path; the one-element array
        // lets the anonymous listener change the count.
        RequestQueue.RequestFinishedListener<Object> counter = new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                // The status request uses the singular smwash/order/ path, so it is not counted
                // here.
                if (request.getUrl().contains("smwash/orders/" + id)) {
                    loads[0]++;
                }
            }
        };
        RequestQueue queue = VolleyQueue.getInstance(RuntimeEnvironment.getApplication());
        queue.addRequestFinishedListener(counter);
        final OptionsActivity activity;
        // The finally removes the counter even when an assertion fails, so later requests on the
        // shared queue are not counted.
        try {
            activity = openDetail(id);
            assertEquals("大众朗逸 白色 京A12345", text(activity, R.id.order_description_car));
            assertEquals(1, steps(activity).getChildCount());
            assertEquals("订单已提交", step(activity, 0));
            // getView(0, null, null) builds the first product row fresh from the adapter, without
            // the horizontal list having laid it out.
            ListAdapter products = ((HorizontalListView) activity.findViewById(R.id.order_description_product)).getAdapter();
            assertEquals("标准洗车（外观）", ((TextView) products.getView(0, null, null).findViewById(R.id.callwash_item_title)).getText().toString());
            // Nothing is paid yet, so the whole 30.00 of the booked wash is due and the pay button
            // is shown.
            assertEquals("应付款:￥30.00", text(activity, R.id.bespeak_index_payScore));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.order_description_pay).getVisibility());
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return loads[0] >= 2;
                }
            });
        } finally {
            // Taken off here so that the payment's own requests are not counted.
            queue.removeRequestFinishedListener(counter);
        }

        // Alipay takes the payment and the server hears of it
        PayTask.setNextResultStatus("9000");
        // The server marks the order paid before the click, so the reload that follows the Alipay
        // result already finds it paid. Marked afterwards, that reload could still see the order
        // unpaid and keep the button.
        TestSupport.server().markPaid(id);
        TestSupport.click(activity.findViewById(R.id.order_description_pay));
        clickInDialog(R.id.weight_payment_ali);
        // The button goes GONE only once the reloaded order counts as paid; after that, index 0
        // carries the paid step.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.order_description_pay).getVisibility() == View.GONE;
            }
        });
        assertEquals("支付成功，等待派单", step(activity, 0));
    }

    @Test
    public void weChatPaysWhenInstalledAndTheDetailHearsOfIt() throws Exception {
        String id = Orders.user("13900130103").homeOrder();
        OptionsActivity activity = openDetail(id);
        // The first attempt runs before any WeChat package is installed; the test only checks that
        // it leaves no loading dialog showing.
        TestSupport.click(activity.findViewById(R.id.order_description_pay));
        clickInDialog(R.id.weight_payment_weixin);
        assertFalse(LoadingDialog.getInstance().isShowing());

        // Installing a package named com.tencent.mm in the shadow package manager makes the second
        // attempt see WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        TestSupport.click(activity.findViewById(R.id.order_description_pay));
        clickInDialog(R.id.weight_payment_weixin);
        // The detail asks for this status URL; the flag is set once any finished request contains
        // it, and |= keeps it set.
        final String status = "smwash/order/" + id + "/status";
        final boolean[] asked = {false};
        RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                asked[0] |= request.getUrl().contains(status);
            }
        };
        RequestQueue queue = VolleyQueue.getInstance(RuntimeEnvironment.getApplication());
        queue.addRequestFinishedListener(listener);
        try {
            // A PayResp with errCode 0 is written into a bundle, and WXPayEntryActivity is started
            // with those extras. Waiting for the status request then shows that the result reached
            // the open detail.
            PayResp resp = new PayResp();
            resp.errCode = 0;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup();
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return asked[0];
                }
            });
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
    }

    @Test
    public void paymentNotReceivedAsksToCallServiceAndKeepsThePayButton() throws Exception {
        OptionsActivity activity = openDetail(Orders.user("13900130102").homeOrder());
        TestSupport.click(activity.findViewById(R.id.order_description_pay));
        // the Baidu wallet stand-in ends unpaid; the screen asks the server all the same
        clickInDialog(R.id.weight_payment_baidu);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // dialogView can give null while no message dialog is open yet, hence the null
                // check before reading the text.
                TextView content = (TextView) TestSupport.dialogView(R.id.message_dialog_content);
                return content != null && "本次支付未及时到账，请24小时内联系客服".equals(content.getText().toString());
            }
        });
        // When the payment is not received, the pay button stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_description_pay).getVisibility());
    }

    @Test
    public void finishedOrderShowsTheWorkerToCallAndSharesTheGiftLink() throws Exception {
        // finishedHomeOrder marks the wash paid and lets the server advance it three times, to its
        // last step.
        String id = Orders.user("13900130104").finishedHomeOrder();
        // The expected worker name and phone, step time and share URL are read from the server's
        // copy of the order, not written into the test.
        JsonObject order = TestSupport.api("GET", "smwash/orders/" + id, null).getAsJsonObject("data");
        String phone = order.getAsJsonObject("worker").get("phone").getAsString();
        OptionsActivity activity = openDetail(id);

        // Five rows, newest first. The time in row 0 equals the dotime of the first entry of the
        // server's process array, so both lists run in the same order.
        assertEquals(5, steps(activity).getChildCount());
        View done = steps(activity).getChildAt(0);
        assertEquals("洗车完成", step(activity, 0));
        assertEquals(order.getAsJsonArray("process").get(0).getAsJsonObject().get("dotime").getAsString(), ((TextView) done.findViewById(R.id.order_progress_adapter_time)).getText().toString());
        // The finished step's grid holds exactly one item.
        assertEquals(1, ((GridView) done.findViewById(R.id.order_progress_adapter_grideview)).getAdapter().getCount());
        // Paid in full, so 0.00 is due and the pay button is gone.
        assertEquals("应付款:￥0.00", text(activity, R.id.bespeak_index_payScore));
        assertEquals(order.getAsJsonObject("worker").get("name").getAsString(), text(activity, R.id.order_description_masterName));
        // top_menu_view reads 取消订单 on an unpaid detail; on a finished order it is INVISIBLE, which
        // keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.top_menu_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_description_pay).getVisibility());
        assertTrue(activity.findViewById(R.id.order_description_comment).isEnabled());
        assertEquals("分享领红包", text(activity, R.id.order_description_share));

        // Tapping the phone first shows a confirm dialog with the number. Only its confirm button
        // starts an ACTION_CALL intent with a tel: URI, and getNextStartedActivity takes that
        // intent off the shadow's list.
        TestSupport.click(activity.findViewById(R.id.order_description_masterPhone));
        assertEquals("拨打洗车师傅电话：" + phone,
                ((TextView) TestSupport.dialogView(R.id.confirm_dialog_content)).getText().toString());
        clickInDialog(R.id.confirm_button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());

        // WeChat is installed first, as in the WeChat payment test, before the share dialog is
        // opened.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        TestSupport.click(activity.findViewById(R.id.order_description_share));
        clickInDialog(R.id.share_session);
        // The last request sent through the WeChat API is the share: its title is checked, and its
        // web page URL is checked against the order's shareurl.
        List<?> sent = WXApiStandIn.getSentRequests();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals("e洗车有礼 优惠给你", req.message.title);
        assertEquals(order.get("shareurl").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
