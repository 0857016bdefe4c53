package com.prironia.ewash.view.order;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.TestSupport;

/** Set-up of the order tests: a logged-in user with a car, and orders booked at the backend replacement. */
public final class Orders {

    public final String uid;
    public final String carId;

    private Orders(String uid, String carId) {
        this.uid = uid;
        this.carId = carId;
    }

    /** Logs in through the app and adds a car (大众朗逸 白色 京A12345). */
    public static Orders user(String phone) throws Exception {
        EWashApplication app = TestSupport.login(phone);
        String uid = app.getLoginUserInfo(EWashApplication.UserInfo.ID);
        String carId = TestSupport.api("POST", "users/" + uid + "/cars", "number=京A12345&brand=大众&model=朗逸&color=白色")
                .getAsJsonObject("data").get("id").getAsString();
        return new Orders(uid, carId);
    }

    /** Books an unpaid home-service wash (标准洗车, 30.00) and returns its id. */
    public String homeOrder() throws Exception {
        return TestSupport.api("POST", "smwash/suborder", "userId=" + uid + "&carId=" + carId
                + "&carAddress=国贸&lat=39.9&lng=116.4&goods=[{\"goodsId\":\"101\"}]")
                .getAsJsonObject("data").get("orderid").getAsString();
    }

    /** A home-service wash paid and moved on by the server to its last step (150, finished by a worker). */
    public String finishedHomeOrder() throws Exception {
        String id = homeOrder();
        TestSupport.server().markPaid(id);
        for (int i = 0; i < 3; i++) {
            TestSupport.server().advance(id);
        }
        return id;
    }

    /** A paid small-car wash at the first store (国贸洗车中心, 25.00); returns its id. */
    public String storeOrder() throws Exception {
        String id = TestSupport.urv("store", "sub1", "{\"fid\":\"" + uid
                + "\",\"mid\":\"801\",\"tid\":\"9001\",\"orderinfo\":\"000231\",\"paytype\":\"2\"}").get("orderid").getAsString();
        TestSupport.server().markPaid(id);
        return id;
    }

    /** Books maintenance (更换机油机滤, 更换空气滤清器) through the H5 page the app opens; returns the order id. */
    public String maintainOrder() throws Exception {
        String page = TestSupport.http("POST", "http://api.example/h5/maintain?uid=" + uid,
                "item=M01&item=M02&address=%E5%9B%BD%E8%B4%B8&remark=%E4%B8%8A%E5%8D%88");
        return page.replaceAll("(?s).*订单号：(\\d+).*", "$1");
    }
}
