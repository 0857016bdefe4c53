/*
 * Tests for adding a car from the booking screen, each starting from BespeakIndexViewV2Test.fresh.
 * The first test fills in a plate, jumps the brand list with the side bar, picks a brand and a
 * model, and saves. It then checks both the booking's car row and the car list the server returns.
 * The second test checks that an empty plate and four malformed plates are refused and that
 * nothing is stored. After each test, the server's service time is put back to 0.
 */
package com.prironia.ewash.view.userCenter.view.material;

import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.openBooking;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.model.CarTypeModel;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a car from the booking screen: plate, brand and model, color; the new car is chosen for the booking. */
@RunWith(RobolectricTestRunner.class)
public class MCarInfoFragmentTest {

    @Before
    public void setUp() throws Exception {
        BespeakIndexViewV2Test.fresh();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void aCarAddedFromTheBookingIsStoredAndChosen() throws Exception {
        EWashApplication app = TestSupport.login("13800120301");
        OptionsActivity booking = openBooking();
        // The user has no car yet, so the booking's car row is empty; tapping that row is what
        // opens the add-car form.
        assertEquals("", text(booking, R.id.bespeak_index_v2_car));
        OptionsActivity form = addCarScreen(booking);
        ((EditText) form.findViewById(R.id.mcar_info_number)).setText("京B54321");

        TestSupport.click(form.findViewById(R.id.mcar_info_type));
        final ListView brands = (ListView) form.findViewById(R.id.carinfo_type_ListView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return brands.getAdapter().getCount() > 0;
            }
        });
        // the side bar's F moves the list to the first brand under F
        View sideBar = form.findViewById(R.id.carinfo_type_sidrbar);
        // Touches the middle of the sixth of 27 equal bands down the side bar; on a 270 px bar,
        // for example, y = 270 * 5.5 / 27 = 55, halfway between 50 and 60.
        float y = sideBar.getHeight() * 5.5f / 27;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap, not a drag; x = 5 keeps the
        // touch inside the bar.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        // Runs the main looper for a second of clock time so the list's move has finished before
        // the first visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int first = brands.getFirstVisiblePosition();
        assertEquals("丰田", ((CarTypeModel) brands.getAdapter().getItem(first)).getBrandModelName());
        // Clicks with a null view, passing position and id both as the first visible position.
        brands.performItemClick(null, first, first);
        ListView models = (ListView) form.findViewById(R.id.carinfo_model_listview);
        // Takes the model at position 1 of the second list; the next assertion fixes which model
        // that is.
        models.performItemClick(null, 1, 1);
        TestSupport.settle();
        // The type field shows the brand and the model separated by a space.
        assertEquals("丰田 凯美瑞", text(form, R.id.mcar_info_type));

        TestSupport.click(form.findViewById(R.id.top_menu_view));
        TestSupport.settle();
        // Saving closes the form.
        assertTrue(form.isFinishing());
        assertEquals("丰田凯美瑞 白色 京B54321", text(booking, R.id.bespeak_index_v2_car));
        // Reads the first car from the server's list, so the car must have been stored and not
        // only shown on the booking.
        JsonObject car = TestSupport.api("GET", "users/" + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("京B54321", car.get("number").getAsString());
        assertEquals("凯美瑞", car.get("model").getAsString());
    }

    @Test
    public void aPlateMissingOrInAWrongFormIsRefused() throws Exception {
        EWashApplication app = TestSupport.login("13800120302");
        OptionsActivity form = addCarScreen(openBooking());
        EditText number = (EditText) form.findViewById(R.id.mcar_info_number);
        TestSupport.click(form.findViewById(R.id.top_menu_view));
        // An empty plate is reported as an error on the field itself, not as a toast.
        assertEquals("请填写车牌号", number.getError().toString());

        // Toasts are reset on each pass, so the latest toast must come from this tap; the plate is
        // given as the assertion message, so a failure names it.
        for (String wrong : new String[] {"京12345", "京I12345", "京A1234", "京A123456"}) {
            ShadowToast.reset();
            number.setText(wrong);
            TestSupport.click(form.findViewById(R.id.top_menu_view));
            assertEquals(wrong, "请输入正确格式的车牌号", ShadowToast.getTextOfLatestToast());
        }
        TestSupport.settle();
        // Settles first so that any request the taps started has finished; zero cars proves none
        // of the refused plates was stored.
        assertEquals(0, TestSupport.api("GET", "users/" + app.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars", null)
                .getAsJsonArray("data").size());
    }

    /** The booking's car row, tapped by a user without cars, opens the add-car form. */
    private static OptionsActivity addCarScreen(OptionsActivity booking) throws Exception {
        TestSupport.click(booking.findViewById(R.id.bespeak_index_infowindow));
        // The form runs in a new activity, which follow returns.
        return (OptionsActivity) TestSupport.follow(booking);
    }
}
