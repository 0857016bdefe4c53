package com.prironia.ewash.view.carwash;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;
import com.prironia.ewash.activity.OptionsActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen after paying at a store: what was paid, and the gift pack link that leads to the comment. */
@RunWith(RobolectricTestRunner.class)
public class CarWashPaySuccessViewTest {

    @Test
    public void showsThePaymentAndLeadsToTheCommentWithTheGiftPack() throws Exception {
        final OptionsActivity activity = CarWashDetailViewTest.paidWithPoints("13800138401", "望京快洗店");
        assertEquals("望京快洗店", ((TextView) activity.findViewById(R.id.carwash_paysuccess_storeName)).getText().toString());
        assertEquals("e洗车小车", ((TextView) activity.findViewById(R.id.carwash_paysuccess_payProduct)).getText().toString());
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.carwash_paysuccess_payScore)).getText().toString());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "立即评价，获取更多红包".equals(((TextView) activity.findViewById(R.id.carwash_paysuccess_comment)).getText().toString());
            }
        });

        TestSupport.click(activity.findViewById(R.id.carwash_paysuccess_comment));
        assertEquals("分享抢红包", ((TextView) activity.findViewById(R.id.comment_index_share)).getText().toString());
    }
}
