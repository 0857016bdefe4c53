/*
 * Robolectric tests of the web page screen. One test taps the first home banner, follows the
 * activity it starts and checks the URL loaded in the WebView. It then fetches the page from the
 * test server and passes the page's title in through the shadow's WebChromeClient; the top bar
 * must show that title, and back must finish the screen. The other test opens the screen with a
 * url and a share flag. Without the WeChat package, sharing must toast and send nothing; once the
 * package is installed, it must send one session request carrying the page title and url.
 */
package com.prironia.ewash.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebIndexViewTest {

    @Before
    public void setUp() throws Exception {
        // Calls server() only for its side effect, ahead of the static reset.
        TestSupport.server();
        TestSupport.resetAppStatics();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /** What the browser does once the page has come: it reports the page's title. */
    private static void pageLoaded(OptionsActivity activity, String title) {
        WebView view = (WebView) activity.findViewById(R.id.webview);
        // Calls the WebChromeClient that the screen installed, as a WebView does when a title
        // arrives; this throws if the screen set none.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
    }

    private static String title(OptionsActivity activity) {
        return ((TextView) activity.findViewById(R.id.top_title_view)).getText().toString();
    }

    @Test
    public void bannerOpensItsPageWithThePagesTitle() throws Exception {
        TestSupport.login("13800138020");
        final EWashActivity home = TestSupport.home();
        final ListView banners = (ListView) home.findViewById(R.id.home_index_advert);
        // The banner adapter is set once the banner data has arrived, so the item click below has
        // a row to act on.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        // With a null view, position 0 and id 0, performItemClick runs the list's item click
        // listener for the first banner.
        banners.performItemClick(null, 0, 0);
        OptionsActivity web = (OptionsActivity) TestSupport.follow(home);

        String url = "http://share.example/appweb.php?id=13";
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        String page = TestSupport.http("GET", url, null);
        // Cuts out the text between the title tags; the +7 skips the seven characters of
        // "<title>".
        pageLoaded(web, page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
        assertEquals("e洗车有礼", title(web));
        TestSupport.click(web.findViewById(R.id.top_back_view));
        assertTrue(web.isFinishing());
    }

    @Test
    public void sharesThePageToWeChatOnlyWhenWeChatIsInstalled() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://share.example/appweb.php?id=14");
        bundle.putBoolean("share", true);
        OptionsActivity web = TestSupport.open(-1627324415, bundle);
        pageLoaded(web, "上门洗车红包");

        TestSupport.click(web.findViewById(R.id.top_menu_view));
        TestSupport.click(TestSupport.dialogView(R.id.share_timeline));
        assertEquals("当前设备不支持微信分享，请下载微信客户端", ShadowToast.getTextOfLatestToast());
        // The failed share also closes the share dialog, so the lookup finds no view.
        assertNull(TestSupport.dialogView(R.id.share_timeline));
        assertTrue(WXApiStandIn.getSentRequests().isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs the package on the same activity, so the next share passes the install check
        // without reopening the screen.
        shadowOf(web.getPackageManager()).installPackage(wechat);
        TestSupport.click(web.findViewById(R.id.top_menu_view));
        TestSupport.click(TestSupport.dialogView(R.id.share_session));
        assertEquals(1, WXApiStandIn.getSentRequests().size());
        // Index 0 is this request, because the failed share above sent none.
        SendMessageToWX.Req request = (SendMessageToWX.Req) WXApiStandIn.getSentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        assertEquals("上门洗车红包", request.message.title);
        assertEquals("http://share.example/appweb.php?id=14", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
    }
}
