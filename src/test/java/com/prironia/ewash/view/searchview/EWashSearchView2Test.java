/*
 * Robolectric tests of searching stores by name from the store list that OptionsActivity shows for
 * action 788594689, with 北京 as the cached city. search types into the search dialog's field and
 * fires the keyboard's search action. firstResult reads the first result's store name, or null
 * when there is none, so predicates can compare with equals. Searched words are kept in the
 * history_search preferences under search_keyword, several joined by commas. The history list
 * offers them again from row 1, and its last row clears them.
 */
package com.prironia.ewash.view.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.weight.ProgressEditText;
import com.prironia.ewash.model.CarWashListModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching stores by name from the store list, with the search history kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class EWashSearchView2Test {

    /** Types the words into the search field and presses the keyboard's search key. */
    private static void search(String words) {
        // The editable field is the first child of the ProgressEditText found in the open dialog.
        EditText field = (EditText) ((ProgressEditText) TestSupport.dialogView(R.id.search_edit)).getChildAt(0);
        field.setText(words);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action handling, as the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String firstResult(ListView results) {
        return results.getAdapter().getCount() == 0 ? null
                : ((CarWashListModel.CarWashDatas) results.getAdapter().getItem(0)).getStorename();
    }

    /** The store list of the cached city, once its stores are shown. */
    private static OptionsActivity storeList() throws Exception {
        // The server and the statics are set up, and the city is put into the cache before the
        // list opens, so the list loads 北京's stores.
        TestSupport.server();
        TestSupport.resetAppStatics();
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        OptionsActivity activity = TestSupport.open(788594689, null);
        final ListView stores = ((PullToRefreshListView) activity.findViewById(R.id.carwash_index_listview)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one store means the city's list has arrived.
                return stores.getAdapter().getCount() > 1;
            }
        });
        return activity;
    }

    @Test
    public void findsStoresByNameKeepsTheWordsAndOpensAResult() throws Exception {
        final OptionsActivity activity = storeList();

        TestSupport.click(activity.findViewById(R.id.carwash_index_search));
        search("望京");
        final ListView results = (ListView) TestSupport.dialogView(R.id.search_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "望京快洗店".equals(firstResult(results));
            }
        });
        // Only one store matches 望京, and the word is stored at once as the whole history.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("望京", activity.getSharedPreferences("history_search", Context.MODE_PRIVATE).getString("search_keyword", null));

        // searching again from the history: the words come back as the first entry
        TestSupport.click(TestSupport.dialogView(R.id.search_cancel));
        TestSupport.click(activity.findViewById(R.id.carwash_index_search));
        ListView history = (ListView) TestSupport.dialogView(R.id.search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Row 1 of the history holds the searched words.
        assertEquals("望京", ((TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.cwash_tv_search_item)).getText().toString());
        // Clicking row 1 runs the search again; the results are read through the list reference
        // taken earlier, which the dialog still shows.
        history.performItemClick(null, 1, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "望京快洗店".equals(firstResult(results));
            }
        });

        // Tapping a result opens that store's detail in the same activity, and the results list is
        // no longer shown.
        results.performItemClick(null, 0, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView name = (TextView) activity.findViewById(R.id.carwash_detail_name);
                return name != null && "望京快洗店".equals(name.getText().toString());
            }
        });
        assertFalse(results.isShown());
    }

    @Test
    public void clearingTheHistoryForgetsTheWords() throws Exception {
        TestSupport.server();
        TestSupport.resetAppStatics();
        EWashApplication.application.cache.put("prironia_cacheCity", "北京");
        OptionsActivity activity = TestSupport.open(788594689, null);
        // Two words are committed before the dialog opens, so the history reads them; two words
        // give four rows.
        activity.getSharedPreferences("history_search", Context.MODE_PRIVATE).edit().putString("search_keyword", "国贸,中关村").commit();
        TestSupport.click(activity.findViewById(R.id.carwash_index_search));
        ListView history = (ListView) TestSupport.dialogView(R.id.search_history);
        assertEquals(4, history.getAdapter().getCount());

        // Row 3, the last, clears the history. The stored value becomes an empty string rather
        // than a missing key, and the history list is hidden.
        history.performItemClick(null, 3, 3);
        assertEquals("", activity.getSharedPreferences("history_search", Context.MODE_PRIVATE).getString("search_keyword", null));
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void searchingAfterTheMapWasOpenedAndClosedStillShowsTheStores() throws Exception {
        OptionsActivity activity = storeList();
        // The top menu starts the map. The map activity is built from that intent and run through
        // its whole life to destroyed before the next search.
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        Intent map = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(OptionsActivity.class, map).setup().pause().stop().destroy();

        TestSupport.click(activity.findViewById(R.id.carwash_index_search));
        search("望京");
        final ListView results = (ListView) TestSupport.dialogView(R.id.search_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "望京快洗店".equals(firstResult(results));
            }
        });
    }
}
