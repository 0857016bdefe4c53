package com.prironia.ewash.control.login;

import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.cache.PrironiaCache;
import com.prironia.ewash.volley.CookieCache;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older voice-code call: a raw form POST (RequestForJsonString) to the call service, which reads the code. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVertifyControlTest {

    private EWashApplication application;

    @Before
    public void setUp() throws Exception {
        application = (EWashApplication) RuntimeEnvironment.getApplication();
        CookieCache.getInstance().setCache(PrironiaCache.get(application.getCacheDir()));
        TestSupport.server();
    }

    @Test
    public void theCallServiceReadsTheCodeSentToThePhone() throws Exception {
        final JSONObject[] sent = new JSONObject[1];
        new LoginControl(application).getCode("13700137031", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                sent[0] = response;
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0] != null;
            }
        });
        String code = sent[0].getString("msg");

        // the call service's only trace is its log line
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                log.write(b);
            }
        }, true));
        final boolean[] finished = new boolean[1];
        // the queue is the app's, shared with earlier tests: only the call service's request counts
        RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (request.getUrl().startsWith("http://1.ccic2.com")) {
                    finished[0] = true;
                }
            }
        };
        application.requestQueue.addRequestFinishedListener(listener);
        try {
            new VoiceVertifyControl(application).voiceVerifyCode("13700137031", code);
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return finished[0];
                }
            });
        } finally {
            application.requestQueue.removeRequestFinishedListener(listener);
            System.setOut(console);
        }
        assertTrue(log.toString("UTF-8").contains("voice call to 13700137031: reads code " + code));
    }
}
