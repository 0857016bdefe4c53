// Stand-in for the app's servers, older protocol: the urv.php endpoints of the first generation (control/*, volley/*, view/options, view/user, view/bespeak...) on Backend's state.
package ewash.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static ewash.server.Backend.dbl;
import static ewash.server.Backend.day;
import static ewash.server.Backend.fail;
import static ewash.server.Backend.minute;
import static ewash.server.Backend.money;
import static ewash.server.Backend.now;
import static ewash.server.Backend.obj;
import static ewash.server.Backend.ok;
import static ewash.server.Backend.round;
import static ewash.server.Backend.str;

/**
 * Answers the pairs that only the older classes send, whatever the key (the ixrivia screens of
 * view/bespeak and view/user/olderAddress send some of them with the live key), and, for the
 * older key "phone", the shared pairs whose older callers expect something else (orders/explain,
 * index/status of card and recharge orders). Users, cars, coupons, cards, store orders and
 * home-service orders are Backend's; the older flow's bookings are Backend home-service orders.
 * Old order status: 0 unpaid, 1 paid, 2 worker on the way, 4 washing, 6 done, 7 rated, 8 cancelled
 * (9 in paystatus: not paid yet).
 */
class OldBackend {

    /** Key of the older DES transport (volley/RequestToModel, RequestToJsonString, RequestToData). */
    static final String DES_KEY = "phone";

    private static final long DAY = 86400;

    private final Backend b;
    private final JsonObject old;
    private final Random random = new Random();

    /** Saved addresses of each user: {id, type, address1, address2, lat, lng}, newest first. */
    private final Map<Backend.User, List<JsonObject>> addressBooks = new HashMap<Backend.User, List<JsonObject>>();
    /** Plate a times card is bound to, by card id. */
    private final Map<String, String> cardCars = new HashMap<String, String>();
    private final List<Recharge> recharges = new ArrayList<Recharge>();
    /** Stars given to an order through the older rating calls, by order id. */
    private final Map<String, Integer> ratings = new HashMap<String, Integer>();
    /** Orders whose reward coupon has been handed out. */
    private final Set<String> rewarded = new HashSet<String>();
    /** Contact phone given with an older booking, by order id. */
    private final Map<String, String> contacts = new HashMap<String, String>();

