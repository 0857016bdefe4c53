package com.prironia.ewash.view.goodshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Good shops (HomeView's "GOODE" activity): the stores by stars, with their wash and maintenance services. */
@RunWith(RobolectricTestRunner.class)
public class GoodShopIndexViewTest {

    private OptionsActivity activity;

    private static List<String> stores(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CarWashListModel.CarWashDatas) {
                names.add(((CarWashListModel.CarWashDatas) item).getStorename());
            }
        }
        return names;
    }

    private void choose(int checkBox, String entry) {
        TestSupport.click(activity.findViewById(checkBox));
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview);
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (entry.equals(popup.getAdapter().getItem(i))) {
                popup.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not in the pop-up");
    }

    @Test
    public void listsShopsByStarsWithTheirServicesAndFiltersThroughThePopups() throws Exception {
        TestSupport.server();
        TestSupport.resetTapLock();
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        activity = TestSupport.open(1325465601, null);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.goodshop_index_listview)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stores(list).size() == 5;
            }
        });
        assertEquals("国贸洗车中心", stores(list).get(0));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("国贸洗车中心", ((TextView) first.findViewById(R.id.goodshop_listindex_item_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.goodshop_ll_washcar).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.goodshop_ll_maintenance).getVisibility());

        choose(R.id.goodshop_listindex_checkstar, "距离近－远");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stores(list).size() == 5 && stores(list).get(0).equals("金融街洗车站");
            }
        });

        choose(R.id.goodshop_listindex_checkgroup, "海淀区");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stores(list).size() == 1;
            }
        });
        assertEquals(Arrays.asList("中关村汽车美容"), stores(list));
    }
}
