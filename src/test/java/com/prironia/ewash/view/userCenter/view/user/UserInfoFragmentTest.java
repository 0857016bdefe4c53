/*
 * Tests the user info screen: what it shows for a logged-in user with or without cars, and logging
 * out with and without a network. userInfo is the shared entry point, also used by
 * UserInfoEditFragmentTest: it logs in, posts the cars to the server, taps the member centre
 * portrait on the home activity, and opens OptionsActivity from the intent that tap started. Car
 * rows are read through the adapter, not from laid-out children.
 */
package com.prironia.ewash.view.userCenter.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** Logs in with the given cars, then opens the user info as the member centre's portrait does. */
    static OptionsActivity userInfo(String phone, String... cars) throws Exception {
        EWashApplication app = TestSupport.login(phone);
        // Every car is posted with the same brand, model and color; only the number differs.
        for (String car : cars) {
            TestSupport.api("POST", "users/" + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars",
                    "number=" + car + "&brand=大众&model=帕萨特&color=白色");
        }
        final EWashActivity home = TestSupport.home();
        TestSupport.click(home.findViewById(R.id.fragment_bottem_mine));
        // The portrait click starts another activity; the poll waits for that intent to be
        // recorded.
        TestSupport.click(home.findViewById(R.id.member_center_header_iv));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity consumes the intent; its action_fragment extra (-1 if absent) and
        // its Bundle extra are passed on to open the same screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        final OptionsActivity activity = TestSupport.open(intent.getIntExtra("action_fragment", -1),
                intent.getBundleExtra("Bundle"));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen counts as loaded either way: the car list has an adapter, or the
                // no-cars placeholder is visible.
                return ((ListView) activity.findViewById(R.id.userinfo_index_carinfoList)).getAdapter() != null
                        || activity.findViewById(R.id.userinfo_index_carinfoList_nothing).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /** The text of a view in row i of a list, as the list draws it. */
    static String rowText(ListView list, int i, int id) {
        // Binds row i into a new view, so rows that are not laid out yet can also be read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhoneNameAndCars() throws Exception {
        OptionsActivity activity = userInfo("13800150101", "京A15101", "京B15102");
        assertEquals("13800150101", ((TextView) activity.findViewById(R.id.member_center_user_info_header_phoneNum)).getText().toString());
        // Here the default name ends in 0101, the last four digits of the phone number.
        assertEquals("e洗车用户0101", ((TextView) activity.findViewById(R.id.member_center_user_info_header_name)).getText().toString());
        ListView cars = (ListView) activity.findViewById(R.id.userinfo_index_carinfoList);
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("京A15101", rowText(cars, 0, R.id.userinfo_carItem_carNo));
        // The model view of row 1 shows the posted brand value.
        assertEquals("大众", rowText(cars, 1, R.id.userinfo_carItem_carModel));
        assertEquals("白色", rowText(cars, 1, R.id.userinfo_carItem_carColor));
    }

    @Test
    public void withoutCarsThePlaceholderShows() throws Exception {
        OptionsActivity activity = userInfo("13800150102");
        // With no cars the list is hidden and the placeholder is shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.userinfo_index_carinfoList).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userinfo_index_carinfoList_nothing).getVisibility());
    }

    @Test
    public void logOutClearsTheUserButKeepsTheCity() throws Exception {
        OptionsActivity activity = userInfo("13800150103");
        EWashApplication app = (EWashApplication) activity.getApplication();
        String city = app.getLoginUserInfo(EWashApplication.UserInfo.CITY);
        // The logout button asks for confirmation, and the confirm button of the latest dialog
        // carries out the logout.
        TestSupport.click(activity.findViewById(R.id.member_center_user_info_unregister));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertNull(app.getLoginUserInfo(EWashApplication.UserInfo.ID));
        assertNull(app.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        // The city survives logout, while the id and phone are cleared.
        assertEquals(city, app.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutNeedsANetwork() throws Exception {
        OptionsActivity activity = userInfo("13800150104");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen finds itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.click(activity.findViewById(R.id.member_center_user_info_unregister));
        // The logout is refused with a toast and no dialog; the user stays logged in and the
        // screen stays open.
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("13800150104", ((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        assertFalse(activity.isFinishing());
    }
}
