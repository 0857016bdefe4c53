/*
 * Tests the user info edit screen inside OptionsActivity: changing the nickname, refusing an empty
 * one, deleting a car, and adding one through the brand and model lists. edit reaches the screen
 * through UserInfoFragmentTest.userInfo, which logs in and posts the given cars, and then taps the
 * top menu action; on the edit screen the same action saves. Tests tell which screen is showing
 * from the fragment in basic_home_frame, and they check cars against the server's users/{id}/cars
 * API. Row animations are played by advancing the main looper's clock.
 */
package com.prironia.ewash.view.userCenter.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.userCenter.view.material.MCarInfoFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** The user info screen's edit action, as the user taps it; waits for the car list. */
    private static OptionsActivity edit(String phone, String... cars) throws Exception {
        final OptionsActivity activity = UserInfoFragmentTest.userInfo(phone, cars);
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        // Final so the poll can capture it; the expected row count equals the number of cars
        // posted.
        final int count = cars.length;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.userinfo_index_editor_carList);
                // && binds tighter than ||: with no cars only the list's presence is needed and
                // the adapter is not checked; otherwise the adapter must hold exactly one row per
                // posted car.
                return list != null && (count == 0 || list.getAdapter() != null && list.getAdapter().getCount() == count);
            }
        });
        return activity;
    }

    /** Plays the row's reveal (a nineoldandroids animator, which runs on the clock, not on the animator scale). */
    private static void reveal() {
        // 500 ms of looper clock covers the reveal; idling without moving the clock would not play
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Fragment shown(OptionsActivity activity) {
        // The fragment currently in the options frame tells which screen is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
    }

    private static JsonArray serverCars(OptionsActivity activity) throws Exception {
        // The logged-in user's id, stored in the application, forms the cars endpoint.
        String id = ((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.ID);
        return TestSupport.api("GET", "users/" + id + "/cars", null).getAsJsonArray("data");
    }

    @Test
    public void changesTheNickname() throws Exception {
        final OptionsActivity activity = edit("13800150201");
        ((EditText) activity.findViewById(R.id.member_center_user_infoeditor_header_name)).setText("小王");
        // On the edit screen the top menu action saves and returns to the info fragment.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity) instanceof UserInfoFragment;
            }
        });
        // Both the application's stored user name and the info screen's header show the new name.
        assertEquals("小王", ((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.USERNAME));
        assertEquals("小王", ((TextView) activity.findViewById(R.id.member_center_user_info_header_name)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        OptionsActivity activity = edit("13800150202");
        ((EditText) activity.findViewById(R.id.member_center_user_infoeditor_header_name)).setText("");
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        // Checked without waiting, because the toast appears during the click.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        // The screen stays on the edit fragment.
        assertTrue(shown(activity) instanceof UserInfoEditFragment);
    }

    @Test
    public void deletesACar() throws Exception {
        final OptionsActivity activity = edit("13800150203", "京A15201", "京A15202");
        final ListView list = (ListView) activity.findViewById(R.id.userinfo_index_editor_carList);
        // Removes the row of the first car posted.
        TestSupport.click(list.getChildAt(0).findViewById(R.id.userinfo_editcarItem_car_remove));
        reveal();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The confirmation dialog is waited for after the reveal; ShadowDialog reports the
                // latest dialog shown.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One row is left of the two posted.
                return list.getAdapter().getCount() == 1;
            }
        });
        JsonArray left = serverCars(activity);
        assertEquals(1, left.size());
        // The server keeps the second car, so the delete removed the first row's car.
        assertEquals("京A15202", left.get(0).getAsJsonObject().get("number").getAsString());
    }

    @Test
    public void addsACar() throws Exception {
        final OptionsActivity activity = edit("13800150204");
        TestSupport.click(activity.findViewById(R.id.userinfo_index_editor_add_car));
        reveal();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity) instanceof MCarInfoFragment;
            }
        });
        ((EditText) activity.findViewById(R.id.mcar_info_number)).setText("京A15204");
        TestSupport.click(activity.findViewById(R.id.mcar_info_type));
        // The brand list fills after the click, so both adapter rows and laid-out children are
        // awaited before child 0 is clicked.
        final ListView brands = (ListView) activity.findViewById(R.id.carinfo_type_ListView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return brands.getAdapter().getCount() > 0 && brands.getChildCount() > 0;
            }
        });
        brands.performItemClick(brands.getChildAt(0), 0, 0);
        // Idles the main looper so the brand click's handlers run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first brand's title is kept to compare with the car type text and with the server's
        // brand field.
        String brand = ((TextView) brands.getChildAt(0).findViewById(R.id.carinfo_type_item_title)).getText().toString();
        final ListView models = (ListView) activity.findViewById(R.id.carinfo_model_listview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return models.getChildCount() > 0;
            }
        });
        models.performItemClick(models.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The type field shows the brand, a space, and then the model.
        assertTrue(((TextView) activity.findViewById(R.id.mcar_info_type)).getText().toString().startsWith(brand + " "));
        // Saves the car; the poll waits for the edit fragment to be back with one car in its list.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.userinfo_index_editor_carList);
                return shown(activity) instanceof UserInfoEditFragment && list.getAdapter() != null
                        && list.getAdapter().getCount() == 1;
            }
        });
        // The server's only car has the entered number and the chosen brand.
        JsonObject car = serverCars(activity).get(0).getAsJsonObject();
        assertEquals("京A15204", car.get("number").getAsString());
        assertEquals(brand, car.get("brand").getAsString());
    }
}
