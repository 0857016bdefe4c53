/*
 * A single Robolectric test of the wallet screen opened from the mine tab. It waits until the
 * coupon-count label has been filled in, then checks the points and coupon-count labels. Next it
 * taps the coupon row, follows the activity that tap starts, and waits until its list holds as
 * many rows as the label gave.
 */
package com.prironia.ewash.view.userCenter.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    @Test
    public void walletShowsPointsAndCouponCountAndOpensTheCoupons() throws Exception {
        TestSupport.login("13800140101");
        final EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        TestSupport.click(activity.findViewById(R.id.member_center_myWallet_rl));
        // Waits only for the label's suffix, so the wait ends once any count has arrived; the
        // exact text is asserted afterwards, which fails with the wrong value instead of timing
        // out.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.member_center_wallet_coupon_count)).getText().toString()
                        .endsWith("张优惠券");
            }
        });
        assertEquals("积分余额:100.00",
                ((TextView) activity.findViewById(R.id.member_center_wallet_Integration_count)).getText().toString());
        assertEquals("2张优惠券", ((TextView) activity.findViewById(R.id.member_center_wallet_coupon_count)).getText().toString());

        TestSupport.click(activity.findViewById(R.id.member_center_wallet_Coupon_rl));
        // The coupon list runs in the activity the tap starts, which follow returns.
        final Activity coupons = TestSupport.follow(activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows here match the "2" shown on the wallet label above.
                return ((ListView) coupons.findViewById(R.id.vouch_all_listview)).getAdapter().getCount() == 2;
            }
        });
    }
}
