/*
 * Tests the app's home screen: banners, tiles, weather panel, cached city, QR scanning, version
 * update and picking a city. home() is the shared start: it caches the city, sets animator
 * durations to zero, builds EWashActivity through setup and waits until the activity grid, the
 * advert list and the city text have loaded. tap and waitForScreen capture the next intent the
 * activity starts, screen() checks that it targets OptionsActivity and returns its action_fragment
 * code, and bundle() its Bundle. setUp starts the server and resets statics; tearDown settles
 * pending work and clears CaptureActivity's static preview source, so a frame set by one test
 * never reaches another.
 */
package com.prironia.ewash.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrivia.developer.sdk.view.weight.panel.Panel;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.update.UpdateService;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.view.home.zxing.CaptureActivity;
import com.prironia.ewash.view.order.Orders;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.resetAppStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Pending work is run out before the next test starts.
        TestSupport.settle();
        CaptureActivity.setPreviewSource(null);
    }

    /** Starts the main activity as LoadingActivity leaves it (city cached) and waits for the home screen's data. */
    private ActivityController<EWashActivity> home() throws Exception {
        ((EWashApplication) RuntimeEnvironment.getApplication()).cache.put("prironia_cacheCity", "北京");
        // A duration scale of 0 makes animators end at once, so panel animations do not hold up
        // the waits.
        ValueAnimator.setDurationScale(0f);
        final ActivityController<EWashActivity> controller = Robolectric.buildActivity(EWashActivity.class).setup();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                EWashActivity activity = controller.get();
                // All three must hold: the activity grid's adapter, the advert list's adapter and
                // a non-empty city text.
                return ((GridView) activity.findViewById(R.id.home_index_activity)).getAdapter() != null
                        && ((ListView) activity.findViewById(R.id.home_index_advert)).getAdapter() != null
                        && text(activity, R.id.home_panel_city).length() > 0;
            }
        });
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of one of the home screen's grids or lists and returns the intent of what it opened. */
    private static Intent tap(Activity activity, int list, int position) throws Exception {
        // Clearing first means the wait below can only catch the intent started by this tap, not
        // one left over from setup or an earlier tap.
        shadowOf(activity).clearNextStartedActivities();
        ((android.widget.AdapterView<?>) activity.findViewById(list)).performItemClick(null, position, position);
        return waitForScreen(activity);
    }

    private static Intent waitForScreen(final Activity activity) throws Exception {
        // The anonymous Callable can only capture final locals, so a one-element array carries the
        // intent out of it.
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static int screen(Intent intent) {
        // Fails the test when the intent targets any activity other than OptionsActivity.
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        // A missing action_fragment extra reads as 0.
        return intent.getIntExtra("action_fragment", 0);
    }

    private static Bundle bundle(Intent intent) {
        return intent.getBundleExtra("Bundle");
    }

    @Test
    public void showsBannersTilesWeatherCarPanelAndTheCachedCity() throws Exception {
        EWashActivity activity = home().get();
        // Two banners, three service tiles and four activity tiles come from the loaded home data.
        assertEquals(2, ((ListView) activity.findViewById(R.id.home_index_advert)).getAdapter().getCount());
        assertEquals(3, ((GridView) activity.findViewById(R.id.home_index_options)).getAdapter().getCount());
        assertEquals(4, ((GridView) activity.findViewById(R.id.home_index_activity)).getAdapter().getCount());
        assertEquals("北京", text(activity, R.id.top_back_view));
        assertEquals("北京", text(activity, R.id.home_panel_city));
        assertTrue(text(activity, R.id.home_weather_temp).contains("18 ~ 25℃  晴"));
        assertEquals("适宜", text(activity, R.id.home_weather_car));
        // the larger bound of the range, and the server's tip split on its commas
        assertEquals("25℃", text(activity, R.id.home_panel_weather));
        assertEquals("今天适宜洗车", text(activity, R.id.home_panel_before));
        assertEquals("近两天无雨", text(activity, R.id.home_panel_description));
        assertEquals("未添加车辆", text(activity, R.id.home_panel_car).trim());
        assertEquals("北京市东城区东长安街", text(activity, R.id.home_panel_address));
    }

    @Test
    public void weatherRowOpensThePanelAgainAfterHomeComesBack() throws Exception {
        ActivityController<EWashActivity> home = home();
        // Pausing and resuming the activity is what home coming back looks like here.
        home.pause().resume();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // an open panel closes itself after 2 s
        Panel panel = (Panel) home.get().findViewById(R.id.topPanel);
        assertFalse(panel.isOpen());
        TestSupport.click(home.get().findViewById(R.id.home_index_weather));
        assertTrue(panel.isOpen());
    }

    @Test
    public void tilesOpenTheirScreensAndThoseThatNeedLoginOpenLoginFirst() throws Exception {
        EWashActivity activity = home().get();
        assertEquals(788594689, screen(tap(activity, R.id.home_index_options, 1)));   // store list
        assertEquals(1325465601, screen(tap(activity, R.id.home_index_activity, 0))); // good shops
        assertEquals(1593901057, screen(tap(activity, R.id.home_index_activity, 1))); // exchange activities
        // The help tile opens the web page screen with its url in the Bundle.
        Intent help = tap(activity, R.id.home_index_activity, 2);
        assertEquals(-1627324415, screen(help));
        assertEquals("http://help.example/appweb.php?id=8", bundle(help).getString("url"));
        assertEquals(251723777, screen(tap(activity, R.id.home_index_activity, 3)));  // card page, logged out
        assertEquals(251723777, screen(tap(activity, R.id.home_index_advert, 0)));    // banner, logged out
        assertEquals(251723777, screen(tap(activity, R.id.home_index_options, 0)));  // home service, after asking the server
    }

    @Test
    public void loggedInTilesOpenTheBannerPageTheCardPageAndBookingOrTheOpenOrder() throws Exception {
        // The user is set up before home() so the screen loads logged in; homeOrder below then
        // gives that user an open order.
        Orders user = Orders.user("13800138001");
        EWashActivity activity = home().get();
        assertEquals("京A12345  朗逸大众  白色", text(activity, R.id.home_panel_car));   // the panel shows the default car
        Intent banner = tap(activity, R.id.home_index_advert, 0);
        assertEquals(-1627324415, screen(banner));
        assertEquals("http://share.example/appweb.php?id=13", bundle(banner).getString("url"));
        assertEquals("上门洗车首单优惠", bundle(banner).getString("title"));
        assertEquals(1862402049, screen(tap(activity, R.id.home_index_activity, 3)));

        // With no open order the service tile opens booking (520159233); after homeOrder the same
        // tile opens 1325465609 with the order's id in the Bundle.
        assertEquals(520159233, screen(tap(activity, R.id.home_index_options, 0))); // no open order: booking

        String orderId = user.homeOrder();
        Intent order = tap(activity, R.id.home_index_options, 0);
        assertEquals(1325465609, screen(order));
        assertEquals(orderId, bundle(order).getString("id"));
    }

    @Test
    public void maintenanceTileOpensTheSignedLinkTheServerAccepts() throws Exception {
        // Logged in before home() so the maintenance link carries this user's ID.
        EWashApplication application = TestSupport.login("13800138002");
        EWashActivity activity = home().get();
        Intent web = tap(activity, R.id.home_index_options, 2);
        assertEquals(-1627324415, screen(web));
        String link = bundle(web).getString("url");
        assertTrue(link.startsWith("http://api.example/apptoh5.php?timestamp="));
        // The uid is checked between & separators, so a longer ID that only starts with this one
        // does not match.
        assertTrue(link.contains("&uid=" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&"));
        // The link is fetched from the server, and the page it returns is the proof that the
        // server accepts its signature.
        String page = TestSupport.http("GET", link, null);
        assertTrue(page, page.contains("<title>我要保养</title>") && page.contains("预约保养"));
    }

    @Test
    public void scanNeedsLoginThenAStoreCodeOpensTheStoreDetailAndALinkTheWebPage() throws Exception {
        EWashActivity activity = home().get();
        // Logged out, the scan button opens the same login code (251723777) as the tiles that need
        // a login.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        assertEquals(251723777, screen(shadowOf(activity).getNextStartedActivity()));

        TestSupport.login("13800138003");
        // A fresh home activity is built after logging in.
        activity = home().get();
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        // The scanner is started for a result, so its answer comes back through receiveResult
        // below.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The capture activity reads this frame instead of a camera, with a store's code encoded
        // in it.
        CaptureActivity.setPreviewSource(new QrFrame("http://exc.example/washcode?codeid=EW0002"));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // 200 ms of main-looper time let the frame be decoded, after which the scanner has
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(capture.isFinishing());
        shadowOf(activity).clearNextStartedActivities();
        // The capture's own result intent is handed to the home activity as the answer to the scan
        // request.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        Intent detail = waitForScreen(activity);
        // A store code opens the store detail, with the store passed as a serialized
        // CarWashDetailModel.
        assertEquals(788594690, screen(detail));
        CarWashDetailModel store = (CarWashDetailModel) bundle(detail).getSerializable("detailModel");
        assertEquals("望京快洗店", store.getData().getStorename());

        // a link opens the web page (a worker's card code: CardFragmentV2Test)
        String link = "http://share.example/qrcode.php?type=page&id=13";
        // A result holding a link opens the web page screen with that link as its url.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", link));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(-1627324415, screen(web));
        assertEquals(link, bundle(web).getString("url"));
        // A link without the type parameter also opens the web page with itself as url.
        String single = "http://share.example/qrcode.php?id=13";
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", single));
        assertEquals(single, bundle(shadowOf(activity).getNextStartedActivity()).getString("url"));
    }

    @Test
    public void newerVersionShowsTheDialogAndConfirmingDownloadsTheApk() throws Exception {
        // the download folder as LoadingActivity makes it
        File folder = new File(Environment.getExternalStorageDirectory(), "EWash/update");
        // The folder is made before home() because the downloaded apk is written into it.
        folder.mkdirs();
        EWashActivity activity = home().get();
        // The package's default version is older than the server's, so the update dialog shows;
        // noNewerVersionShowsNoDialog raises versionName to 1.1 for the other case.
        assertEquals("您有新版本更新", ((TextView) TestSupport.dialogView(R.id.confirm_dialog_content)).getText().toString());
        assertEquals("下次再说", ((TextView) TestSupport.dialogView(R.id.confirm_dialog_cancel)).getText().toString());

        TestSupport.click(TestSupport.dialogView(R.id.confirm_dialog_success));
        // Confirming closes the dialog and starts the download service with the apk's url.
        assertNull(TestSupport.dialogView(R.id.confirm_dialog_success));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://api.service.example/download/EWash.apk", download.getStringExtra("url"));
        TextView progress = (TextView) TestSupport.dialogView(R.id.update_content);

        // Robolectric records started services without running them, so the service is built here
        // with the recorded intent and given a start command.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The progress view leaves the dialog when the download ends, after which the text
                // reads 100%.
                return TestSupport.dialogView(R.id.update_progress) == null;
            }
        });
        assertEquals("100%", progress.getText().toString());
        // the replacement's package is not signed like the app: it is refused and removed
        assertEquals("更新错误", ShadowToast.getTextOfLatestToast());
        // The refused apk no longer exists in the folder.
        assertFalse(new File(folder, "EWash.apk").exists());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        // The installed package's versionName is set before home() starts, so the version check
        // reads 1.1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
        home();
        assertNull(TestSupport.dialogView(R.id.confirm_dialog_success));
    }

    @Test
    public void pickedCityIsCachedAndShownOnTheHomeScreen() throws Exception {
        final ActivityController<EWashActivity> home = home();
        TestSupport.click(home.get().findViewById(R.id.top_back_view));
        Intent choose = shadowOf(home.get()).getNextStartedActivity();
        // The city button opens the city list screen (251723778).
        assertEquals(251723778, screen(choose));
        // Home is paused while the city list is opened directly from the same screen code.
        home.pause();

        final OptionsActivity cities = TestSupport.open(251723778, null);
        final ListView list = (ListView) cities.findViewById(R.id.choose_city_ListView);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // Picking row 1, the second of two cities, closes the list and stores that city in the
        // login user info.
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        assertEquals("上海", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.CITY));

        // Resuming lets home reload, so the wait is for the new city in the panel; the weather
        // text then belongs to that city.
        home.resume();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上海".equals(text(home.get(), R.id.home_panel_city));
            }
        });
        assertEquals("上海", text(home.get(), R.id.top_back_view));
        assertTrue(text(home.get(), R.id.home_weather_temp).contains("多云"));
    }

    /** A camera frame (luminance first) showing a QR code of the text. */
    private static class QrFrame implements CaptureActivity.PreviewSource {
        /**
         * 240 × 240 = 57 600 luminance bytes come first, row by row, then 28 800 colour bytes left
         * at zero: the 4:2:0 size of SIZE × SIZE × 3 / 2 = 86 400.
         */
        private final byte[] frame;
        private static final int SIZE = 240;

        QrFrame(String text) throws Exception {
            // Encodes the text as a QR code of SIZE by SIZE modules, one module per pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            frame = new byte[SIZE * SIZE * 3 / 2];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // A set module is dark, so it becomes luminance 0 and every other pixel 255;
                    // index y × SIZE + x puts rows one after another.
                    frame[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
        }

        public byte[] getPreviewFrame() {
            // The same array is returned on every call.
            return frame;
        }

        public int getPreviewWidth() {
            return SIZE;
        }

        public int getPreviewHeight() {
            return SIZE;
        }
    }
}
