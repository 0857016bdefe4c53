/*
 * Follows a user from a points payment at a store through the pay success screen, the comment form
 * and sharing the gift pack to WeChat. payAndOpenComment is the shared start: it pays through
 * CarWashDetailViewTest.paidWithPoints, waits for the gift pack link, checks the receipt and opens
 * the comment screen, whose state later calls read through text(). Results are checked on screen
 * (toasts, the submit button's enabled state) and on the server through TestSupport.urv: lastOrder
 * reads the order's ispj flag and explainlist the saved review. Each test pays with its own phone
 * number, so lastOrder reads only that user's order.
 */
package com.prironia.ewash.view.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.carwash.CarWashDetailViewTest;
import com.prironia.ewash.wxapi.WXEntryActivity;
import com.prironia.ewash.wxapi.WXEntryActivityTest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After paying at a store: the pay success screen, its gift pack link to the comment, the comment, then sharing the gift pack. */
@RunWith(RobolectricTestRunner.class)
public class CommentViewTest {

    /**
     * Set by payAndOpenComment; text() reads from it, so it works only after that call.
     */
    private OptionsActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pays the small car at 望京快洗店 and opens the comment once the pay success screen has the gift pack link. */
    private void payAndOpenComment(String phone) throws Exception {
        // Returns the activity showing the pay success screen for that user and store.
        activity = CarWashDetailViewTest.paidWithPoints(phone, "望京快洗店");
        // The link text appears only after the screen has loaded, so the receipt fields are
        // checked after this wait.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "立即评价，获取更多红包".equals(text(R.id.carwash_paysuccess_comment));
            }
        });
        // By the time the link shows, the loading dialog must already be closed.
        assertFalse(LoadingDialog.getInstance().isShowing());
        assertEquals("望京快洗店", text(R.id.carwash_paysuccess_storeName));
        assertEquals("e洗车小车", text(R.id.carwash_paysuccess_payProduct));
        assertEquals("20.0", text(R.id.carwash_paysuccess_payScore));
        // The link switches the same activity to the comment screen, whose share button text
        // confirms it is shown.
        TestSupport.click(activity.findViewById(R.id.carwash_paysuccess_comment));
        assertEquals("分享抢红包", text(R.id.comment_index_share));
    }

    /**
     * Only the text of the latest toast is compared, so the wait passes once the newest toast
     * carries the text.
     */
    private void waitForToast(final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The user's last store order, as the order list gets it. */
    private static JsonObject lastOrder() throws Exception {
        // The order query is filtered by the logged-in user's ID, asks for page 0 with five per
        // page, and element 0 of its data is taken.
        String fid = EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID);
        return TestSupport.urv("orders", "store_orders", "{\"fid\":\"" + fid + "\",\"page\":\"0\",\"perPage\":\"5\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void ratesTheStoreAndSharesTheGiftPack() throws Exception {
        payAndOpenComment("13800138501");
        ((RatingBar) activity.findViewById(R.id.comment_index_rating)).setRating(4);
        EditText content = (EditText) activity.findViewById(R.id.comment_index_content);
        // The content field opens with a default comment, which this test replaces.
        assertEquals("这个师傅服务真不错，赞一个！", content.getText().toString());
        content.setText("洗得干净，速度快");
        TestSupport.click(activity.findViewById(R.id.comment_index_submit));
        waitForToast("评价成功，立即分享与好友抢红包");
        // After a successful comment the submit button stays disabled.
        assertFalse(activity.findViewById(R.id.comment_index_submit).isEnabled());

        JsonObject order = lastOrder();
        // ispj turns to 1 once the order has a comment; anEmptyCommentIsRefused expects 0 when
        // none was saved.
        assertEquals(1, order.get("ispj").getAsInt());
        // The store's review list, read by the mid and tid ids; its first entry holds the text
        // typed above and the rating of 4 as pf.
        JsonObject review = TestSupport.urv("store", "explainlist", "{\"mid\":\"802\",\"tid\":\"9002\",\"page\":\"0\",\"num\":\"10\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("洗得干净，速度快", review.get("content").getAsString());
        assertEquals(4, review.get("pf").getAsInt());

        // A package with WeChat's name is installed in the shadow package manager before the share
        // button is tapped.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        TestSupport.click(activity.findViewById(R.id.comment_index_share));
        TestSupport.click(TestSupport.dialogView(R.id.share_session));
        // The share is the last request WeChat was sent, so the test reads the end of the list
        // rather than the first entry.
        List<?> sent = WXApiStandIn.getSentRequests();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("e洗车有礼 优惠给你", req.message.title);
        // The shared web page is the order's own shareUrl as the server returned it.
        assertEquals(order.get("shareUrl").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        payAndOpenComment("13800138502");
        ((EditText) activity.findViewById(R.id.comment_index_content)).setText("");
        TestSupport.click(activity.findViewById(R.id.comment_index_submit));
        waitForToast("请填写评价内容");
        // A refused comment leaves the button enabled, so the user can submit again.
        assertTrue(activity.findViewById(R.id.comment_index_submit).isEnabled());
        assertEquals(0, lastOrder().get("ispj").getAsInt());
    }

    @Test
    public void aShareAnsweredAfterTheCommentWasLeftReachesNoClosedScreen() throws Exception {
        payAndOpenComment("13800138503");
        // Lets the comment screen's pending main-thread work run for 200 ms before it is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Pops the comment screen off the back stack, so the WeChat answer below arrives after the
        // comment was left.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // A WXEntryActivity is built with an OK answer; the paying activity must still not be
        // finishing after it.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.answer(BaseResp.ErrCode.ERR_OK)).setup();
        assertFalse(activity.isFinishing());
    }
}
