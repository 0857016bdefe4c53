/*
 * Tests of the "more" screen that the member centre's top-bar action opens. They cover the cache
 * size shown and cleared, the rating row opening a market search for the app, and the about page
 * with its version and two web pages. The shared image loader is paused before each test and
 * resumed after. more() clears its memory cache and puts exactly one 64x64 bitmap in it before
 * opening the screen, so the shown size is known in advance.
 */
package com.prironia.ewash.view.userCenter.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.view.web.WebIndexView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreIndexFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
        // the home screen's pictures wait, so that the test alone decides what the image cache holds
        EWashApplication.imageLoader.pause();
    }

    @After
    public void tearDown() {
        // The loader is a static of the application, so it is resumed here to avoid leaving it
        // paused for other tests.
        EWashApplication.imageLoader.resume();
    }

    /** The member centre's "more" action, as the user opens it, with one 64x64 picture in the image cache. */
    private static EWashActivity more(String phone) throws Exception {
        TestSupport.login(phone);
        EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        EWashApplication.imageLoader.clearMemoryCache();
        // An ARGB_8888 bitmap takes 4 bytes a pixel: 64 * 64 * 4 = 16384 bytes, and 16384 / 1024 =
        // 16.00K, the size the first test expects.
        EWashApplication.imageLoader.getMemoryCache().put("http://img.example/picture.png_64x64", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // The cache is filled before this tap, so the size label the screen shows is computed from
        // that one bitmap.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        return activity;
    }

    private static Fragment shown(EWashActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
    }

    private static String text(EWashActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        EWashActivity activity = more("13800150601");
        assertEquals("当前缓存  16.00K", text(activity, R.id.more_index_clearSize));
        TestSupport.click(activity.findViewById(R.id.more_index_clear));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("当前缓存  0.00K", text(activity, R.id.more_index_clearSize));
        // Clearing empties both the label and the memory cache itself.
        assertTrue(EWashApplication.imageLoader.getMemoryCache().keys().isEmpty());
    }

    @Test
    public void rateOpensTheMarketSearchForTheApp() throws Exception {
        EWashActivity activity = more("13800150602");
        TestSupport.click(activity.findViewById(R.id.more_index_loveEwash));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The search query is the app's package name.
        assertEquals("market://search?q=com.prironia.ewash", market.getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() throws Exception {
        EWashActivity activity = more("13800150603");
        TestSupport.click(activity.findViewById(R.id.more_index_aboutEwash));
        assertTrue(shown(activity) instanceof AboutEWashFragment);
        assertEquals("当前版本v1.0", text(activity, R.id.more_about_version));

        // the agreement is page 1, the introduction page 2 (the page's own title shows once it loads)
        int[] rows = {R.id.more_about_serverDeal, R.id.more_about_Introduction};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(activity.findViewById(rows[i]));
            assertTrue(shown(activity) instanceof WebIndexView);
            WebView page = (WebView) activity.findViewById(R.id.webview);
            // Row i loads the page with id i + 1; the page is then popped and the looper idled so
            // the about page is shown again before the next row is clicked.
            assertEquals("http://server.example/appweb.php?id=" + (i + 1), shadowOf(page).getLastLoadedUrl());
            activity.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
