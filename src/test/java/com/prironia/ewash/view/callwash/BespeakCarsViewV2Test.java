/*
 * Tests choosing a car for a home-service booking: two cars are added, the second is picked from
 * the car list screen, and the server's stored order must carry its plate. It reuses
 * BespeakIndexViewV2Test's helpers, whose fresh() fixes the service time at 10:00; the teardown
 * sets it back to 0.
 */
package com.prironia.ewash.view.callwash;

import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.addCar;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.openBooking;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.submit;
import static com.prironia.ewash.view.callwash.BespeakIndexViewV2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing one of the user's cars for the booking. */
@RunWith(RobolectricTestRunner.class)
public class BespeakCarsViewV2Test {

    @Before
    public void setUp() throws Exception {
        BespeakIndexViewV2Test.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the service time that fresh() set on the stub server.
        TestSupport.server().setServiceTime(0);
    }

    @Test
    public void theCarChosenFromTheListIsBooked() throws Exception {
        EWashApplication app = TestSupport.login("13800120401");
        addCar(app, "京A20401");
        addCar(app, "京C20401");
        OptionsActivity booking = openBooking();
        // The first car added becomes the default, so the label shows it as brand and model, then
        // colour, then plate.
        assertEquals("大众帕萨特 黑色 京A20401", text(booking, R.id.bespeak_index_v2_car));

        TestSupport.click(booking.findViewById(R.id.bespeak_index_infowindow));
        // follow returns the car list activity that the booking started, and settle lets its list
        // load before the list is read.
        OptionsActivity cars = (OptionsActivity) TestSupport.follow(booking);
        TestSupport.settle();
        ListView list = (ListView) cars.findViewById(R.id.bespeak_carinfo_listview);
        assertEquals(2, list.getAdapter().getCount());
        // A row built for position 1 must hold the second car added, which shows that the list
        // keeps the order in which the cars were added.
        TextView plate = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.userinfo_carItem_carNo);
        assertEquals("京C20401", plate.getText().toString());
        // Clicking an item both closes the list screen and updates the booking's car label, which
        // the next two assertions check.
        list.performItemClick(null, 1, 1);
        assertTrue(cars.isFinishing());
        assertEquals("大众帕萨特 黑色 京C20401", text(booking, R.id.bespeak_index_v2_car));

        submit(booking);
        String uid = app.getLoginUserInfo(EWashApplication.UserInfo.ID);
        // The user's order list from the server is read, and the "number" field of its first entry
        // is the booked car's plate.
        assertEquals("京C20401", TestSupport.api("GET", "smwash/users/" + uid + "/orders", null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("number").getAsString());
    }
}
