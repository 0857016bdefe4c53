/*
 * Checks that the WeChat entry activity reads a share response from its launch intent, passes the
 * outcome to the static share notify and finishes: ERR_OK gives true and -2 gives false. The
 * notify is static, so the After method clears it to keep it from reaching later tests.
 */
package com.prironia.ewash.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void forgetNotify() {
        WXEntryActivity.setShareNotify(null);
    }

    /** The intent WeChat starts the entry activity with after a share: the answer in its extras. */
    public static Intent answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle packs the response fields into the extras the way the WeChat SDK does, so the
        // activity can read them back from its intent.
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }

    @Test
    public void handsTheShareResultToTheRegisteredNotifyAndCloses() {
        final List<Boolean> results = new ArrayList<Boolean>();
        WXEntryActivity.setShareNotify(new WXEntryActivity.IShareNotify() {
            public void shareNotify(boolean success) {
                results.add(success);
            }
        });
        WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(shared.isFinishing());
        // -2: the user went back without sharing
        Robolectric.buildActivity(WXEntryActivity.class, answer(-2)).setup();
        // One result per launch, in launch order.
        assertEquals(Arrays.asList(true, false), results);
    }
}