    OldBackend(Backend backend) throws IOException {
        this.b = backend;
        InputStream in = OldBackend.class.getResourceAsStream("old.json");
        try {
            old = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** Answer of urv.php?ac=..&do=.. or null when this pair is not an older one. */
    JsonObject urv(String ac, String op, Params p, boolean oldKey) {
        synchronized (b) {
            String key = ac + "/" + op;
            if (oldKey) {
                if ("orders/explain".equals(key)) {
                    return rateVisit(b.userOf(p), b.homeOrder(p.get("orderid")), p);
                }
                if ("index/status".equals(key)) {
                    return payStatus(p.get("orderid"));
                }
            }
            switch (key) {
                case "login/got":
                    return sendCode(p.get("phone", ""));
                case "login/null":
                    return login(p.get("phone", ""));
                case "index/area":
                    return areas(p.get("city"));
                case "index/bindcar":
                    return bindCar(b.userOf(p), p.get("cardno"), form(p, "carno"));
                case "index/card":
                    return cardPackages(p.get("city"));
                case "index/coupon":
                    return redeem(b.userOf(p), p.get("code", ""));
                case "index/group":
                    return storeShare(b.userOf(p), b.storeOrder(p.get("orderid")));
                case "index/makec":
                    return buyCard(b.userOf(p), p);
                case "index/msglist":
                    return notices(p);
                case "index/msgmatter":
                    return notice(p.get("noticeid"));
                case "index/point":
                    return rechargePackages(p.get("city"));
                case "index/range":
                    return range(p);
                case "index/subp":
                    return recharge(b.userOf(p), p);
                case "index/version":
                    return version(p.integer("num", 0));
                case "index/vouch":
                    return storeReward(b.userOf(p));
                case "my/account":
                    return account(b.userOf(p));
                case "my/address":
                    return addAddress(b.user(p.get("id")), p.get("type"), p.get("address1"), p.get("address2"), p);
                case "visit/address":
                    return addAddress(b.user(p.get("id")), form(p, "type"), form(p, "address1"), form(p, "address2"), p);
                case "my/car":
                    return saveCar(p);
                case "my/deladdres":
                    return deleteAddress(p.get("id"));
                case "my/delcar":
                    return deleteCar(p.get("id"));
                case "my/edit":
                    return editUser(b.user(p.get("id")), form(p, "username"), p.get("sex"));
                case "my/mess":
                    return userInfo(b.user(p.get("id")));
                case "my/opinion":
                    return opinion(b.userOf(p), p.get("content", ""));
                case "my/records":
                    return records(b.byPhone(p.get("phone", "")), p.integer("page", 1));
                case "my/vouch":
                    return myCoupons(b.userOf(p), p);
                case "orders/link":
                    return contacts(b.user(p.get("id")));
                case "orders/myorder":
                    return orders(b.user(p.get("id")), p.integer("type", 1), null, p);
                case "orders/mylist":
                    return orders(b.user(p.get("id")), 1, p.get("status"), p);
                case "orders/subsm":
                case "visit/subsm":
                    return book(b.userOf(p), p);
                case "store/explain":
                    return rateStore(b.userOf(p), b.storeOrder(p.get("orderid")), p);
                case "store/penny":
                    return penny(b.userOf(p), b.storeByCode(null, p.get("mid"), p.get("tid")));
                case "tain/getseries":
                    return series(p);
                case "tain/getmodel":
                    return models(p);
                case "visit/cancel":
                    return cancel(b.userOf(p), b.homeOrder(p.get("orderid")));
                case "visit/catorder":
                    return current(b.userOf(p));
                case "visit/description":
                    return description(b.homeOrder(p.get("orderid")));
                case "visit/getpayinfo":
                    return payInfo(b.homeOrder(p.get("id")));
                case "visit/getsmdate":
                    return ok(slots());
                case "visit/getvouch":
                    return visitReward(b.userOf(p));
                case "visit/matter":
                    return visitDetail(b.homeOrder(p.get("id")));
                case "visit/paysm":
                    return payVisit(b.homeOrder(p.get("orderid")), p.get("paytype", "1"));
                case "visit/paystatus":
                    return visitPayStatus(b.homeOrder(p.get("orderid")));
                case "visit/redbag":
                    return visitShare(b.userOf(p), b.homeOrder(p.get("orderid")));
                case "visit/togo":
                    return bookingStart(b.userOf(p), p.get("city"));
                case "visit/vouch":
                    return bookingCoupons(b.userOf(p));
                default:
                    return null;
            }
        }
    }

    // ------------------------------------------------------------------ login

    /** Sends a code (logged in place of the SMS); the older login screen compares it itself, so it comes back in msg. */
    private JsonObject sendCode(String phone) {
        if (!phone.matches("1[345678]\\d{9}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        b.smsCodes.put(phone, new String[] {code, String.valueOf(now())});
        StubServer.log("SMS to " + phone + ": verification code " + code);
        JsonObject reply = ok(null, "短信已发送");
        reply.addProperty("msg", code);
        return reply;
    }

    /** The older login sends no code: it needs one sent to the phone in the last ten minutes. */
    private JsonObject login(String phone) {
        String[] sent = b.smsCodes.get(phone);
        if (sent == null || now() - Long.parseLong(sent[1]) > 600) {
            return fail("请先获取验证码");
        }
        b.smsCodes.remove(phone);
        Backend.User u = b.byPhone(phone);
        if (u == null) {
            u = b.newUser(phone);
        }
        String sessionId = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return ok(obj("id", u.id, "username", u.nickname, "sex", u.sex, "jifen", money(u.points),
                "sessionid", sessionId), "登录成功");
    }

    // ------------------------------------------------------------------ user, cars, addresses

    private JsonObject userInfo(Backend.User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray cars = new JsonArray();
        for (Backend.Car c : u.cars) {
            cars.add(oldCar(c));
        }
        JsonArray addresses = new JsonArray();
        for (JsonObject a : addressBook(u)) {
            addresses.add(a);
        }
        return ok(obj("username", u.nickname, "sex", u.sex, "car", cars, "address", addresses));
    }

    private JsonObject editUser(Backend.User u, String name, String sex) {
        if (u == null) {
            return fail("用户不存在");
        }
        if (name == null || name.trim().length() == 0) {
            return fail("请填写姓名");
        }
        u.nickname = name.trim();
        if (sex != null) {
            u.sex = sex;
        }
        return ok(null, "修改成功");
    }

    /** Adds a car when id names a user, changes the car when id names a car. */
    private JsonObject saveCar(Params p) {
        String id = p.get("id");
        String number = p.get("carno", "").trim();
        if (number.length() == 0) {
            return fail("请填写车牌号");
        }
        Backend.User u = b.user(id);
        Backend.Car c;
        if (u != null) {
            c = new Backend.Car();
            c.id = b.newId();
            u.cars.add(c);
            if (u.defaultCarId == null) {
                u.defaultCarId = c.id;
            }
        } else {
            c = ownerOf(id) == null ? null : ownerOf(id).car(id);
            if (c == null) {
                return fail("车辆不存在");
            }
        }
        c.number = number;
        c.color = p.get("carcolor", "");
        c.brand = p.get("vehicleBrand", "");
        c.model = p.get("vehicleModels", "");
        JsonObject reply = ok(null, u != null ? "添加成功" : "修改成功");
        reply.addProperty("data", c.id);
        return reply;
    }

    private JsonObject deleteCar(String carId) {
        Backend.User u = ownerOf(carId);
        if (u == null) {
            return fail("车辆不存在");
        }
        u.cars.remove(u.car(carId));
        if (carId.equals(u.defaultCarId)) {
            u.defaultCarId = u.cars.isEmpty() ? null : u.cars.get(0).id;
        }
        return ok(null, "删除成功");
    }

    private JsonObject addAddress(Backend.User u, String type, String address1, String address2, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        if (address1 == null || address1.trim().length() == 0) {
            return fail("请填写地址信息");
        }
        String id = b.newId();
        addressBook(u).add(0, obj("id", id, "type", type == null ? "" : type, "address1", address1.trim(),
                "address2", address2 == null ? "" : address2, "lat", p.get("lat", ""), "lng", p.get("lng", "")));
        JsonObject reply = ok(null, "添加成功");
        reply.addProperty("data", id);
        return reply;
    }

    private JsonObject deleteAddress(String id) {
        for (List<JsonObject> list : addressBooks.values()) {
            for (JsonObject a : list) {
                if (str(a, "id").equals(id)) {
                    list.remove(a);
                    return ok(null, "删除成功");
                }
            }
        }
        return fail("地址不存在");
    }

    /** Code 0 inside a served city's home-service area (the city, when sent, must be that one). */
    private JsonObject range(Params p) {
        JsonObject c = b.serviceCity(p.number("lat", Double.NaN), p.number("lng", Double.NaN));
        String city = Backend.cityName(p.get("city"));
        if (c == null || (city != null && !city.equals(str(c, "webname")))) {
            return fail("该地址不在服务范围内");
        }
        return ok(null, "在服务范围内");
    }

    private JsonObject opinion(Backend.User u, String content) {
        if (u == null) {
            return fail("请先登录");
        }
        if (content.trim().length() == 0) {
            return fail("请填写内容");
        }
        JsonArray types = b.data.getAsJsonObject("feedbackTypes").getAsJsonArray("2");
        b.feedbacks.add(new Backend.Feedback(u, "2", types.get(types.size() - 1).getAsString(), content));
        return ok(null, "提交成功，感谢您的反馈");
    }

    private JsonObject contacts(Backend.User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        Set<String> phones = new LinkedHashSet<String>();
        phones.add(u.phone);
        for (Backend.HomeOrder o : b.homeOrders) {
            if (o.user == u && contacts.containsKey(o.id)) {
                phones.add(contacts.get(o.id));
            }
        }
        JsonArray list = new JsonArray();
        for (String phone : phones) {
            list.add(obj("phone", phone));
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ points, cards, coupons

    private JsonObject account(Backend.User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray cards = new JsonArray();
        for (Backend.Card k : u.cards) {
            String plate = cardCars.get(k.id);
            cards.add(obj("cardname", k.title, "cardno", k.id, "times", String.valueOf(k.remain),
                    "expdate", day(k.exptime), "carno", plate == null ? "" : plate, "bindcar", "true"));
        }
        JsonObject point = obj("available", money(u.points),
                "expdate", day(now() + old.get("pointsValidDays").getAsLong() * DAY));
        return ok(obj("point", point, "card", cards));
    }

    /** Binds a times card to one of the user's plates. */
    private JsonObject bindCar(Backend.User u, String cardId, String plate) {
        if (u == null) {
            return fail("请先登录");
        }
        if (u.card(cardId) == null) {
            return fail("洗车卡不存在");
        }
        if (cardCars.containsKey(cardId)) {
            return fail("该卡已绑定车辆");
        }
        for (Backend.Car c : u.cars) {
            if (c.number.equals(plate)) {
                cardCars.put(cardId, plate);
                return ok(null, "绑定成功");
            }
        }
        return fail("请先添加该车辆");
    }

    /** Times cards sold in the city (data.json's timescards), spend in whole yuan. */
    private JsonObject cardPackages(String city) {
        String name = Backend.cityName(city);
        JsonArray list = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("timescards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "city").equals(name)) {
                list.add(obj("cid", c.get("id"), "name", c.get("displayName"), "spend", yuan(c.get("totalPrice").getAsInt())));
            }
        }
        return list.size() == 0 ? fail("该城市暂无洗车卡") : ok(list);
    }

    /** A card purchase, granted by Backend once the pay SDK has settled it. */
    private JsonObject buyCard(Backend.User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        String city = Backend.cityName(p.get("city"));
        for (JsonElement e : b.data.getAsJsonArray("timescards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(p.get("cid")) && str(c, "city").equals(city)) {
                Backend.CardOrder o = new Backend.CardOrder();
                o.id = b.newId();
                o.user = u;
                o.product = c;
                b.cardOrders.add(o);
                JsonObject reply = ok(null);
                reply.addProperty("orderid", o.id);
                return reply;
            }
        }
        return fail("请选择洗车卡");
    }

    private JsonObject rechargePackages(String city) {
        if (b.city(city) == null) {
            return fail("该城市暂未开通");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : old.getAsJsonArray("recharge")) {
            JsonObject r = e.getAsJsonObject();
            list.add(obj("pid", r.get("pid"), "name", r.get("name"), "spend", r.get("spend")));
        }
        return ok(list);
    }

    /** A points recharge, credited once the pay SDK has settled it (markPaid). */
    private JsonObject recharge(Backend.User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        for (JsonElement e : old.getAsJsonArray("recharge")) {
            if (str(e.getAsJsonObject(), "pid").equals(p.get("pid"))) {
                Recharge r = new Recharge();
                r.id = b.newId();
                r.user = u;
                r.pack = e.getAsJsonObject();
                r.created = now();
                recharges.add(r);
                JsonObject reply = ok(null);
                reply.addProperty("orderid", r.id);
                return reply;
            }
        }
        return fail("请选择充值金额");
    }

    /** index/status of a recharge or a card purchase; null for other orders (Backend's store orders). */
    private JsonObject payStatus(String orderId) {
        Recharge r = recharge(orderId);
        if (r != null) {
            return ok(obj("point", money(r.user.points), "status", r.paid ? "1" : "0"));
        }
        Backend.CardOrder c = b.cardOrder(orderId);
        if (c != null) {
            return ok(obj("point", money(c.user.points), "status", c.paid ? "1" : "0"));
        }
        return null;
    }

    /** Test hook: credits a recharge paid through a pay SDK. */
    boolean markPaid(String orderId) {
        synchronized (b) {
            Recharge r = recharge(orderId);
            if (r == null || r.paid) {
                return false;
            }
            r.paid = true;
            r.user.points = round(r.user.points + r.pack.get("points").getAsDouble());
            return true;
        }
    }

    private JsonObject redeem(Backend.User u, String code) {
        if (code.trim().length() == 0) {
            return fail("请输入兑换码");
        }
        return b.redeem(u, code.trim());
    }

    /** The user's coupons; with a store (mid, tid) only those usable there. */
    private JsonObject myCoupons(Backend.User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        boolean atStore = b.storeByCode(null, p.get("mid"), p.get("tid")) != null;
        JsonArray list = new JsonArray();
        for (Backend.Coupon c : u.coupons) {
            if (c.active() && (!atStore || !Collections.disjoint(c.products, STORE_PRODUCTS))) {
                list.add(oldCoupon(c));
            }
        }
        return list.size() == 0 ? fail("暂无可用洗车券", list) : ok(list);
    }

    /** Wallet records from the orders paid with points and the recharges, newest first, 10 a page from 1. */
    private JsonObject records(Backend.User u, int page) {
        if (u == null) {
            return fail("用户不存在");
        }
        List<Object[]> items = new ArrayList<Object[]>();
        for (Backend.StoreOrder o : b.storeOrders) {
            if (o.user == u && o.paid && o.paytype == 1 && o.due > 0) {
                items.add(new Object[] {o.created, "到店洗车", "-" + money(o.due)});
            }
        }
        for (Backend.HomeOrder o : b.homeOrders) {
            if (o.user == u && o.points > 0) {
                items.add(new Object[] {o.created, "上门洗车", "-" + money(o.points)});
            }
        }
        for (Recharge r : recharges) {
            if (r.user == u && r.paid) {
                items.add(new Object[] {r.created, "充值", "+" + money(r.pack.get("points").getAsDouble())});
            }
        }
        Collections.sort(items, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] c) {
                return Long.compare((Long) c[0], (Long) a[0]);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < items.size() && i < page * 10; i++) {
            Object[] item = items.get(i);
            String time = minute((Long) item[0]);
            list.add(obj("txntime", time, "txntype", item[1], "pay", item[2],
                    "dealDate", time, "dealType", item[1], "dealPay", item[2]));
        }
        return list.size() == 0 ? fail("暂无交易记录", list) : ok(list);
    }

    // ------------------------------------------------------------------ stores

    private JsonObject areas(String city) {
        JsonObject c = b.city(city);
        if (c == null) {
            return fail("该城市暂未开通");
        }
        return ok(c.getAsJsonArray("areas"));
    }

    /** The store's one-cent wash, for a user who has not yet paid an order there. */
    private JsonObject penny(Backend.User u, JsonObject store) {
        if (store == null) {
            return fail("门店不存在");
        }
        boolean used = false;
        for (Backend.StoreOrder o : b.storeOrders) {
            used |= o.user == u && o.paid && o.store == store;
        }
        JsonObject reply = ok(null);
        reply.addProperty("penny", !used && "1".equals(str(store, "penny")) ? "1" : "0");
        return reply;
    }

    private JsonObject rateStore(Backend.User u, Backend.StoreOrder o, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        if (o == null || o.user != u || !o.paid) {
            return fail("订单不存在");
        }
        if (o.ispj == 1) {
            return fail("该订单已评价");
        }
        int level = (int) Math.round(p.number("level", 5));
        String content = p.get("content", "");
        o.ispj = 1;
        ratings.put(o.id, level);
        b.reviews.add(new Backend.Review(str(o.store, "id"), u.phone, level, content, now()));
        b.grades.add(new Backend.Grade(u, str(o.store, "mid"), level, content));
        return ok(null, "评价成功");
    }

    private JsonObject storeShare(Backend.User u, Backend.StoreOrder o) {
        if (u == null || o == null || o.user != u || !o.paid) {
            return fail("订单不存在");
        }
        JsonObject reply = ok(null);
        reply.addProperty("shareurl", Backend.shareUrl(o.id));
        return reply;
    }

    /** The reward coupon of the user's last paid store order, once per order. */
    private JsonObject storeReward(Backend.User u) {
        Backend.StoreOrder last = null;
        for (Backend.StoreOrder o : b.storeOrders) {
            if (u != null && o.user == u && o.paid) {
                last = o;
            }
        }
        if (last == null || !rewarded.add(last.id)) {
            return fail("暂无可领取的洗车券");
        }
        Backend.Coupon c = reward(u, "carwash");
        return ok(obj("type", "0", "cost", money(c.amount), "begindate", day(c.efftime), "expdate", day(c.exptime)));
    }

    // ------------------------------------------------------------------ orders

    /** Home-service orders (type 1, or those of one old status) or paid store orders (type 2), 10 a page from 0. */
    private JsonObject orders(Backend.User u, int type, String status, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray all = new JsonArray();
        if (type == 2) {
            for (Backend.StoreOrder o : b.storeOrders) {
                if (o.user == u && o.paid) {
                    all.add(obj("id", o.id, "mid", o.store.get("mid"), "tid", o.store.get("tid"),
                            "storename", o.store.get("storename"), "created", String.valueOf(o.created),
                            "cost", money(o.cost), "spend", money(o.due), "ispj", o.ispj, "pf", rating(o.id),
                            "shareurl", Backend.shareUrl(o.id)));
                }
            }
        } else {
            for (Backend.HomeOrder o : b.homeOrders) {
                String s = oldStatus(o);
                if (o.user == u && (status == null || status.equals(s))) {
                    all.add(obj("id", o.id, "status", s, "starttime", minute(o.estimate), "carno", o.car.number,
                            "spend", money(o.amount), "cost", money(o.amount), "wid", str(o.worker, "wid"),
                            "pf", rating(o.id), "shareurl", o.status == 150 ? Backend.shareUrl(o.id) : ""));
                }
            }
        }
        int num = p.integer("num", 10);
        int from = p.integer("page", 0) * num;
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - num; i--) {
            list.add(all.get(i));
        }
        return list.size() == 0 ? fail("暂无更多订单", list) : ok(list);
    }

    /** Rates (type 1) or complains about (type 2) a finished home-service order. */
    private JsonObject rateVisit(Backend.User u, Backend.HomeOrder o, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        if (o == null || o.user != u) {
            return fail("订单不存在");
        }
        String content = p.get("content", "");
        if ("2".equals(p.get("type"))) {
            if (content.trim().length() == 0) {
                return fail("请填写投诉内容");
            }
            o.complaint = 1;
            JsonArray types = b.data.getAsJsonObject("feedbackTypes").getAsJsonArray("1");
            b.feedbacks.add(new Backend.Feedback(u, "1", types.get(types.size() - 1).getAsString(), content));
            return ok(null, "投诉已提交");
        }
        if (o.status != 150) {
            return fail("订单完成后才可以评价");
        }
        if (o.comment == 1) {
            return fail("该订单已评价");
        }
        int level = (int) Math.round(p.number("level", 5));
        o.comment = 1;
        ratings.put(o.id, level);
        b.grades.add(new Backend.Grade(u, str(o.worker, "wid"), level, content));
        return ok(null, "评价成功");
    }

    // ------------------------------------------------------------------ older home-service booking

    /** The booking screen's defaults: first free time, last address, default car and the product with its add-on. */
    private JsonObject bookingStart(Backend.User u, String city) {
        if (u == null) {
            return fail("请先登录");
        }
        JsonObject visit = old.getAsJsonObject("visit");
        JsonObject main = b.smwashProduct(str(visit, "product"));
        JsonObject in = b.smwashProduct(str(visit, "inProduct"));
        JsonArray addons = new JsonArray();
        for (JsonElement e : b.data.getAsJsonObject("smwash").getAsJsonArray("products")) {
            JsonObject g = e.getAsJsonObject();
            if (g != main) {
                addons.add(obj("id", g.get("id"), "name", g.get("displayName"), "price", g.get("price"),
                        "isselected", false));
            }
        }
        List<JsonObject> addresses = addressBook(u);
        Backend.Car car = u.defaultCar();
        JsonObject data = obj("dotime", firstSlot(), "address", addresses.isEmpty() ? null : addresses.get(0),
                "car", car == null ? null : oldCar(car),
                "product", obj("id", main.get("id"), "price", main.get("price"), "inprice", in.get("price"), "isin", 1),
                "addonProducts", addons);
        JsonObject reply = ok(data);
        reply.addProperty("nocity", b.city(city) == null ? 1 : 0);
        reply.addProperty("ismd", 0);
        return reply;
    }

    /** Free times for the next days: [{m: date, h: [hours]}], today only from an hour ahead. */
    private JsonArray slots() {
        JsonObject smwash = b.data.getAsJsonObject("smwash");
        int open = smwash.get("openHour").getAsInt();
        int close = smwash.get("closeHour").getAsInt();
        long earliest = now() + smwash.get("travelMinutes").getAsLong() * 60;
        JsonArray days = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (int d = 0; d < old.getAsJsonObject("visit").get("days").getAsInt(); d++) {
            JsonArray hours = new JsonArray();
            for (int h = open; h < close; h++) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                if (c.getTimeInMillis() / 1000 >= earliest) {
                    hours.add(String.format(Locale.ROOT, "%02d:00", h));
                }
            }
            if (hours.size() > 0) {
                days.add(obj("m", day(c.getTimeInMillis() / 1000), "h", hours));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The first free time as the booking screen shows it: "今天 15:00 前" (or 明天, or the date). */
    private String firstSlot() {
        JsonArray days = slots();
        if (days.size() == 0) {
            return "";
        }
        JsonObject first = days.get(0).getAsJsonObject();
        String date = str(first, "m");
        String label = date.equals(day(now())) ? "今天" : date.equals(day(now() + DAY)) ? "明天" : date;
        return label + " " + first.getAsJsonArray("h").get(0).getAsString() + " 前";
    }

    /** Coupons and times cards usable for the older booking's product. */
    private JsonObject bookingCoupons(Backend.User u) {
        if (u == null) {
            return fail("请先登录");
        }
        String main = str(old.getAsJsonObject("visit"), "product");
        JsonArray coupons = new JsonArray();
        for (Backend.Coupon c : u.coupons) {
            if (c.active() && c.products.contains(main)) {
                coupons.add(oldCoupon(c));
            }
        }
        JsonArray cards = new JsonArray();
        for (Backend.Card k : u.cards) {
            if (k.usable() && k.products.contains(main)) {
                cards.add(obj("cardno", k.id, "times", String.valueOf(k.remain), "expdate", day(k.exptime)));
            }
        }
        return ok(obj("vouch", coupons, "card", cards));
    }

    /** Books the older flow's wash (with the interior add-on when isin is 1) as a Backend home-service order. */
    private JsonObject book(Backend.User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        JsonObject visit = old.getAsJsonObject("visit");
        JsonObject main = b.smwashProduct(p.get("pid"));
        Backend.Car car = u.car(p.get("carid"));
        JsonObject address = null;
        for (JsonObject a : addressBook(u)) {
            if (str(a, "id").equals(p.get("addid"))) {
                address = a;
            }
        }
        long start = parseTime(p.get("yytime", ""));
        if (main == null) {
            return fail("请选择服务项目");
        } else if (car == null) {
            return fail("请选择车辆");
        } else if (address == null) {
            return fail("请选择洗车地址");
        } else if (b.serviceCity(p.number("lat", Double.NaN), p.number("lng", Double.NaN)) == null) {
            return fail("该地址不在服务范围内");
        } else if (start <= now()) {
            return fail("请选择洗车时间");
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        goods.add(main);
        if ("1".equals(p.get("isin"))) {
            goods.add(b.smwashProduct(str(visit, "inProduct")));
        }
        double amount = 0;
        for (JsonObject g : goods) {
            amount += dbl(g, "price");
        }
        double due = amount;
        List<Backend.Coupon> coupons = new ArrayList<Backend.Coupon>();
        List<Backend.Card> cards = new ArrayList<Backend.Card>();
        String vouch = p.get("vouchid", "");
        String cardId = p.get("cardid", "");
        if (vouch.length() > 0) {
            Backend.Coupon c = u.coupon(vouch);
            if (c == null || !c.active() || !c.products.contains(str(main, "id"))) {
                return fail("优惠券不可用");
            }
            coupons.add(c);
            due -= Math.min(c.amount, due);
        } else if (cardId.length() > 0) {
            Backend.Card k = u.card(cardId);
            if (k == null || !k.usable() || !k.products.contains(str(main, "id"))) {
                return fail("洗车卡不可用");
            }
            cards.add(k);
            due -= Math.min(dbl(main, "price"), due);
        }
        Backend.HomeOrder o = b.new HomeOrder();
        o.id = b.newId();
        o.user = u;
        o.car = car;
        o.address = str(address, "address1");
        o.goods = goods;
        o.amount = round(amount);
        o.due = round(due);
        o.coupons = coupons;
        o.cards = cards;
        o.created = now();
        o.estimate = start;
        for (Backend.Coupon c : coupons) {
            c.used = true;
        }
        for (Backend.Card k : cards) {
            k.remain--;
        }
        o.status = 110;
        o.step(0);
        if (o.due == 0) {
            o.status = 120;
            o.step(1);
        }
        b.homeOrders.add(o);
        contacts.put(o.id, p.get("phone", u.phone));
        JsonObject reply = ok(null, "预约成功");
        reply.addProperty("orderid", o.id);
        return reply;
    }

    private JsonObject cancel(Backend.User u, Backend.HomeOrder o) {
        if (u == null || o == null || o.user != u) {
            return fail("订单不存在");
        }
        return b.cancelHomeOrder(o);
    }

    /** The user's latest booking still running. */
    private JsonObject current(Backend.User u) {
        if (u == null) {
            return fail("请先登录");
        }
        for (int i = b.homeOrders.size() - 1; i >= 0; i--) {
            Backend.HomeOrder o = b.homeOrders.get(i);
            if (o.user == u && o.status >= 110 && o.status < 150) {
                return ok(obj("id", o.id, "wid", str(o.worker, "wid"), "created", String.valueOf(o.created),
                        "starttime", minute(o.estimate), "spend", money(o.due), "address1", o.address,
                        "carno", o.car.number, "carcolor", o.car.color, "vehicleBrand", o.car.brand,
                        "vehicleModels", o.car.model));
            }
        }
        return fail("暂无进行中的订单");
    }

    private JsonObject description(Backend.HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        StringBuilder items = new StringBuilder();
        for (JsonObject g : o.goods) {
            items.append(items.length() > 0 ? "、" : "").append(str(g, "displayName"));
        }
        return ok(new JsonPrimitive("服务项目：" + items + "。洗车工将于" + minute(o.estimate) + "前到达"
                + o.address + "，为车牌" + o.car.number + "的车辆服务，请保持电话畅通。"));
    }

    /** What is left to pay and how: ["0"] when nothing is (confirm at once), else points, Alipay, WeChat, Baidu. */
    private JsonObject payInfo(Backend.HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.status != 110) {
            return fail("订单无需支付");
        }
        JsonArray types = new JsonArray();
        if (o.due == 0) {
            types.add("0");
        } else {
            types.add("1");
            types.add("3");
            types.add("4");
            types.add("6");
        }
        return ok(obj("cost", money(o.due), "paytype", types));
    }

    /** Pays with points (paytype 1, or none sent), or confirms a pay-SDK payment the server has already settled. */
    private JsonObject payVisit(Backend.HomeOrder o, String payType) {
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.status != 110) {
            return o.status == 170 ? fail("订单已取消") : ok(null, "支付成功");
        }
        if (!"1".equals(payType) && o.due > 0) {
            return fail("支付未到账");
        }
        if (o.user.points < o.due) {
            return fail("余额不足，请充值");
        }
        o.user.points = round(o.user.points - o.due);
        o.points = round(o.points + o.due);
        o.status = 120;
        o.step(1);
        return ok(null, "支付成功");
    }

    private JsonObject visitPayStatus(Backend.HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        return ok(obj("status", o.status == 110 ? "9" : oldStatus(o)));
    }

    /** The booking's progress as OrderRushView reads it (keys at any depth). */
    private JsonObject visitDetail(Backend.HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        String wid = str(o.worker, "wid");
        int sum = 0;
        int count = 0;
        for (Backend.Grade g : b.grades) {
            if (wid.length() > 0 && g.target.equals(wid)) {
                sum += g.level;
                count++;
            }
        }
        return ok(obj("status", oldStatus(o), "starttime", minute(o.estimate), "address1", o.address,
                "carno", o.car.number, "spend", money(o.amount), "cost", money(o.due), "wid", wid,
                "level", count == 0 ? "" : String.valueOf(Math.round((float) sum / count)),
                "workphone", str(o.worker, "phone"), "process", o.process));
    }

    /** The reward coupon of the user's last paid booking, once per order. */
    private JsonObject visitReward(Backend.User u) {
        Backend.HomeOrder last = null;
        for (Backend.HomeOrder o : b.homeOrders) {
            if (u != null && o.user == u && o.status >= 120 && o.status <= 160) {
                last = o;
            }
        }
        if (last == null || !rewarded.add(last.id)) {
            return fail("暂无可领取的洗车券");
        }
        Backend.Coupon c = reward(u, "bespeak");
        return ok(obj("cost", money(c.amount), "begindate", String.valueOf(c.efftime),
                "expdate", String.valueOf(c.exptime), "type", "0"));
    }

    private JsonObject visitShare(Backend.User u, Backend.HomeOrder o) {
        if (u == null || o == null || o.user != u || o.status == 110 || o.status == 170) {
            return fail("订单不存在");
        }
        JsonObject reply = ok(null);
        reply.addProperty("shareurl", Backend.shareUrl(o.id));
        return reply;
    }

    // ------------------------------------------------------------------ notices, version, car series

    private JsonObject notices(Params p) {
        JsonArray all = old.getAsJsonArray("notices");
        int num = p.integer("num", 10);
        int from = p.integer("page", 0) * num;
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - num; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            list.add(obj("noticeid", String.valueOf(i + 1), "title", n.get("title"),
                    "created", minute(now() - n.get("daysAgo").getAsLong() * DAY)));
        }
        return list.size() == 0 ? fail("暂无更多消息", list) : ok(list);
    }

    private JsonObject notice(String id) {
        JsonArray all = old.getAsJsonArray("notices");
        int i = id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
        if (i < 1 || i > all.size()) {
            return fail("消息不存在");
        }
        JsonObject n = all.get(i - 1).getAsJsonObject();
        return ok(obj("title", n.get("title"), "content", n.get("content"),
                "lastdate", String.valueOf(now() - n.get("daysAgo").getAsLong() * DAY)));
    }

    private JsonObject version(int versionCode) {
        boolean newer = old.get("versionCode").getAsInt() > versionCode;
        return ok(obj("isup", newer ? 1 : 0, "url", newer ? b.data.getAsJsonObject("app").get("appUrl") : ""));
    }

    private JsonObject series(Params p) {
        JsonArray brand = old.getAsJsonObject("carBrands").getAsJsonArray(p.get("Carbrandcode", ""));
        if (brand == null) {
            return fail("品牌不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(brand, p)) {
            JsonObject s = e.getAsJsonObject();
            list.add(obj("InxCode", s.get("InxCode"), "FactoryName", s.get("FactoryName"), "SMIName", s.get("SMIName")));
        }
        return ok(list);
    }

    private JsonObject models(Params p) {
        for (Map.Entry<String, JsonElement> brand : old.getAsJsonObject("carBrands").entrySet()) {
            for (JsonElement e : brand.getValue().getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "InxCode").equals(p.get("Carbrandcode"))) {
                    JsonArray list = new JsonArray();
                    for (JsonElement m : page(s.getAsJsonArray("models"), p)) {
                        list.add(obj("FactoryName", s.get("FactoryName"), "SMIName", s.get("SMIName"), "StyleYear", m));
                    }
                    return ok(list);
                }
            }
        }
        return fail("车型不存在");
    }

    // ------------------------------------------------------------------ helpers

    private static final List<String> STORE_PRODUCTS = Arrays.asList("230", "231", "232");

    /** Page pageindex (from 1) of pagesize entries. */
    private static JsonArray page(JsonArray all, Params p) {
        int size = p.integer("pagesize", 10);
        int from = (p.integer("pageindex", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private List<JsonObject> addressBook(Backend.User u) {
        List<JsonObject> list = addressBooks.get(u);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            addressBooks.put(u, list);
        }
        return list;
    }

    private Backend.User ownerOf(String carId) {
        for (Backend.User u : b.users.values()) {
            if (carId != null && u.car(carId) != null) {
                return u;
            }
        }
        return null;
    }

    private Recharge recharge(String id) {
        for (Recharge r : recharges) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    private Backend.Coupon reward(Backend.User u, String kind) {
        Backend.Coupon c = b.newCoupon(str(old.getAsJsonObject("rewards"), kind));
        u.coupons.add(c);
        return c;
    }

    private JsonElement rating(String orderId) {
        Integer level = ratings.get(orderId);
        return level == null ? null : new JsonPrimitive(String.valueOf(level));
    }

    private static JsonObject oldCar(Backend.Car c) {
        return obj("id", c.id, "carno", c.number, "carcolor", c.color, "vehicleBrand", c.brand, "vehicleModels", c.model);
    }

    /** An amount coupon as the older screens read it (type 0: 抵扣券, dates in Unix seconds). */
    private static JsonObject oldCoupon(Backend.Coupon c) {
        boolean store = !Collections.disjoint(c.products, STORE_PRODUCTS);
        return obj("id", c.id, "type", "0", "cost", money(c.amount), "paycost", "0",
                "product", store ? "到店洗车" : "上门洗车",
                "begindate", String.valueOf(c.efftime), "expdate", String.valueOf(c.exptime));
    }

    /** Old status code of a home-service order. */
    private static String oldStatus(Backend.HomeOrder o) {
        switch (o.status) {
            case 110:
                return "0";
            case 120:
                return "1";
            case 130:
                return "2";
            case 140:
                return "4";
            case 150:
                return o.comment == 1 ? "7" : "6";
            default:
                return "8";
        }
    }

    /** A value the older classes URL-encode before sending ('+' is a space there). */
    private static String form(Params p, String key) {
        String v = p.get(key);
        return v == null ? null : v.replace('+', ' ');
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : money(cents / 100.0);
    }

    /** A booking time as the screens send it: "今天|明天|yyyy-MM-dd HH:mm ..."; 0 when unreadable. */
    private static long parseTime(String text) {
        Matcher m = Pattern.compile("(今天|明天|\\d{4}-\\d{2}-\\d{2})\\s+(\\d{1,2}:\\d{2})").matcher(text);
        if (!m.find()) {
            return 0;
        }
        String date = "今天".equals(m.group(1)) ? day(now()) : "明天".equals(m.group(1)) ? day(now() + DAY) : m.group(1);
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + m.group(2));
            return d.getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A points recharge (index/subp). */
    static class Recharge {
        String id;
        Backend.User user;
        JsonObject pack;
        long created;
        boolean paid;
    }
}
