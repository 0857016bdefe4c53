/*
 * Opens the good shops screen directly by its screen code and checks its store list through
 * CarWashIndexViewTest's stores and choose helpers. The test waits for the five stores sorted by
 * stars, checks that the first row shows both its wash and maintenance sections, then picks a sort
 * option and a district from the popups. Each pick reloads the list, so every step waits for the
 * new list before asserting.
 */
package com.prironia.ewash.view.goodshop;

import static com.prironia.ewash.view.carwash.CarWashIndexViewTest.choose;
import static com.prironia.ewash.view.carwash.CarWashIndexViewTest.stores;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Good shops (HomeView's "GOODE" activity): the stores by stars, with their wash and maintenance services. */
@RunWith(RobolectricTestRunner.class)
public class GoodShopIndexViewTest {

    @Test
    public void listsShopsByStarsWithTheirServicesAndFiltersThroughThePopups() throws Exception {
        // The server is started and statics reset before the city is cached, since a reset after
        // the put would clear the city.
        TestSupport.server();
        TestSupport.resetAppStatics();
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        OptionsActivity activity = TestSupport.open(1325465601, null);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.goodshop_index_listview)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stores(list).size() == 5;
            }
        });
        assertEquals("国贸洗车中心", stores(list).get(0));
        // The adapter of a pull-to-refresh list counts its header views first, so the first
        // store's row sits at getHeaderViewsCount(), not 0.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("国贸洗车中心", ((TextView) first.findViewById(R.id.goodshop_listindex_item_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.goodshop_ll_washcar).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.goodshop_ll_maintenance).getVisibility());

        choose(activity, R.id.goodshop_listindex_checkstar, "距离近－远");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new sort keeps all five stores, so the wait also checks the first name; a
                // size check alone would pass on the old list.
                return stores(list).size() == 5 && stores(list).get(0).equals("金融街洗车站");
            }
        });

        choose(activity, R.id.goodshop_listindex_checkgroup, "海淀区");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The district filter leaves a single store, so the count drops from 5 to 1.
                return stores(list).size() == 1;
            }
        });
        assertEquals(Arrays.asList("中关村汽车美容"), stores(list));
    }
}
