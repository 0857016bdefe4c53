/*
 * Opens OptionsActivity once for each action value in a table and checks that the screen placed in
 * basic_home_frame has the expected class and gets past its loading state. Some screens need a
 * bundle that only another screen produces. So the test first logs in and lets the store list
 * load, takes the bundle that list sends to the map, and opens the map with it. From the map it
 * takes the bundle sent to the store detail. Each activity in the table is finished before the
 * next case opens.
 */
package com.prironia.ewash.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.weight.progress.ProgressFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.model.CarWashListModel.CarWashDatas;
import com.prironia.ewash.view.LoginFragment;
import com.prironia.ewash.view.callwash.BespeakCarsViewV2;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2;
import com.prironia.ewash.view.callwash.PaySuccessFragment;
import com.prironia.ewash.view.card.CardFragmentV2;
import com.prironia.ewash.view.carwash.CarWashDetailView;
import com.prironia.ewash.view.carwash.CarWashIndexView;
import com.prironia.ewash.view.carwash.CarWashMapView2;
import com.prironia.ewash.view.exchangeactvites.ExchageActivitesView;
import com.prironia.ewash.view.goodshop.GoodShopIndexView;
import com.prironia.ewash.view.home.ChooseCityView;
import com.prironia.ewash.view.order.OrderDescriptionView;
import com.prironia.ewash.view.userCenter.view.material.MCarInfoFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderMaintainDescFragment;
import com.prironia.ewash.view.userCenter.view.user.UserInfoFragment;
import com.prironia.ewash.view.vouch.VouchBespeakViewV2;
import com.prironia.ewash.view.vouch.VouchViewV2;
import com.prironia.ewash.view.web.WebIndexView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * Class of the fragment now in the activity's single content container.
     */
    private static Class<?> shown(OptionsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame).getClass();
    }

    /** The bundle the screen hands to OptionsActivity when the view is clicked. */
    private static Bundle sent(OptionsActivity activity, int viewId) {
        // Clicks through TestSupport so the double-tap lock doesn't swallow the tap; if the click
        // started no activity, the next line throws.
        TestSupport.click(activity.findViewById(viewId));
        return shadowOf(activity).getNextStartedActivity().getBundleExtra("Bundle");
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Searches the view tree depth-first for a list that has an id and holds rows beyond its
     * headers and footers.
     */
    private static boolean listed(View view) {
        // Lists without an id are not counted.
        if (view instanceof ListView && view.getId() != View.NO_ID) {
            ListView list = (ListView) view;
            // With one header, no footer and an adapter count of 1 there is no real row yet; a
            // count of 2 passes.
            return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        // Only clears statics here; the server is started by TestSupport.login.
        TestSupport.resetAppStatics();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachActionOpensItsScreenWithItsSendersBundle() throws Exception {
        // Logs in once; every case below runs as this user.
        TestSupport.login("13700137000");

        // The store list sends its stores to the map, and the map sends one store to the detail.
        final OptionsActivity stores = TestSupport.open(788594689, null);
        // The store list counts as loaded once any list with an id in its window has a real row.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(stores.getWindow().getDecorView());
            }
        });
        // The top menu view sends the list's stores to the map; this bundle both opens the map
        // here and serves as the map's case below.
        Bundle mapBundle = sent(stores, R.id.top_menu_view);
        // The cast below requires this screen to be a CarWashMapView2; InfoWindowClick is given
        // the first store of the list that was sent.
        OptionsActivity map = TestSupport.open(1057030147, mapBundle);
        ((CarWashMapView2) map.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame))
                .InfoWindowClick(((List<CarWashDatas>) mapBundle.getSerializable("data")).get(0));
        // The bundle the map sent for that store; it feeds the detail screen's case.
        Bundle detailBundle = shadowOf(map).getNextStartedActivity().getBundleExtra("Bundle");

        // Each bundle below carries the keys a sending screen would pass; the values are made up
        // for the test.
        Bundle web = bundle("url", "http://share.example/appweb.php?id=13");
        web.putString("title", "上门洗车首单优惠");
        Bundle vouchSm = bundle("products", "101");
        vouchSm.putDouble("productPrice", 30);
        vouchSm.putDouble("vouchPrice", 0);
        vouchSm.putInt("type", 2);
        Bundle vouch = new Bundle();
        vouch.putInt("type", 0);
        Bundle userInfo = new Bundle();
        // A two-element int array given as the reveal start point, as a sending screen would pass
        // it.
        userInfo.putIntArray("reveal_start_location", new int[] {600, 100});

        // Each row holds an action value, the bundle sent with it (null for none) and the fragment
        // class expected in basic_home_frame.
        Object[][] cases = {
                {-1627324415, web, WebIndexView.class},
                {251723777, null, LoginFragment.class},
                {251723778, null, ChooseCityView.class},
                {520159233, null, BespeakIndexViewV2.class},
                {520159234, null, BespeakCarsViewV2.class},
                {520159235, bundle("sm", ""), MCarInfoFragment.class},
                {520159236, null, PaySuccessFragment.class},
                {771817473, null, OrderFragment.class},
                {788594689, null, CarWashIndexView.class},
                {788594690, detailBundle, CarWashDetailView.class},
                {1057030145, userInfo, UserInfoFragment.class},
                {1057030147, mapBundle, CarWashMapView2.class},
                {1325465601, null, GoodShopIndexView.class},
                // order ids as the lists send them (no such order: the order screens answer with their own message)
                {1325465609, bundle("id", "10001"), OrderDescriptionView.class},
                {1325465616, bundle("id", "10001"), OrderMaintainDescFragment.class},
                {1593901057, null, ExchageActivitesView.class},
                {1862336513, vouch, VouchViewV2.class},
                {1862336514, vouchSm, VouchBespeakViewV2.class},
                {1862402049, null, CardFragmentV2.class},
        };
        for (Object[] c : cases) {
            // open builds a fresh OptionsActivity with the action and bundle as extras, then runs
            // the main looper.
            final OptionsActivity activity = TestSupport.open((Integer) c[0], (Bundle) c[1]);
            // The action value in the message shows which row failed.
            assertEquals("action " + c[0], c[2], shown(activity));
            // The cast requires every listed screen to be a ProgressFragment.
            final ProgressFragment screen = (ProgressFragment) activity.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // pages are not rendered here: the web screen is open once its WebView has the url
                    if (screen instanceof WebIndexView) {
                        // The web screen is done once its WebView has been asked to load a url.
                        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl() != null;
                    }
                    // past the loading spinner, with content
                    return !screen.isUseProgressFragment() || screen.isContentShown() && !screen.isContentEmpty();
                }
            });
            // Finished before the next case so that earlier screens don't stay active.
            activity.finish();
        }
    }
}
