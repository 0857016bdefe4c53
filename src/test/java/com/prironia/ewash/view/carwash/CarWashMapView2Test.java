/*
 * Opens the stores' map from the store list and checks its markers, a marker's window and the
 * search dialog. The @Before logs in, caches the city, waits for five stores in the list, taps the
 * top menu button, follows into the map activity and waits for five markers, so both tests start
 * from a loaded map. markers() is how every step reads the map: it rebuilds the list of ImageView
 * children of the MapView on each call, so counts and taps always see the current markers.
 */
package com.prironia.ewash.view.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.weight.ProgressEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores on the map (the store list's map button), on the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarWashMapView2Test {

    private Activity map;
    private MapView mapView;

    /** The marker views the map shows. */
    private List<View> markers() {
        // Only direct children of the MapView are scanned and only ImageViews count, so the info
        // window and any non-image child stay out of the list.
        List<View> markers = new ArrayList<View>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof ImageView) {
                markers.add(mapView.getChildAt(i));
            }
        }
        return markers;
    }

    @Before
    public void openMapFromTheStoreList() throws Exception {
        // Static app state is reset before the login and cached city below, so this test's setup
        // is what the list loads with.
        TestSupport.resetAppStatics();
        TestSupport.login("13800138101");
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        // The same screen code the home screen's store list tile opens.
        OptionsActivity list = TestSupport.open(788594689, null);
        final ListView stores = ((PullToRefreshListView) list.findViewById(R.id.carwash_index_listview)).getRefreshableView();
        // The map button is tapped only once the list holds its five stores; the map's wait below
        // expects the same five markers.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CarWashIndexViewTest.stores(stores).size() == 5;
            }
        });
        TestSupport.click(list.findViewById(R.id.top_menu_view));
        map = TestSupport.follow(list);
        mapView = (MapView) map.findViewById(R.id.map);
        // Markers appear after the map loads, so their count is polled through waitFor instead of
        // asserted at once.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return markers().size() == 5;
            }
        });
    }

    @Test
    public void showsTheStoresAndAMarkersWindowOpensTheDetail() throws Exception {
        TestSupport.click(markers().get(0));
        // The marker's window is searched inside the MapView, so the bubble and its title and star
        // views are children of the map view after the tap.
        View window = mapView.findViewById(R.id.ll_bubble);
        assertNotNull(window);
        assertEquals("金融街洗车站", ((TextView) mapView.findViewById(R.id.title)).getText().toString());
        assertEquals("★★☆☆☆", ((TextView) mapView.findViewById(R.id.info_tv_start)).getText().toString());

        // The tap goes to the parent of fram_lbs, the container around it in the window, not to
        // fram_lbs itself.
        TestSupport.click((View) mapView.findViewById(R.id.fram_lbs).getParent());
        final Activity detail = TestSupport.follow(map);
        // The detail screen fills its phone number once its data arrives, so the wait is on that
        // field; the name asserted after it is then already set.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "010-66000005".equals(((TextView) detail.findViewById(R.id.carwash_detail_phoneNo)).getText().toString());
            }
        });
        assertEquals("金融街洗车站", ((TextView) detail.findViewById(R.id.carwash_detail_name)).getText().toString());
    }

    @Test
    public void aSearchResultMovesTheMapToThatStore() throws Exception {
        TestSupport.click(map.findViewById(R.id.carwashMap_index_search));
        // The ProgressEditText holds the real EditText as its child 0, which is where the text is
        // typed.
        EditText field = (EditText) ((ProgressEditText) TestSupport.dialogView(R.id.search_edit)).getChildAt(0);
        field.setText("中关村");
        // Sends the keyboard's search action to the field, which starts the search without a
        // button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) TestSupport.dialogView(R.id.search_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        // The row is built straight from the adapter with no view to reuse, so its texts come from
        // the first result.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("中关村汽车美容", ((TextView) row.findViewById(R.id.carwash_search_result_name)).getText().toString());
        assertEquals("海淀区", ((TextView) row.findViewById(R.id.carwash_search_result_area)).getText().toString());

        // Picking the result redraws the map with that store only, so the wait expects exactly one
        // marker.
        results.performItemClick(row, 0, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return markers().size() == 1;
            }
        });
        TestSupport.click(markers().get(0));
        assertEquals("中关村汽车美容", ((TextView) mapView.findViewById(R.id.title)).getText().toString());
    }
}
