/*
 * Checks how BasicNetWorkFragment handles three ways a request can end: an encrypted reply, a
 * Volley error, and a reply that is not JSON. setUp hosts a fresh NetFragment in HostActivity
 * before each test. NetFragment records what onNetResponse receives, so a null response field
 * means the callback never ran. The first test builds the reply by URL-encoding the JSON and then
 * DES-encrypting it, and expects the fragment to undo both steps.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;
import com.ixrivia.developer.sdk.view.framework.activity.ActionBarSlidingActivity;
import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicNetWorkFragmentTest {

    /**
     * Empty subclass whose layout supplies the framework_basic_contentframe container;
     * BasicFragmentTest hosts its fragment here too.
     */
    public static class HostActivity extends ActionBarSlidingActivity {
    }

    public static class NetFragment extends BasicNetWorkFragment {
        JSONObject response;
        /**
         * Holds the tag given to onResponse, so a test can check it is passed through unchanged.
         */
        Enum<?> tag;

        @Override
        protected View onCreateBasicView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            setUseProgressFragment(true);
            return new TextView(getActivity());
        }

        @Override
        protected void onNetResponse(JSONObject response, Enum<?> tag) {
            this.response = response;
            this.tag = tag;
        }
    }

    enum Method { CITY }

    private HostActivity activity;
    private NetFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = new NetFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.framework_basic_contentframe, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void desReplyIsDecodedIntoJson() throws Exception {
        // The message mixes non-ASCII text, a space, '+' and '%', all of which URL encoding
        // rewrites, so it only comes back equal if the fragment decodes exactly what URLEncoder
        // produced.
        String json = "{\"code\":0,\"message\":\"北京 a+b%\",\"data\":{\"id\":7}}";
        // Encoded before being encrypted, so the fragment has to decrypt first and then
        // URL-decode.
        String reply = new DESPlus("DES_KEY_PLACEHOLDER").encrypt(URLEncoder.encode(json, "UTF-8"));

        fragment.onResponse(reply, Method.CITY, true);

        assertNotNull(fragment.response);
        assertEquals(Method.CITY, fragment.tag);
        assertEquals(0, fragment.response.getInt("code"));
        assertEquals("北京 a+b%", fragment.response.getString("message"));
        assertEquals(7, fragment.response.getJSONObject("data").getInt("id"));
        // A parsed reply also switches the fragment to its content: the scroll view that is GONE
        // while loading is now visible.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.progress_scrollview).getVisibility());
    }

    @Test
    public void networkErrorShowsEmptyView() {
        // Binds the LoadingDialog singleton to this activity without showing it, before the error
        // path reaches it.
        LoadingDialog.getInstance().onCreate(activity);

        fragment.onErrorResponse(new com.android.volley.VolleyError());

        // A VolleyError with no details still leads to the empty view, with the progress hidden.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, fragment.getProgressView().getVisibility());
    }

    @Test
    public void replyThatIsNoJsonShowsTheEmptyViewAndClosesTheDialog() {
        LoadingDialog.getInstance().onCreate(activity).showDialog();

        // An HTML fragment cannot be turned into JSON, so onNetResponse must not run and response
        // stays null.
        fragment.onResponse("<html>", Method.CITY, false);

        assertNull(fragment.response);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
        // The dialog shown at the start of this test is closed on this failure path.
        assertFalse(LoadingDialog.getInstance().isShowing());
    }
}
