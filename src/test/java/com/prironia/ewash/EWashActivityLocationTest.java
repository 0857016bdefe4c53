/*
 * Verifies that EWashActivity's timed location task stores the current position in the
 * application's login-user info under the LAT and LNG keys. The position is fixed through the
 * ewash.lat and ewash.lng system properties, which clearPosition removes after the test. The stub
 * server is started and app statics are reset first. After the check, settle waits until every
 * request is answered before the activity is destroyed.
 */
package com.prironia.ewash;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EWashActivityLocationTest {

    @After
    public void clearPosition() {
        System.clearProperty("ewash.lat");
        System.clearProperty("ewash.lng");
    }

    @Test
    public void timerCachesThePositionUnderTheKeysTheAppReads() throws Exception {
        TestSupport.server();
        TestSupport.resetAppStatics();
        System.setProperty("ewash.lat", "31.2304");
        System.setProperty("ewash.lng", "121.4737");
        // Animators end at once, so the activity's animations don't move Robolectric's clock frame
        // by frame.
        ValueAnimator.setDurationScale(0f);
        ActivityController<EWashActivity> controller = Robolectric.buildActivity(EWashActivity.class).setup();
        final EWashApplication application = EWashApplication.application;
        // Idles the main looper until the position appears, since it is written asynchronously; it
        // gives up after 15 seconds.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return application.getLoginUserInfo(EWashApplication.UserInfo.LAT) != null;
            }
        });
        assertEquals("31.2304", application.getLoginUserInfo(EWashApplication.UserInfo.LAT));
        assertEquals("121.4737", application.getLoginUserInfo(EWashApplication.UserInfo.LNG));
        // the home screen's answers handled, and the minute timer stopped
        TestSupport.settle();
        // Destroyed only after settle, so no late answer reaches a destroyed activity.
        controller.destroy();
    }
}
