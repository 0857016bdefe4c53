/*
 * Tests of the news screen's three lists: ratings, complaints on orders, and feedback on the app.
 * news creates the data through server calls before the home screen starts. ratedOrder pays for a
 * store wash and rates it, and two add_feedback calls add a complaint tied to that order and a
 * feedback without one. open taps a row, advances the clock and waits until the list has rows or
 * an empty view; texts reads one view out of each adapter row. Further tests check that a reused
 * rating row lights only its own stars and that empty lists show a NoDataView and a toast.
 */
package com.prironia.ewash.view.userCenter.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MNewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** The member centre's news entry, as the user opens it. */
    static EWashActivity news(String phone, boolean withMessages) throws Exception {
        EWashApplication app = TestSupport.login(phone);
        if (withMessages) {
            // The user id goes in as fid in every call below, so all the data belongs to this
            // user.
            String uid = app.getLoginUserInfo(EWashApplication.UserInfo.ID);
            // a store wash paid with points, rated and complained about; and a feedback on the app
            String order = ratedOrder(uid, 4, "洗得很干净");
            // parentType 1 with an orderId is the complaint on the order; the call below uses
            // parentType 2 without an order, which is the app feedback.
            TestSupport.urv("orders", "add_feedback", "{\"fid\":\"" + uid + "\",\"orderId\":\"" + order
                    + "\",\"parentType\":\"1\",\"typeValue\":\"洗车不干净\",\"content\":\"车窗没擦\"}");
            TestSupport.urv("orders", "add_feedback", "{\"fid\":\"" + uid
                    + "\",\"parentType\":\"2\",\"typeValue\":\"功能建议\",\"content\":\"希望增加夜间服务\"}");
        }
        // The screen is opened only after the data exists, so its first load sees it.
        return newsScreen();
    }

    private static EWashActivity newsScreen() throws Exception {
        EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        TestSupport.click(activity.findViewById(R.id.member_center_myNews_rl));
        return activity;
    }

    /** A store wash paid with points and rated with the given stars and words. */
    private static String ratedOrder(String uid, int level, String content) throws Exception {
        // The pay call answers with the new order's id under "orderid", which the rating call
        // below needs.
        String order = TestSupport.urv("store", "pay", "{\"fid\":\"" + uid
                + "\",\"mid\":\"801\",\"tid\":\"9001\",\"orderinfo\":\"000231\",\"paytype\":\"1\"}").get("orderid").getAsString();
        TestSupport.api("POST", "orders/" + order + "/explain", "fid=" + uid + "&eType=2&level=" + level + "&content=" + content);
        return order;
    }

    /** Opens a row of the news screen and waits for its list's answer (the intro waits 200 ms on the clock). */
    private static ListView open(final EWashActivity activity, int row, final int list) throws Exception {
        TestSupport.click(activity.findViewById(row));
        // Half a second of looper time covers the 200 ms wait that the doc comment mentions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The pull-to-refresh widget wraps the ListView that holds the adapter; getRefreshableView
        // returns it.
        final ListView view = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // && binds tighter than ||, so this is true when the adapter exists and has rows,
                // or when an empty view has been set.
                return view.getAdapter() != null && view.getAdapter().getCount() > 0 || view.getEmptyView() != null;
            }
        });
        return view;
    }

    private static void back(EWashActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view in each row of a list (header and footer rows have none). */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes null as convertView so each row is built fresh; rows without the view, such
            // as headers and footers, are skipped, so result indices are not adapter positions.
            View text = adapter.getView(i, null, list).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void showsRatingsComplaintsAndFeedback() throws Exception {
        EWashActivity activity = news("13800150301", true);

        // The row named Complaints opens the list of ratings, as its content text shows.
        ListView ratings = open(activity, R.id.member_center_news_Complaints_rl, R.id.member_center_news_complaint_lv);
        assertEquals("[洗得很干净]", texts(ratings, R.id.member_center_news_complaint_content).toString());
        // The master label carries the mid 801 passed to the pay call in ratedOrder.
        assertEquals("[师傅NO. 801]", texts(ratings, R.id.member_center_news_complaint_master).toString());
        back(activity);

        ListView complaints = open(activity, R.id.member_center_news_Appraisal_rl, R.id.member_center_news_appraisal_lv);
        assertEquals("[车窗没擦]", texts(complaints, R.id.member_center_news_appraisal_content).toString());
        assertEquals("[洗车不干净]", texts(complaints, R.id.member_center_news_appraisal_type).toString());
        back(activity);

        ListView feedback = open(activity, R.id.member_center_news_feedback_rl, R.id.member_center_news_feedback_lv);
        assertEquals("[希望增加夜间服务]", texts(feedback, R.id.member_center_news_feedback_content).toString());
        assertEquals("[功能建议]", texts(feedback, R.id.member_center_news_feedback_type_tv).toString());
    }

    /** The lit stars of a rating row. */
    private static int litStars(View row) {
        ViewGroup stars = (ViewGroup) row.findViewById(R.id.member_center_news_complaint_rl_2);
        Drawable.ConstantState lit = row.getResources().getDrawable(R.drawable.member_center_news_complaint_star_light).getConstantState();
        int count = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Counts children whose background's constant state equals that of the lit-star
            // drawable.
            if (lit.equals(stars.getChildAt(i).getBackground().getConstantState())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRatingRowReusedForFewerStarsLightsOnlyThose() throws Exception {
        EWashApplication app = TestSupport.login("13800150303");
        String uid = app.getLoginUserInfo(EWashApplication.UserInfo.ID);
        ratedOrder(uid, 5, "五星");
        ratedOrder(uid, 2, "两星");
        ListView ratings = open(newsScreen(), R.id.member_center_news_Complaints_rl, R.id.member_center_news_complaint_lv);
        List<String> contents = texts(ratings, R.id.member_center_news_complaint_content);
        // texts leaves out header rows, so the header count is added to turn an index in contents
        // back into an adapter position.
        int offset = ratings.getHeaderViewsCount();

        // Builds the five-star row fresh, then passes it as convertView for the two-star rating;
        // the second check proves that reusing the row turns three stars off again.
        View row = ratings.getAdapter().getView(offset + contents.indexOf("五星"), null, ratings);
        assertEquals(5, litStars(row));
        assertEquals(2, litStars(ratings.getAdapter().getView(offset + contents.indexOf("两星"), row, ratings)));
    }

    @Test
    public void emptyListsShowTheNoDataViewAndSay() throws Exception {
        EWashActivity activity = news("13800150302", false);

        ListView ratings = open(activity, R.id.member_center_news_Complaints_rl, R.id.member_center_news_complaint_lv);
        // With no data, the ratings list has a NoDataView as its empty view, shown, plus a toast.
        assertTrue(ratings.getEmptyView() instanceof NoDataView);
        assertEquals(View.VISIBLE, ratings.getEmptyView().getVisibility());
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
        back(activity);

        ListView complaints = open(activity, R.id.member_center_news_Appraisal_rl, R.id.member_center_news_appraisal_lv);
        assertTrue(complaints.getEmptyView() instanceof NoDataView);
        // The complaints list uses its own toast text.
        assertEquals("没有查询到更多的投诉", ShadowToast.getTextOfLatestToast());
    }
}
