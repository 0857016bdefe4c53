package com.prironia.ewash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void logsInWithTheSmsCodeAndCachesTheUser() throws Exception {
        EWashApplication application = TestSupport.login("13800138000");
        assertEquals("13800138000", application.cache.getAsString("prironia_cachePhoneNo"));
        assertNotNull(application.getLoginUserInfo(EWashApplication.UserInfo.ID));
    }
}
