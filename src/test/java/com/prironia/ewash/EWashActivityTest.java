/*
 * Runs the app's entry path and tab bar against the stub server that TestSupport starts. The first
 * test runs the splash activity with the adverts marked as seen and follows the intent it starts
 * to EWashActivity. It then waits for the home screen to fill with the server's data. The second
 * test shows that, for a logged-out user, another tab opens the login screen and home stays
 * selected. It then logs in and visits every tab, waiting each time until the screen in
 * basic_home_frame has finished loading.
 */
package com.prironia.ewash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.weight.progress.ProgressFragment;
import com.prironia.ewash.activity.LoadingActivity;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.home.HomeView;
import com.prironia.ewash.view.order.OrderSwitchView;
import com.prironia.ewash.view.userCenter.view.material.MCenterFragment;
import com.prironia.ewash.view.vouch.VouchViewV2;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EWashActivityTest {

    /**
     * Class of the fragment now in the tab container; a tab switch is checked by comparing this
     * class.
     */
    private static Class<?> shown(EWashActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame).getClass();
    }

    @Before
    public void setUp() throws Exception {
        // Starts the stub server once per JVM, then clears statics that earlier tests left behind.
        TestSupport.server();
        TestSupport.resetAppStatics();
    }

    @Test
    public void launcherLeadsToHomeWithTheServersContent() throws Exception {
        ValueAnimator.setDurationScale(0f);
        Context app = RuntimeEnvironment.getApplication();
        // Marks the adverts as seen, so LoadingActivity goes on by itself instead of waiting for a
        // tap on the last advert page.
        app.getSharedPreferences("loading", Context.MODE_PRIVATE).edit().putString("isloading", "loading").commit();
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below still returns it.
                return shadowOf(loading).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(loading).getNextStartedActivity();
        // Resolved through the package manager rather than read from a component, because
        // LoadingActivity starts home by action.
        String name = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        assertEquals(EWashActivity.class.getName(), name);

        // Starts EWashActivity with the very intent the splash sent, as the system would.
        final EWashActivity home = Robolectric.buildActivity(EWashActivity.class, next).setup().get();
        assertEquals(HomeView.class, shown(home));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                GridView options = (GridView) home.findViewById(R.id.home_index_options);
                // Home counts as loaded once the options grid has items and the weather text
                // contains a degrees-Celsius sign.
                return options.getAdapter() != null && options.getAdapter().getCount() > 0
                        && ((TextView) home.findViewById(R.id.home_weather_temp)).getText().toString().contains("℃");
            }
        });
    }

    @Test
    public void otherTabsAskForLoginThenOpenTheirScreens() throws Exception {
        EWashActivity activity = TestSupport.home();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.fragment_bottem_layout);
        // TestSupport.click moves the clock a second first, so the app's double-tap lock lets the
        // click through.
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_order));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), login.getComponent().getClassName());
        // The same action value TestSupport.login uses to open the login screen.
        assertEquals(251723777, login.getIntExtra("action_fragment", -1));
        // While logged out, the home tab stays checked and the home screen stays in place.
        assertEquals(R.id.fragment_bottem_home, tabs.getCheckedRadioButtonId());
        assertEquals(HomeView.class, shown(activity));

        // Logs in through the real login screen, so the clicks below reach their screens.
        TestSupport.login("13900139000");
        // Parallel arrays: clicking tabIds[i] must show screens[i]; the last entry checks that
        // going back to home works.
        int[] tabIds = {R.id.fragment_bottem_order, R.id.fragment_bottem_vouch, R.id.fragment_bottem_mine, R.id.fragment_bottem_home};
        Class<?>[] screens = {OrderSwitchView.class, VouchViewV2.class, MCenterFragment.class, HomeView.class};
        for (int i = 0; i < tabIds.length; i++) {
            TestSupport.click(activity.findViewById(tabIds[i]));
            assertEquals(screens[i], shown(activity));
            // The cast requires each tab screen to be a ProgressFragment, whose loading state can
            // then be polled.
            final ProgressFragment screen = (ProgressFragment) activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
            // Screens that don't use the progress layout pass at once; the others must show
            // content that isn't empty.
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // past the loading spinner, with content
                    return !screen.isUseProgressFragment() || screen.isContentShown() && !screen.isContentEmpty();
                }
            });
        }
    }
}
