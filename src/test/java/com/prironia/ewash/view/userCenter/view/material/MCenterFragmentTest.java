/*
 * Tests of the member centre shown by the mine tab. They check the header's name and default car,
 * the car row hidden when there is no car, and that each entry row puts its screen into
 * basic_home_frame, with a back-stack pop returning to MCenterFragment. They also check that the
 * order row switches the bottom tab instead, and that the service-phone row asks first and then
 * starts a call. mine logs in, can add a car through the server before the home screen starts, and
 * waits until the header has its car answer.
 */
package com.prironia.ewash.view.userCenter.view.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.view.order.OrderSwitchView;
import com.prironia.ewash.view.userCenter.view.FeedbackFragment;
import com.prironia.ewash.view.userCenter.view.GiftFragment;
import com.prironia.ewash.view.userCenter.view.WalletFragment;
import com.prironia.ewash.view.userCenter.view.more.MoreIndexFragment;
import com.prironia.ewash.view.userCenter.view.news.MNewsFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MCenterFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** Logs in, starts the tab screen and opens the mine tab; waits for the default-car answer. */
    private static EWashActivity mine(String phone, String car) throws Exception {
        EWashApplication app = TestSupport.login(phone);
        // The car is added before home() so that the screen's first load already finds it.
        if (car != null) {
            TestSupport.api("POST", "users/" + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars",
                    "number=" + car + "&brand=大众&model=帕萨特&color=白色");
        }
        final EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        // The wait ends in either case: the car row made invisible (no car) or the car text filled
        // in; the row is null-checked because the tab's views may not exist yet on the first
        // polls.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View row = activity.findViewById(R.id.member_center_header_myCar_ll);
                return row != null && (row.getVisibility() == View.INVISIBLE
                        || ((TextView) activity.findViewById(R.id.member_center_header_car)).getText().length() > 0);
            }
        });
        return activity;
    }

    private static Fragment shown(EWashActivity activity) {
        // The fragment currently in the home frame, used to tell which screen an entry opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
    }

    @Test
    public void showsTheNameAndTheDefaultCar() throws Exception {
        EWashActivity activity = mine("13800150001", "京A15001");
        // The expected name carries the last four digits of the login phone.
        assertEquals("e洗车用户0001", ((TextView) activity.findViewById(R.id.member_center_header_name)).getText().toString());
        assertEquals("京A15001", ((TextView) activity.findViewById(R.id.member_center_header_car)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.member_center_header_myCar_ll).getVisibility());
    }

    @Test
    public void withoutADefaultCarTheCarRowIsHidden() throws Exception {
        EWashActivity activity = mine("13800150002", null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.member_center_header_myCar_ll).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        EWashActivity activity = mine("13800150003", null);
        // rows and screens pair by index; the top-bar action pairs with MoreIndexFragment.
        int[] rows = {R.id.member_center_myWallet_rl, R.id.member_center_myGift_rl, R.id.member_center_myNews_rl,
                R.id.member_center_myFeedback_rl, R.id.top_menu_view};
        Class<?>[] screens = {WalletFragment.class, GiftFragment.class, MNewsFragment.class, FeedbackFragment.class,
                MoreIndexFragment.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(activity.findViewById(rows[i]));
            assertEquals(screens[i], shown(activity).getClass());
            // Lets the opened screen finish its pending work before it is popped.
            TestSupport.settle();
            // Pops the opened screen and idles the main looper so the member centre is back before
            // the next row is clicked; the assertion below checks that it is.
            activity.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MCenterFragment.class, shown(activity).getClass());
        }
        // The order row does not push a fragment: it checks the order button of the bottom radio
        // group, and that tab's view fills the frame.
        TestSupport.click(activity.findViewById(R.id.member_center_myOrder_rl));
        assertEquals(R.id.fragment_bottem_order, ((RadioGroup) activity.findViewById(R.id.fragment_bottem_layout)).getCheckedRadioButtonId());
        assertEquals(OrderSwitchView.class, shown(activity).getClass());
    }

    @Test
    public void servicePhoneAsksThenCalls() throws Exception {
        EWashActivity activity = mine("13800150004", null);
        TestSupport.click(activity.findViewById(R.id.member_center_myPhone_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming in the dialog starts an ACTION_CALL intent, which Robolectric records instead
        // of launching, and dismisses the dialog.
        TestSupport.click(dialog.findViewById(R.id.confirm_button));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertTrue(!dialog.isShowing());
    }
}
