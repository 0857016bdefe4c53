/*
 * Checks the list of stores for a car wash at the store: the first page, the sort and area
 * pop-ups, and pull to refresh or to load more. Before each test, openList resets the server and
 * app statics, caches the city, opens the list and waits for its five stores. The public helpers
 * stores and choose read the store names and drive the pop-up filters, and CarWashDetailViewTest
 * reuses stores to wait for the same first page.
 */
package com.prironia.ewash.view.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.model.CarWashListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The to-store wash list (HomeView's "DD" option): nearby stores of the cached city. */
@RunWith(RobolectricTestRunner.class)
public class CarWashIndexViewTest {

    private OptionsActivity activity;
    private ListView list;

    /**
     * Every test starts from the same first page of five stores, ordered by distance, for the
     * cached city.
     */
    @Before
    public void openList() throws Exception {
        TestSupport.server();
        TestSupport.resetAppStatics();
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        activity = TestSupport.open(788594689, null);
        list = ((PullToRefreshListView) activity.findViewById(R.id.carwash_index_listview)).getRefreshableView();
        waitForStores(5);
    }

    /** Store names in the list's order (header and footer rows left out). */
    public static List<String> stores(ListView list) {
        // Checks each item's type, because header and footer rows hold other objects and would
        // otherwise break the cast.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CarWashListModel.CarWashDatas) {
                names.add(((CarWashListModel.CarWashDatas) item).getStorename());
            }
        }
        return names;
    }

    private void waitForStores(final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An exact count, so this wait also fails if the list holds more stores than
                // expected.
                return stores(list).size() == count;
            }
        });
    }

    /** Taps the check box and picks an entry of the pop-up it opens (the store lists' area and sort filters). */
    public static void choose(Activity activity, int checkBox, String entry) {
        // The pop-up is taken from the application's latest popup window, so it must be the one
        // this click just opened.
        TestSupport.click(activity.findViewById(checkBox));
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview);
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            // Entries are compared with equals against the adapter items, so the items must be
            // strings spelled exactly like entry; if none matches, an AssertionError is thrown.
            if (entry.equals(popup.getAdapter().getItem(i))) {
                popup.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not in the pop-up");
    }

    @Test
    public void listsNearbyStoresThenSortsAndFiltersThroughThePopups() throws Exception {
        assertEquals("北京市东城区东长安街", ((TextView) activity.findViewById(R.id.carwash_index_address)).getText().toString());
        // Before sorting, 金融街洗车站 comes first.
        assertEquals("金融街洗车站", stores(list).get(0));

        choose(activity, R.id.carwash_listindex_checkstar, "星级高－低");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the reloaded count and the new first store, because the list may
                // still hold the old order of five.
                return stores(list).size() == 5 && stores(list).get(0).equals("国贸洗车中心");
            }
        });
        assertEquals("星级高－低", ((CheckBox) activity.findViewById(R.id.carwash_listindex_checkstar)).getText().toString());

        choose(activity, R.id.carwash_listindex_checkgroup, "朝阳区");
        // The 朝阳区 filter leaves two stores, in the star order chosen before.
        waitForStores(2);
        assertEquals(Arrays.asList("国贸洗车中心", "望京快洗店"), stores(list));
        View first = list.getAdapter().getView(0, null, list);
        // The first row shows its lowest price as "e洗车价￥25.00起" together with its offer labels.
        assertEquals("e洗车价￥25.00起", ((TextView) first.findViewById(R.id.carwash_listindex_item_score)).getText().toString());
        assertEquals("一分钱洗车", ((TextView) first.findViewById(R.id.carwash_listindex_item_onecentwash)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("洗车券抵扣", ((TextView) second.findViewById(R.id.carwash_listindex_item_Deduction)).getText().toString());
        assertEquals("朝阳区", ((CheckBox) activity.findViewById(R.id.carwash_listindex_checkgroup)).getText().toString());
        // The chosen area is also stored in the login info under CARWASH_AREA.
        assertEquals("朝阳区", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.CARWASH_AREA));
    }

    @Test
    public void pullDownReloadsTheFirstPageAndPullUpFindsNoMore() throws Exception {
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.carwash_index_listview);
        // Dragging down from y=20 to y=320 starts a refresh at once, and the test waits until it
        // ends.
        TestSupport.drag(pull, 20, 320);
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // Reloading gives back the same first page of five stores, without duplicates.
        assertEquals(5, stores(list).size());

        // Scrolling to the last item lets the upward drag load the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowToast.reset();
        TestSupport.drag(pull, 320, 20);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多信息".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The "没有更多信息" toast means no next page exists, so the list keeps its five stores.
        assertEquals(5, stores(list).size());
    }
}
