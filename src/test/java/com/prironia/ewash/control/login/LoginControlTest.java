package com.prironia.ewash.control.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.cache.PrironiaCache;
import com.prironia.ewash.volley.CookieCache;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older login: code through RequestToJsonString, login through RequestToModel (DES key "phone"). */
@RunWith(RobolectricTestRunner.class)
public class LoginControlTest {

    private EWashApplication application;

    @Before
    public void setUp() throws Exception {
        application = (EWashApplication) RuntimeEnvironment.getApplication();
        // the app's cache folder, as on a device (CookieCache looks for it under /data/data)
        CookieCache.getInstance().setCache(PrironiaCache.get(application.getCacheDir()));
        TestSupport.server();
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        LoginControl control = new LoginControl(application);
        final JSONObject[] reply = new JSONObject[1];
        control.getCode("13700137001", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                reply[0] = response;
            }
        });
        await(reply);
        assertEquals(0, reply[0].getInt("code"));
        assertEquals(TestSupport.server().smsCode("13700137001"), reply[0].getString("msg"));

        final Boolean[] success = new Boolean[1];
        control.Login("13700137001", "000000000000000", notify(success));
        await(success);
        assertEquals(Boolean.TRUE, success[0]);
        assertEquals("13700137001", application.cache.getAsString("prironia_cachePhoneNo"));
        assertEquals("100.00", application.cache.getAsString("prironia_cacheScore"));
    }

    @Test
    public void refusesALoginWithNoCodeSent() throws Exception {
        final Boolean[] success = new Boolean[1];
        new LoginControl(application).Login("13700137002", "000000000000000", notify(success));
        await(success);
        assertEquals(Boolean.FALSE, success[0]);
        assertNull(application.cache.getAsString("prironia_cacheUserId"));
    }

    private static LoginControl.NotifyLoginView notify(final Boolean[] success) {
        return new LoginControl.NotifyLoginView() {
            @Override
            public void loginSuccess() {
                success[0] = true;
            }

            @Override
            public void loginError() {
                success[0] = false;
            }
        };
    }

    /** Logs in through the older login (code, then login by phone), as the older screens' tests need. */
    public static void login(EWashApplication application, String phone) throws Exception {
        TestSupport.server();
        final Object[] done = new Object[2];
        LoginControl control = new LoginControl(application);
        control.getCode(phone, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                done[0] = response;
            }
        });
        await(done);
        control.Login(phone, "000000000000000", new LoginControl.NotifyLoginView() {
            @Override
            public void loginSuccess() {
                done[1] = true;
            }

            @Override
            public void loginError() {
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[1] != null;
            }
        });
    }

    /** Waits until the older control's callback has put its answer in result[0]. */
    public static void await(final Object[] result) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
    }
}
