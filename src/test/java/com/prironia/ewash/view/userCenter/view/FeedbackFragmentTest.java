/*
 * Robolectric tests of the feedback form in the member centre. feedback logs in, opens the home
 * activity and goes through the mine tab to the feedback entry. The type list is a tree whose
 * header node holds its row first and then the container of type rows loaded from the server.
 * chooseType opens that list, waits for the rows and clicks one, and send fills the text and
 * presses commit. The tests check a sent feedback at the server, the two refusals and the text
 * length limit.
 */
package com.prironia.ewash.view.userCenter.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppStatics();
    }

    /** The member centre's feedback entry, as the user opens it. */
    private static EWashActivity feedback(String phone) throws Exception {
        TestSupport.login(phone);
        EWashActivity activity = TestSupport.home();
        TestSupport.click(activity.findViewById(R.id.fragment_bottem_mine));
        TestSupport.click(activity.findViewById(R.id.member_center_myFeedback_rl));
        return activity;
    }

    /** The type tree's header node: its row first, then the container of the type rows. */
    private static ViewGroup header(EWashActivity activity) {
        // The tree is the container's first child, and the header node is the tree's first child.
        ViewGroup tree = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.more_about_feedback_container)).getChildAt(0);
        return (ViewGroup) tree.getChildAt(0);
    }

    /** Opens the type list (the types come from the server) and picks the type shown in row i. */
    private static String chooseType(EWashActivity activity, int i) throws Exception {
        TestSupport.click(header(activity).getChildAt(0));
        // header is looked up again after the click; the type rows container is waited on until it
        // has rows and is visible.
        final ViewGroup types = (ViewGroup) header(activity).getChildAt(1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return types.getChildCount() > 0 && types.getVisibility() == View.VISIBLE;
            }
        });
        // Each type row is a ViewGroup whose first child is the TextView with the type's name.
        TextView row = (TextView) ((ViewGroup) types.getChildAt(i)).getChildAt(0);
        TestSupport.click(row);
        return row.getText().toString();
    }

    private static void send(EWashActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.feedback_editText)).setText(text);
        TestSupport.click(activity.findViewById(R.id.more_about_feedback_commit_btn));
    }

    @Test
    public void sendsTheFeedbackWithItsType() throws Exception {
        final EWashActivity activity = feedback("13800150501");
        String type = chooseType(activity, 1);
        assertEquals("程序错误", type);
        send(activity, "支付后页面没有刷新");
        // The text field is cleared after a successful commit, so an empty field marks that the
        // server answered.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) activity.findViewById(R.id.feedback_editText)).getText().length() == 0;
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        String uid = ((EWashApplication) activity.getApplication()).getLoginUserInfo(EWashApplication.UserInfo.ID);
        // The feedback is read back from the server for this user, page 0 with a page size of 10.
        // Exactly one item with the chosen type and the text must be there.
        JsonArray sent = TestSupport.urv("orders", "get_feedback_list",
                "{\"fid\":\"" + uid + "\",\"parentType\":\"2\",\"page\":0,\"pageSize\":10}").getAsJsonArray("feedbackList");
        assertEquals(1, sent.size());
        JsonObject item = sent.get(0).getAsJsonObject();
        assertEquals("程序错误", item.get("typeValue").getAsString());
        assertEquals("支付后页面没有刷新", item.get("content").getAsString());
    }

    @Test
    public void aCharacterTypedIntoAFullTextIsTakenOutWhereItWasTyped() throws Exception {
        EWashActivity activity = feedback("13800150503");
        EditText text = (EditText) activity.findViewById(R.id.feedback_editText);
        StringBuilder full = new StringBuilder();
        // 69 consecutive characters starting at 一 fill the field. Inserting 好 at index 10 makes
        // 70, and the field takes that character out again at index 10, leaving the text unchanged
        // and the cursor at 10.
        for (int i = 0; i < 69; i++) {
            full.append((char) ('一' + i));
        }
        text.setText(full);
        text.setSelection(10);
        text.getText().insert(10, "好");
        assertEquals(full.toString(), text.getText().toString());
        assertEquals(10, text.getSelectionStart());
    }

    @Test
    public void refusesWithoutATypeOrAText() throws Exception {
        EWashActivity activity = feedback("13800150502");
        // With no type chosen, the commit is refused with 请选择反馈类型. With a type chosen, text of
        // only spaces counts as empty and is refused with 请填写反馈内容.
        send(activity, "没有选类型");
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        chooseType(activity, 0);
        send(activity, "   ");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
    }
}
