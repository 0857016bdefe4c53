/*
 * Walks from the home screen through the member center to the allowance entry and checks the
 * exchange activities list that opens, then the web page its row opens. Robolectric records
 * started activities instead of launching them, so the recorded intent is replayed through
 * TestSupport.open with its action_fragment code and Bundle. The row's click is checked the same
 * way, by reading the next started intent's screen code, url, title and share flag.
 */
package com.prironia.ewash.view.exchangeactvites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchageActivitesViewTest {

    @Before
    public void setUp() throws Exception {
        // Statics are reset before every test, so the login below is the only one in place.
        TestSupport.resetAppStatics();
    }

    @Test
    public void listsTheCitysActivitiesAndOpensOne() throws Exception {
        TestSupport.login("13800150401");
        final EWashActivity home = TestSupport.home();
        TestSupport.click(home.findViewById(R.id.fragment_bottem_mine));
        TestSupport.click(home.findViewById(R.id.member_center_myNews_rl));
        TestSupport.click(home.findViewById(R.id.member_center_news_myAllowance_rl));
        // The intent the allowance entry started; its screen code and Bundle are handed to
        // TestSupport.open.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // A missing action_fragment extra reads as -1.
        final OptionsActivity activity = TestSupport.open(intent.getIntExtra("action_fragment", -1),
                intent.getBundleExtra("Bundle"));
        final ListView list = (ListView) activity.findViewById(R.id.exchange_activites_listview);
        // The list's adapter is set only once the activities have loaded, so its presence is what
        // the test waits for.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // the cached city is 北京: both activities of data.json run there
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built straight from the adapter with no view to reuse, and its title is read
        // from that view.
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.exchange_activites_item_title);
        assertEquals("上门洗车红包", title.getText().toString());

        // The click gives the listener position 1 and id 1 with no row view.
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The same screen code HomeViewTest expects for web pages such as the help tile and the
        // banner.
        assertEquals(-1627324415, web.getIntExtra("action_fragment", 0));
        Bundle page = web.getBundleExtra("Bundle");
        assertEquals("http://share.example/appweb.php?id=14", page.getString("url"));
        assertEquals("上门洗车红包", page.getString("title"));
        // The page opens with sharing turned on.
        assertTrue(page.getBoolean("share"));
    }
}
