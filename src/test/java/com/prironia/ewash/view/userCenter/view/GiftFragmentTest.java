/*
 * Robolectric tests of the gift-code screen that the mine tab opens. Each test logs in a fresh
 * phone number and reaches the screen through gift. redeem types a code, taps the top-bar action
 * and blocks until the expected text is the latest toast. After a successful redemption, the
 * coupon list is opened directly and must list the new coupon last.
 */
package com.prironia.ewash.view.userCenter.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.vouch.model.Vouch;

import android.os.Bundle;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Resets app-wide static state before each test, so nothing left by one test can reach the
        // next.
        TestSupport.resetAppStatics();
    }

    /** The gift screen as the mine tab opens it. */
    private static EWashActivity gift(String phone) throws Exception {
        TestSupport.login(phone);
        EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        TestSupport.click(activity.findViewById(R.id.member_center_myGift_rl));
        return activity;
    }

    private static void redeem(EWashActivity activity, String code, final String message) throws Exception {
        ((EditText) activity.findViewById(R.id.user_center_gift_editText)).setText(code);
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        // Polls rather than asserting right after the tap, because the answer arrives later; the
        // match is against the latest toast only, so an older toast with the same text cannot end
        // the wait early.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aRedeemedCodesCouponIsListed() throws Exception {
        EWashActivity activity = gift("13800140201");
        redeem(activity, "EWASH888", "兑换成功");
        // A successful redemption empties the code field.
        assertEquals("", ((EditText) activity.findViewById(R.id.user_center_gift_editText)).getText().toString());

        Bundle type = new Bundle();
        type.putInt("type", 0);
        // Opens the coupon screen directly, with the extra "type" set to 0, instead of clicking
        // through the wallet.
        final OptionsActivity coupons = TestSupport.open(1862336513, type);
        final ListView list = (ListView) coupons.findViewById(R.id.vouch_all_listview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three rows are expected, and the redeemed coupon is checked at index 2, the last
                // of them.
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("15元精致洗车券", ((Vouch) list.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void anUnknownOrEmptyCodeGetsItsMessage() throws Exception {
        EWashActivity activity = gift("13800140202");
        redeem(activity, "NOSUCHCODE", "兑换码无效");
        // Runs on the same screen after the unknown code, with an empty code, so each message is
        // checked against its own latest toast.
        redeem(activity, "", "请填写兑换码");
    }
}
