package com.prironia.ewash.control;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.cache.PrironiaCache;
import com.prironia.ewash.control.login.LoginControlTest;
import com.prironia.ewash.control.account.AccountInfoControl;
import com.prironia.ewash.control.order.OrderControl;
import com.prironia.ewash.control.userinfo.UserInfoControlTest;
import com.prironia.ewash.model.account.AccountScoreModel;
import com.prironia.ewash.model.bespeak.BespeakIndexModel;
import com.prironia.ewash.view.options.bespeak.model.SubsmModel;
import com.prironia.ewash.volley.CookieCache;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older home-service booking: defaults (RequestToModel), booking and points payment (RequestToJsonString). */
@RunWith(RobolectricTestRunner.class)
public class BespeakControlTest {

    private EWashApplication application;

    @Before
    public void setUp() throws Exception {
        application = (EWashApplication) RuntimeEnvironment.getApplication();
        CookieCache.getInstance().setCache(PrironiaCache.get(application.getCacheDir()));
        LoginControlTest.login(application, "13700137021");
        application.cache.put("prironia_cacheCity", "北京");
    }

    @Test
    public void booksWithTheInteriorAddOnAndPaysWithPoints() throws Exception {
        String userId = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
        String[] ids = UserInfoControlTest.saveCarAndAddress(application);

        BespeakControl control = new BespeakControl(application);
        final BespeakIndexModel[] index = new BespeakIndexModel[1];
        control.getBespeakIndex(new Response.Listener<BespeakIndexModel>() {
            @Override
            public void onResponse(BespeakIndexModel response) {
                index[0] = response;
            }
        }, null);
        LoginControlTest.await(index);
        BespeakIndexModel.Data data = index[0].getData();
        assertEquals(ids[0], data.getCar().getId());
        assertEquals(ids[1], data.getAddress().getId());
        assertEquals(1, data.getProduct().getIsin());

        SubsmModel order = new SubsmModel();
        order.setId(userId);
        order.setPhone("13700137021");
        order.setSource("2");
        order.setCity("北京");
        order.setCarid(data.getCar().getId());
        order.setAddid(data.getAddress().getId());
        order.setLat(data.getAddress().getLat());
        order.setLng(data.getAddress().getLng());
        order.setPid(data.getProduct().getId());
        order.setIsin("1");
        order.setInprice(data.getProduct().getInprice());
        order.setSpend(data.getProduct().getPrice());
        order.setYytime(data.getDotime());
        final JSONObject[] booked = new JSONObject[1];
        control.submitOrder(order, listener(booked), null);
        LoginControlTest.await(booked);
        assertEquals(booked[0].getString("message"), 0, booked[0].getInt("code"));
        String orderId = booked[0].getString("orderid");

        // 30.00 wash + 40.00 interior, paid from the 100 welcome points
        OrderControl orders = new OrderControl(application);
        final JSONObject[] payInfo = new JSONObject[1];
        orders.getPayType(orderId, listener(payInfo), null);
        LoginControlTest.await(payInfo);
        assertEquals("70.00", payInfo[0].getJSONObject("data").getString("cost"));
        final JSONObject[] paid = new JSONObject[1];
        orders.commitScorePay(orderId, "70.00", listener(paid), null);
        LoginControlTest.await(paid);
        assertEquals(0, paid[0].getInt("code"));
        final JSONObject[] status = new JSONObject[1];
        orders.getPayStatus(orderId, listener(status), null);
        LoginControlTest.await(status);
        assertEquals("1", status[0].getJSONObject("data").getString("status"));

        final AccountScoreModel[] account = new AccountScoreModel[1];
        new AccountInfoControl(application).requestAccountInfo(new Response.Listener<AccountScoreModel>() {
            @Override
            public void onResponse(AccountScoreModel response) {
                account[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        LoginControlTest.await(account);
        assertEquals("30.00", account[0].getData().getPoint().getAvailable());
    }

    private static Response.Listener<JSONObject> listener(final JSONObject[] result) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                result[0] = response;
            }
        };
    }
}
