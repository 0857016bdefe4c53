/*
 * Tests the times-card shop screen, reached from a home tile, from a scanned worker QR code, or by
 * opening its fragment directly. Tests fill OptionsActivity's card fragment through openCards,
 * which waits until the city's products or the empty layout appear, and read the product rows as a
 * "title price;" string. Buying ticks the agreement, commits, and waits for the payment dialog.
 * The card order's id comes from the static CardIndexExecuteImp.orderId, so the stub server can
 * mark it paid or report its sales channel. Location and city are forced through system
 * properties, which the teardown clears.
 */
package com.prironia.ewash.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.card.execute.CardIndexExecuteImp;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentV2Test {

    @Before
    public void setUp() throws Exception {
        // Tests here only reset app statics, so the stub server's state is left as it was.
        TestSupport.resetAppStatics();
    }

    @After
    public void clearLocationSettings() {
        // These properties are set by the location tests and would otherwise leak into later tests
        // in the same JVM.
        System.clearProperty("ewash.location");
        System.clearProperty("ewash.city");
    }

    /** The card screen as OptionsActivity shows it, once the products of the city are listed. */
    private static OptionsActivity openCards(Intent intent) throws Exception {
        // The intent must target the card fragment id, since the fragment is opened with that id
        // and the intent's "Bundle" extra.
        assertEquals(1862402049, intent.getIntExtra("action_fragment", -1));
        final OptionsActivity activity = TestSupport.open(1862402049, intent.getBundleExtra("Bundle"));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A city without cards never lists rows, so the visible empty layout also ends the
                // wait.
                return products(activity).getChildCount() > 0 || activity.findViewById(R.id.card_index_emptyLayout).isShown();
            }
        });
        return activity;
    }

    private static ListView products(Activity activity) {
        // The pull-to-refresh wrapper holds the real ListView, whose children are the product
        // rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.card_listview)).getRefreshableView();
    }

    /** Texts of the product rows: title and price. */
    private static String rows(Activity activity) {
        ListView list = products(activity);
        StringBuilder texts = new StringBuilder();
        // Only children that are laid out are read, and children without a title view are skipped.
        // Two cards give, for example, "标准洗车10次卡 250元;精致洗车5次卡 200元;".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.card_adapter_title);
            if (title != null) {
                texts.append(title.getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.card_adapter_price)).getText()).append(';');
            }
        }
        return texts.toString();
    }

    /** Agrees to the rules, orders the chosen card and waits for the payment choice. */
    private static Dialog order(Activity activity) throws Exception {
        // The agreement box is ticked first; otherwise the commit only shows a toast.
        TestSupport.click(activity.findViewById(R.id.card_index_check));
        TestSupport.click(activity.findViewById(R.id.card_index_commit));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog must be showing and contain the Alipay button, so no other dialog
                // ends the wait.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.weight_payment_ali) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeTileListsTheCityCardsAndAPaidPurchaseIsConfirmed() throws Exception {
        TestSupport.login("13800140001");
        EWashActivity home = TestSupport.home();
        final GridView tiles = (GridView) home.findViewById(R.id.home_index_activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than three tiles so that the tile at position 3 exists.
                return tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3;
            }
        });
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // read only once.
        OptionsActivity activity = openCards(shadowOf(home).getNextStartedActivity());
        assertEquals("标准洗车10次卡 250元;精致洗车5次卡 200元;", rows(activity));

        Dialog payment = order(activity);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.weight_payment_ali).getVisibility());
        // The order is marked paid before the click, so the app's check after the wallet returns
        // finds it paid.
        TestSupport.server().markPaid(CardIndexExecuteImp.orderId);
        PayTask.setNextResultStatus("9000");
        TestSupport.click(payment.findViewById(R.id.weight_payment_ali));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "购买成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void workerCodeSellsTheCardForTheWorkerAndAnUnpaidOrderIsReported() throws Exception {
        TestSupport.login("13800140002");
        EWashActivity home = TestSupport.home();
        TestSupport.click(home.findViewById(R.id.top_menu_view));
        // The top menu starts a scan for a result, and a QR result with a worker number is fed
        // back to it.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://exc.example/qrcode.php?type=salecard&no=W1001"));
        // The result is handled on the main looper, which has to run before the card screen is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        OptionsActivity activity = openCards(shadowOf(home).getNextStartedActivity());

        Dialog payment = order(activity);
        // The server stores each card order's sales channel as a pair: the kind and then the
        // worker number.
        String[] sale = TestSupport.server().cardOrderChannel(CardIndexExecuteImp.orderId);
        assertEquals("worker", sale[0]);
        assertEquals("W1001", sale[1]);
        // the billing stand-in leaves it unpaid; the Baidu wallet asks for the status whatever the result
        TestSupport.click(payment.findViewById(R.id.weight_payment_baidu));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All shown dialogs are searched, because the latest one need not be the message
                // dialog; the message id comes from the SDK's resources.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView message = (TextView) dialog.findViewById(com.ixrivia.developer.sdk.R.id.message_dialog_content);
                    if (dialog.isShowing() && message != null
                            && "本次支付未及时到账，请24小时内联系客服".equals(message.getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void withoutALocationTheUserPicksTheCityInTheDialog() throws Exception {
        // With location off, the screen has to ask the user for the city.
        System.setProperty("ewash.location", "off");
        TestSupport.login("13800140003");
        final OptionsActivity activity = TestSupport.open(1862402049, null);
        // Advances the main looper clock 3 seconds before taking the latest dialog as the city
        // picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final Dialog cities = ShadowDialog.getLatestDialog();
        final GridView grid = (GridView) cities.findViewById(R.id.card_city_gridview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertTrue(cities.isShowing());
        // Two cities are offered, and position 1 is the one the test picks.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("上海", grid.getAdapter().getItem(1));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for rows with titles, since the list may have children before the city's
                // products arrive.
                return products(activity).getChildCount() > 0 && rows(activity).length() > 0;
            }
        });
        // The other city's single card has its own price.
        assertEquals("标准洗车10次卡 260元;", rows(activity));
        assertTrue(!cities.isShowing());
    }

    @Test
    public void aCityWithoutCardsSaysSo() throws Exception {
        // The city is forced to one that has no cards.
        System.setProperty("ewash.city", "广州市");
        TestSupport.login("13800140004");
        OptionsActivity activity = openCards(new Intent().putExtra("action_fragment", 1862402049));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_index_emptyLayout).getVisibility());
        // The city label drops the trailing character of the full city name: "广州市" shows as "广州".
        assertEquals("广州", ((TextView) activity.findViewById(R.id.card_index_city)).getText().toString());
    }

    @Test
    public void rulesAndServiceRangeOpenTheirPagesAndBuyingNeedsTheAgreement() throws Exception {
        TestSupport.login("13800140005");
        OptionsActivity activity = openCards(new Intent().putExtra("action_fragment", 1862402049));
        TestSupport.click(activity.findViewById(R.id.card_index_about));
        Activity rules = TestSupport.follow(activity);
        assertEquals("http://exc.example/wap/scback/index.php",
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        TestSupport.click(activity.findViewById(R.id.top_menu_view));
        Intent range = shadowOf(activity).getNextStartedActivity();
        // The service-range page is started with its URL in the "Bundle" extra, and that URL
        // carries the current city.
        assertEquals("http://exc.example/wap/scexplain/index.php?city=北京", range.getBundleExtra("Bundle").getString("url"));

        TestSupport.click(activity.findViewById(R.id.card_index_commit));
        // Without the agreement ticked, commit shows a toast and orders nothing.
        assertEquals("是否同意购卡规则", ShadowToast.getTextOfLatestToast());
    }
}
