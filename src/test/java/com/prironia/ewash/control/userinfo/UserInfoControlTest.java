package com.prironia.ewash.control.userinfo;

import static org.junit.Assert.assertEquals;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.cache.PrironiaCache;
import com.prironia.ewash.control.login.LoginControlTest;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.volley.CookieCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older user info: a car and an address saved (RequestToJsonString) come back in my/mess (RequestToData). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoControlTest {

    private EWashApplication application;

    @Before
    public void setUp() throws Exception {
        application = (EWashApplication) RuntimeEnvironment.getApplication();
        CookieCache.getInstance().setCache(PrironiaCache.get(application.getCacheDir()));
        LoginControlTest.login(application, "13700137011");
        application.cache.put("prironia_cacheCity", "北京");
    }

    /** Saves a car and an address through the older controls; answers their ids. */
    public static String[] saveCarAndAddress(EWashApplication application) throws Exception {
        String userId = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
        CarInfoModel car = new CarInfoModel();
        car.setId(userId);
        car.setCarno("京A12345");
        car.setCarcolor("白色");
        car.setVehicleBrand("大众");
        car.setVehicleModels("速腾");
        final String[] carId = new String[1];
        new CarInfoControl(application).addCarInfo(car, new CarInfoControl.NotifyCarInfo() {
            @Override
            public void notifyData(String data) {
                carId[0] = data;
            }
        });
        LoginControlTest.await(carId);

        AddressInfoModel address = new AddressInfoModel();
        address.setType("公司");
        address.setAddress1("国贸大厦 A座");
        address.setAddress2("北京市朝阳区建国门外大街1号");
        address.setLat("39.9087");
        address.setLng("116.4605");
        final String[] addressId = new String[1];
        new AddressInfoControl(application).addAddressInfo(userId, address, new AddressInfoControl.NotifyAddressInfo() {
            @Override
            public void notifyData(String data, AddressInfoControl.AddressTemp addressTemp) {
                addressId[0] = data;
            }
        }, AddressInfoControl.AddressTemp.ADD);
        LoginControlTest.await(addressId);
        return new String[] {carId[0], addressId[0]};
    }

    @Test
    public void savedCarAndAddressComeBackInTheUserInfo() throws Exception {
        String userId = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
        String[] ids = saveCarAndAddress(application);
        final UserInfoModel[] info = new UserInfoModel[1];
        new UserInfoControl(application).requestUserInfo(userId, new UserInfoControl.NotifyUserInfo() {
            @Override
            public void userInfoData(UserInfoModel infoModel) {
                info[0] = infoModel;
            }

            @Override
            public void notifyData(int what) {
            }
        }, true);
        LoginControlTest.await(info);
        assertEquals(ids[0], info[0].getCar().get(0).getId());
        assertEquals("京A12345", info[0].getCar().get(0).getCarno());
        assertEquals("速腾", info[0].getCar().get(0).getVehicleModels());
        assertEquals(ids[1], info[0].getAddress().get(0).getId());
        assertEquals("国贸大厦 A座", info[0].getAddress().get(0).getAddress1());
        assertEquals("公司", info[0].getAddress().get(0).getType());
    }
}
