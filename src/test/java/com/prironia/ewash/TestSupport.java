package com.prironia.ewash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prironia.ewash.activity.OptionsActivity;

import ewash.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;
import com.ixrivia.developer.sdk.view.framework.volley.VolleyQueue;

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

    /** Starts the tab screen as the launcher's HOME intent does (animators end at once, as in open). */
    public static EWashActivity home() {
        ValueAnimator.setDurationScale(0f);
        EWashActivity activity = Robolectric.buildActivity(EWashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts, as Android would, the activity asked for last (startActivity, e.g. by toIntentView); fails when none was. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = null;
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            intent = next;
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Puts back, as in a fresh process, the statics that outlive a test: the double-tap lock
     * (Utils.quickTapLock keeps the last tap while Robolectric starts each test's clock anew, so a
     * second test's taps would all be locked), FragmentFactory's cached screens and
     * ObserverSingleton's observers (both still tied to an earlier test's activity), the booking's
     * models, the billing stand-ins' next results and WeChat's sent requests, and the requests an
     * earlier test left in the Volley queue (an answer handed to the main looper when that test
     * ended is dropped with the looper's messages, so its request would stay in flight and settle()
     * would wait for it in vain; a late answer would reach an old screen). Call it before each test.
     */
    public static void resetAppStatics() throws Exception {
        java.lang.reflect.Field last = com.prironia.ewash.view.userCenter.utils.Utils.class.getDeclaredField("lastTapTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        com.prironia.ewash.view.userCenter.utils.manager.FragmentFactory.CACHE_MAP.clear();
        com.prironia.ewash.view.userCenter.utils.ObserverSingleton.getInstance().unregisterAll();
        com.prironia.ewash.view.userCenter.utils.ObserverSingleton.getInstance().clearChanged();
        com.prironia.ewash.view.callwash.model.ViewTouchModel.getInstance().onDestroy();
        com.prironia.ewash.view.callwash.model.EstimatePriceModel.getInstance().onDestroy();
        com.alipay.sdk.app.PayTask.setNextResultStatus(null);
        com.baidu.paysdk.api.BaiduPay.setNextResult(com.baidu.paysdk.api.BaiduPay.PAY_CANCEL);
        com.tencent.mm.sdk.openapi.WXApiStandIn.getSentRequests().clear();
        final java.util.List<Request<?>> left = new java.util.ArrayList<Request<?>>();
        VolleyQueue.getInstance(RuntimeEnvironment.getApplication()).cancelAll(new RequestQueue.RequestFilter() {
            public boolean apply(Request<?> request) {
                left.add(request);
                return true;
            }
        });
        java.lang.reflect.Method finish = Request.class.getDeclaredMethod("finish", String.class);
        finish.setAccessible(true);
        for (Request<?> request : left) {
            finish.invoke(request, "left by an earlier test");
        }
    }

    /** Runs the main looper until the app's Volley queue has no request in flight (every answer handled). */
    public static void settle() throws Exception {
        final RequestQueue queue = VolleyQueue.getInstance(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                final int[] inFlight = {0};
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    public boolean apply(Request<?> request) {
                        inFlight[0]++;
                        return false;
                    }
                });
                return inFlight[0] == 0;
            }
        });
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

    /** Sends a request to the backend replacement (as a test's set-up, beside the app) and returns the answer's text. */
    public static String http(String method, String url, String body) throws Exception {
        server();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            text.write(buf, 0, n);
        }
        in.close();
        return text.toString("UTF-8");
    }

    /** A call of the REST API the app uses (http://newapi.carwash.example/v2/ + action), body "k=v&k=v" for POST. */
    public static JsonObject api(String method, String action, String body) throws Exception {
        return JsonParser.parseString(http(method, "http://newapi.carwash.example/v2/" + action, body)).getAsJsonObject();
    }

    /** A call of the urv.php API as the app sends it: the JSON parameters DES-encrypted, the answer decrypted. */
    public static JsonObject urv(String ac, String op, String json) throws Exception {
        DESPlus des = new DESPlus("DES_KEY_PLACEHOLDER");
        String reply = http("POST", "http://oa.service.example/v2/urv.php?ac=" + ac + "&do=" + op, "data=" + des.encrypt(json));
        return JsonParser.parseString(URLDecoder.decode(des.decrypt(reply), "UTF-8")).getAsJsonObject();
    }

    /** The view with this id in the topmost showing dialog (the app's DialogUtils pop-ups), or null. */
    public static View dialogView(int id) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** A finger drag on a view from one height to another (down, moves, up), e.g. a pull to refresh; what it starts runs on the next waitFor. */
    public static void drag(View view, float fromY, float toY) {
        // lets a pending layout pass run first, so the view's children are where the finger lands
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float step = (toY - fromY) / 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, fromY + i * step, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, toY, 0));
    }
}
