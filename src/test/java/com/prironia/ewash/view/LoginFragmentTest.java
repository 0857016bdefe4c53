/*
 * Robolectric tests of the SMS-code login screen, which runs inside OptionsActivity against the
 * StubServer that TestSupport provides. Each test fills fields by view id, clicks through
 * TestSupport, and then polls the latest toast or the server's recorded codes with
 * TestSupport.waitFor, because the server's answers arrive asynchronously. One test switches
 * animations to real time and pauses the choreographer so that it can step the code button's
 * countdown. The @After method restores both process-wide settings so that animators end at once
 * again.
 */
package com.prironia.ewash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.userCenter.coustomView.circularButton.CircularProgressButton;

import ewash.server.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // App singletons carry the logged-in user and cache between tests in one JVM, so they are
        // reset before each test.
        TestSupport.resetAppStatics();
    }

    @After
    public void animatorsEndAtOnce() throws Exception {
        // Pending work is settled first, while the test's own animation settings still apply, and
        // only then are the static duration scale and choreographer pause put back.
        TestSupport.settle();
        ValueAnimator.setDurationScale(0f);
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Sets the text directly with no keyboard events, so any listener the app has on text changes
     * still fires, but no IME action does.
     */
    private static void type(OptionsActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and waits until the app has it from the server's answer. */
    private static void askCode(OptionsActivity activity, String phone) throws Exception {
        // askCode returns only once the success toast has appeared, so a caller can read the
        // issued code from server.smsCode right afterwards.
        type(activity, R.id.login_edit_phone_num, phone);
        TestSupport.click(activity.findViewById(R.id.login_button_phone_code));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "短消息已发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void logsInWithTheSmsCodeAndCachesTheUser() throws Exception {
        // TestSupport.login runs the whole request-code-and-log-in flow and hands back the
        // application whose cache and user info are checked here.
        EWashApplication application = TestSupport.login("13800138000");
        assertEquals("13800138000", application.cache.getAsString("prironia_cachePhoneNo"));
        assertNotNull(application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        // The default user name ends with the last four digits of the phone number: 13800138000
        // gives 8000.
        assertEquals("e洗车用户8000", application.getLoginUserInfo(EWashApplication.UserInfo.USERNAME));
        // A new user's sex comes back as an empty string, not null.
        assertEquals("", application.getLoginUserInfo(EWashApplication.UserInfo.SEX));
        assertEquals("100.00", application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
        assertNotNull(application.getLoginUserInfo(EWashApplication.UserInfo.SESSIONID));
    }

    @Test
    public void refusesAnEmptyOrMalformedPhoneNumberAnEmptyCodeAndAWrongCode() throws Exception {
        StubServer server = TestSupport.server();
        // Opens the login screen with no arguments bundle.
        OptionsActivity activity = TestSupport.open(251723777, null);
        // With the phone field empty, the click only shows a validation toast.
        TestSupport.click(activity.findViewById(R.id.login_button_phone_code));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // This number starts with 12, which the app's format check refuses, and the null from
        // server.smsCode shows that no request reached the server.
        type(activity, R.id.login_edit_phone_num, "12800138000");
        TestSupport.click(activity.findViewById(R.id.login_button_phone_code));
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("12800138000"));

        askCode(activity, "13800138010");
        // no code typed: tapping login does nothing
        CircularProgressButton login = (CircularProgressButton) activity.findViewById(R.id.login_button_phone_login);
        TestSupport.click(login);
        // A progress of 0 means the button never started its login progress, so no request was
        // sent.
        assertEquals(0, login.getProgress(), 0);
        // Picks a code that is certain to differ from the real one: "111111" if the server
        // happened to issue "000000", and "000000" otherwise.
        String wrong = server.smsCode("13800138010").equals("000000") ? "111111" : "000000";
        type(activity, R.id.login_edit_phone_code, wrong);
        TestSupport.click(login);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed attempt must leave no logged-in user behind.
        assertNull(((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.ID));

        // the code sent to one number does not log in another typed after it
        ShadowToast.reset();
        type(activity, R.id.login_edit_phone_num, "13800138011");
        // This code was issued for the number ending 010, but the field now holds the one ending
        // 011, so the server has to refuse it.
        type(activity, R.id.login_edit_phone_code, server.smsCode("13800138010"));
        TestSupport.click(login);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.ID));
    }

    @Test
    public void codeButtonCountsDownAndTheVoiceCallReadsTheSentCode() throws Exception {
        final StubServer server = TestSupport.server();
        OptionsActivity activity = TestSupport.open(251723777, null);
        TestSupport.click(activity.findViewById(R.id.login_button_button_audio));
        // Before any code has been sent, the voice-call button only shows a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        // the countdown runs in real animation time, one frame per 16 ms of the clock
        ValueAnimator.setDurationScale(1f);
        // With the choreographer paused, frames only run as the looper clock is advanced, so each
        // idleFor call below moves the countdown forward.
        ShadowChoreographer.setPaused(true);
        askCode(activity, "13800138011");
        Button codeButton = (Button) activity.findViewById(R.id.login_button_phone_code);
        // Twelve steps of 250 ms advance the clock by 3 s. The regex then accepts any value from
        // 50 to 59 followed by the seconds suffix, which leaves room for frame timing.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // The actual button text is the failure message, so a mismatch shows what was displayed.
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().matches("5[0-9]秒"));
        assertFalse(codeButton.isClickable());

        TestSupport.click(activity.findViewById(R.id.login_button_button_audio));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The voice code is recorded by the server only once the app's request arrives, so
                // it is polled until it is non-null.
                return server.voiceCode("13800138011") != null;
            }
        });
        assertEquals(server.smsCode("13800138011"), server.voiceCode("13800138011"));

        // at its end (reached at once here) the button asks again
        ValueAnimator.setDurationScale(0f);
        // At scale 0 the countdown animator completes on the next frame, and 50 ms of clock is
        // enough to run that frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(activity.getString(R.string.login_getcode), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }
}
