package com.prironia.ewash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prironia.ewash.activity.OptionsActivity;

import ewash.server.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import android.animation.ValueAnimator;

/** Shared by the job tests: the backend replacement, waiting for replies, opening screens, login. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /** The backend replacement, started once for the test JVM. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Opens OptionsActivity on a screen as BasicControlFragment.toIntentView does. */
    public static OptionsActivity open(int action, Bundle bundle) {
        // animators end at once: every frame moves Robolectric's clock, so a minute-long countdown would take minutes
        ValueAnimator.setDurationScale(0f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionsActivity.class);
        intent.putExtra("action_fragment", action);
        intent.putExtra("Bundle", bundle);
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class, intent);
        OptionsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a view, past the app's double-tap lock. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own login screen with the SMS code the server sent. */
    public static EWashApplication login(final String phone) throws Exception {
        final StubServer stub = server();
        OptionsActivity activity = open(251723777, null);
        ((TextView) activity.findViewById(R.id.login_edit_phone_num)).setText(phone);
        click(activity.findViewById(R.id.login_button_phone_code));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stub.smsCode(phone) != null;
            }
        });
        ((TextView) activity.findViewById(R.id.login_edit_phone_code)).setText(stub.smsCode(phone));
        click(activity.findViewById(R.id.login_button_phone_login));
        final EWashApplication application = (EWashApplication) activity.getApplication();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return application.cache.getAsString("prironia_cacheUserId") != null;
            }
        });
        return application;
    }
}
