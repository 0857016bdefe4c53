// Stand-in for the app's servers: in-memory state and the answers of the live endpoints, computed from data.json and the requests.
package ewash.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Answers in the envelope {code, message, data}: code 0 on success, -1 with a message on failure,
 * and a few keys beside data where the app reads them there (orderid, point, customer,
 * feedbackList, gradesList, excep). Ids of users, cars, coupons, cards and orders come from one
 * counter.
 */
class Backend {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final long DAY = 86400;

    final JsonObject data;
    private final Random random = new Random();
    private long lastId = 10000;
    private int workerTurn;
    /** Time (ms) home-service estimates start from; 0: the real time. */
    private long serviceTime;

    final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    private final Map<String, String> voiceCalls = new HashMap<String, String>();
    final Map<String, User> users = new HashMap<String, User>();
    final List<StoreOrder> storeOrders = new ArrayList<StoreOrder>();
    final List<HomeOrder> homeOrders = new ArrayList<HomeOrder>();
    final List<CardOrder> cardOrders = new ArrayList<CardOrder>();
    private final List<MaintainOrder> maintainOrders = new ArrayList<MaintainOrder>();
    final List<Review> reviews = new ArrayList<Review>();
    final List<Grade> grades = new ArrayList<Grade>();
    final List<Feedback> feedbacks = new ArrayList<Feedback>();

    Backend() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("data.json");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            reviews.add(new Review(str(r, "store"), str(r, "phone"), r.get("pf").getAsInt(), str(r, "content"),
                    now() - r.get("daysAgo").getAsLong() * DAY));
        }
    }

    // ------------------------------------------------------------------ urv.php (DES transport)

    /** Answer of urv.php?ac=..&do=.., or null for an unknown pair. */
    synchronized JsonObject urv(String ac, String op, Params p) {
        String key = ac + "/" + op;
        switch (key) {
            case "index/banner":
                return ok(data.get("banners"));
            case "index/weather":
                return weather(p.get("city"));
            case "homepage/layout":
                return ok(data.get("home"));
            case "homepage/popup":
                return panel(p.get("city"), userOf(p));
            case "my/city":
                return cities();
            case "my/mypoint":
                return myPoint(byPhone(p.get("phone")));
            case "store/options":
                return storeOptions(p.get("city"));
            case "store/near":
                return nearStores(p);
            case "store/search":
                return searchStores(p);
            case "store/matter":
                return storeDetail(storeById(p.get("id")));
            case "store/newcode":
                return storeDetail(storeByCode(p.get("qr"), p.get("mid"), p.get("tid")));
            case "store/explainlist":
                return storeReviews(p);
            case "store/pay":
                return storePay(userOf(p), p);
            case "store/sub1":
                return storeOrder(userOf(p), p);
            case "index/status":
                return payStatus(p.get("orderid"));
            case "orders/store_orders":
                return storeOrders(userOf(p), p);
            case "orders/explain":
                return rate(userOf(p), p.get("orderid"), "1", p);
            case "orders/get_feedback_types":
                return feedbackTypes(p);
            case "orders/add_feedback":
                return addFeedback(userOf(p), p);
            case "orders/get_feedback_list":
                return feedbackList(userOf(p), p);
            case "orders/get_grades_list":
                return gradesList(userOf(p), p);
            case "hui/appListActivity":
                return huiActivities(p.get("city"));
            default:
                return null;
        }
    }

    private JsonObject weather(String city) {
        JsonObject w = cityWeather(city);
        if (w == null) {
            return fail("暂无该城市天气");
        }
        return ok(obj("img", w.get("imageUrl"), "temp", w.get("temperature"), "weather", w.get("weather"),
                "car", w.get("carWashIndex")));
    }

    /** Home panel: the user's default car, the city's weather and today's plate restriction. */
    private JsonObject panel(String city, User u) {
        JsonObject w = cityWeather(city);
        if (w == null) {
            return fail("暂无该城市天气");
        }
        Car car = u == null ? null : u.defaultCar();
        JsonObject carInfo = car == null
                ? obj("carNumber", "未添加车辆", "carModel", "", "carBrand", "", "carColor", "", "tip", w.get("tip"))
                : obj("carNumber", car.number, "carModel", car.model, "carBrand", car.brand, "carColor", car.color,
                        "tip", w.get("tip"));
        JsonObject weather = obj("temperature", w.get("temperature"), "weather", w.get("weather"),
                "imageUrl", w.get("imageUrl"), "carWashIndex", w.get("carWashIndex"));
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return ok(obj("carInfo", carInfo, "weather", weather,
                "plateRestriction", data.getAsJsonArray("plateRestriction").get(weekday)));
    }

    private JsonObject cities() {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cities")) {
            list.add(obj("webname", c.getAsJsonObject().get("webname")));
        }
        return ok(list);
    }

    /** The activities (汇活动) running in a city. */
    private JsonObject huiActivities(String city) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("huiActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonArray("cities").contains(new JsonPrimitive(String.valueOf(cityName(city))))) {
                list.add(obj("title", a.get("title"), "image", a.get("image"), "url", a.get("url")));
            }
        }
        return ok(list);
    }

    private JsonObject myPoint(User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        return ok(obj("point", money(u.points)));
    }

    /** [[area filters], [sort options]] of a city. */
    private JsonObject storeOptions(String city) {
        JsonObject c = city(city);
        if (c == null) {
            return fail("该城市暂未开通");
        }
        JsonArray areas = new JsonArray();
        areas.add(obj("value", "附近"));
        areas.add(obj("value", "全部区域"));
        for (JsonElement a : c.getAsJsonArray("areas")) {
            areas.add(obj("value", a));
        }
        JsonArray sorts = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("sortOptions")) {
            sorts.add(obj("value", s));
        }
        JsonArray both = new JsonArray();
        both.add(areas);
        both.add(sorts);
        return ok(both);
    }

    /** Stores of a city, filtered by area, sorted by distance (sort 1) or stars (sort 2), paged from 0. */
    private JsonObject nearStores(Params p) {
        String city = cityName(p.get("city"));
        String area = p.get("area");
        final boolean byLevel = "2".equals(p.get("sort"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            boolean inArea = area == null || area.length() == 0 || "全部区域".equals(area) || "附近".equals(area)
                    || area.equals(str(s, "area"));
            if ((city == null || city.equals(str(s, "city"))) && inArea) {
                found.add(s);
            }
        }
        final double lat = p.number("lat", Double.NaN);
        final double lng = p.number("lng", Double.NaN);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (byLevel && a.get("level").getAsInt() != b.get("level").getAsInt()) {
                    return b.get("level").getAsInt() - a.get("level").getAsInt();
                }
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        int num = p.integer("num", 10);
        int from = p.integer("page", 0) * num;
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + num; i++) {
            list.add(storeItem(found.get(i), lat, lng, !"0".equals(p.get("retActivityTypeList")),
                    "1".equals(p.get("bRetService"))));
        }
        return ok(list);
    }

    private JsonObject searchStores(Params p) {
        String name = p.get("name", "");
        final double lat = p.number("lat", Double.NaN);
        final double lng = p.number("lng", Double.NaN);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (name.length() > 0 && (str(s, "storename").contains(name) || str(s, "area").contains(name)
                    || str(s, "storeadress").contains(name))) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject s : found) {
            list.add(storeItem(s, lat, lng, !"0".equals(p.get("retActivityTypeList")), "1".equals(p.get("bRetService"))));
        }
        return ok(list);
    }

    private JsonObject storeItem(JsonObject s, double lat, double lng, boolean activities, boolean services) {
        JsonArray product = new JsonArray();
        product.add(obj("pid", "231", "actualamt", s.get("small")));
        product.add(obj("pid", "232", "actualamt", s.get("big")));
        JsonArray serviceList = new JsonArray();
        if (services) {
            for (JsonElement name : s.getAsJsonArray("services")) {
                serviceList.add(obj("name", name));
            }
        }
        return obj("id", s.get("id"), "mid", s.get("mid"), "tid", s.get("tid"), "storename", s.get("storename"),
                "dis", Math.round(distance(lat, lng, s)), "level", str(s, "level"), "penny", str(s, "penny"),
                "area", s.get("area"), "image", storePic(s, 1), "lat", str(s, "lat"), "lng", str(s, "lng"),
                "product", product, "activities", activities ? s.get("activities") : new JsonArray(),
                "serviceList", serviceList);
    }

    /** Store detail; the products and market prices go both inside data and beside it. */
    private JsonObject storeDetail(JsonObject s) {
        if (s == null) {
            return fail("门店不存在");
        }
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= s.get("pics").getAsInt(); i++) {
            pics.add(obj("annexPath", storePic(s, i)));
        }
        JsonArray product = new JsonArray();
        product.add(obj("pid", "231", "actualamt", s.get("small"), "point", points(s.get("small"))));
        product.add(obj("pid", "232", "actualamt", s.get("big"), "point", points(s.get("big"))));
        product.add(obj("pid", "230", "actualamt", "0.00", "point", "0"));
        JsonObject mprice = obj("smprice", s.get("smprice"), "bmprice", s.get("bmprice"));
        JsonObject d = obj("mid", s.get("mid"), "tid", s.get("tid"), "level", str(s, "level"),
                "storename", s.get("storename"), "storephone", s.get("storephone"), "storetime", s.get("storetime"),
                "endtime", s.get("endtime"), "storeadress", s.get("storeadress"), "picList", pics,
                "activities", s.get("activities"), "penny", str(s, "penny"), "image", storePic(s, 1),
                "product", product, "mprice", mprice);
        JsonObject reply = ok(d);
        reply.add("product", product);
        reply.add("mprice", mprice);
        return reply;
    }

    private JsonObject storeReviews(Params p) {
        JsonObject s = storeByCode(null, p.get("mid"), p.get("tid"));
        if (s == null) {
            return fail("门店不存在");
        }
        List<Review> list = new ArrayList<Review>();
        for (Review r : reviews) {
            if (r.storeId.equals(str(s, "id"))) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<Review>() {
            @Override
            public int compare(Review a, Review b) {
                return Long.compare(b.created, a.created);
            }
        });
        int num = p.integer("num", 10);
        int from = p.integer("page", 0) * num;
        JsonArray items = new JsonArray();
        for (int i = from; i < list.size() && i < from + num; i++) {
            Review r = list.get(i);
            items.add(obj("created", String.valueOf(r.created), "phone", r.phone, "pf", r.pf, "content", r.content));
        }
        return items.size() == 0 ? fail("暂无评价") : ok(items);
    }

    /** Pays at a store with points (paytype 1) or a wash card (paytype 5); the server settles it at once. */
    private JsonObject storePay(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        StoreOrder o = newStoreOrder(u, p);
        if (o.error != null) {
            return fail(o.error);
        }
        if (o.paytype != 1 && o.paytype != 5) {
            return fail("支付方式错误");
        }
        if (o.paytype == 5) {
            Card card = u.card(p.get("vid"));
            if (card == null || !card.usable() || !card.products.contains(o.pid)) {
                return fail("洗车卡不可用");
            }
            card.remain--;
            o.due = 0;
        } else {
            if (u.points < o.due) {
                return fail("积分不足");
            }
            u.points = round(u.points - o.due);
            if (o.coupon != null) {
                o.coupon.used = true;
            }
        }
        o.paid = true;
        storeOrders.add(o);
        JsonObject reply = ok(null);
        reply.addProperty("orderid", o.id);
        reply.addProperty("point", money(u.points));
        return reply;
    }

    /** Opens a store order paid later through Alipay (2), WeChat (3) or Baidu wallet (4). */
    private JsonObject storeOrder(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        StoreOrder o = newStoreOrder(u, p);
        if (o.error != null) {
            return fail(o.error);
        }
        storeOrders.add(o);
        JsonObject reply = ok(null);
        reply.addProperty("orderid", o.id);
        return reply;
    }

    /** Price of a store order: the store's price for the car size (or the amount typed) less the coupon. */
    private StoreOrder newStoreOrder(User u, Params p) {
        StoreOrder o = new StoreOrder();
        o.id = newId();
        o.user = u;
        o.created = now();
        o.paytype = p.integer("paytype", 1);
        o.store = storeByCode(null, p.get("mid"), p.get("tid"));
        String info = p.get("orderinfo", "");
        o.pid = info.length() >= 6 ? info.substring(3, 6) : "";
        if (o.store == null) {
            o.error = "门店不存在";
            return o;
        }
        if ("231".equals(o.pid)) {
            o.cost = dbl(o.store, "small");
        } else if ("232".equals(o.pid)) {
            o.cost = dbl(o.store, "big");
        } else if ("230".equals(o.pid)) {
            o.cost = p.number("cost", 0);
            if (o.cost <= 0 || o.cost > 5000) {
                o.error = "请输入0.01到5000.00元之间的金额";
                return o;
            }
        } else {
            o.error = "请选择消费项目";
            return o;
        }
        o.due = o.cost;
        String vid = p.get("vid");
        if (o.paytype != 5 && vid != null && vid.length() > 0) {
            Coupon c = u.coupon(vid);
            if (c == null || !c.active() || !c.products.contains(o.pid)) {
                o.error = "优惠券不可用";
                return o;
            }
            o.coupon = c;
            o.due = round(Math.max(0, o.cost - c.amount));
        }
        return o;
    }

    private JsonObject payStatus(String orderId) {
        for (StoreOrder o : storeOrders) {
            if (o.id.equals(orderId)) {
                return ok(obj("point", money(o.user.points), "status", o.paid ? "1" : "0"));
            }
        }
        return fail("订单不存在");
    }

    private JsonObject storeOrders(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        List<StoreOrder> mine = new ArrayList<StoreOrder>();
        for (StoreOrder o : storeOrders) {
            if (o.user == u && o.paid) {
                mine.add(0, o);
            }
        }
        int num = p.integer("perPage", 5);
        int from = p.integer("page", 0) * num;
        JsonArray items = new JsonArray();
        for (int i = from; i < mine.size() && i < from + num; i++) {
            StoreOrder o = mine.get(i);
            items.add(obj("id", o.id, "mid", o.store.get("mid"), "tid", o.store.get("tid"),
                    "storename", o.store.get("storename"), "created", minute(o.created), "cost", money(o.cost),
                    "ispj", o.ispj, "ists", o.ists, "shareUrl", shareUrl(o.id)));
        }
        return items.size() == 0 ? fail("暂无订单", new JsonArray()) : ok(items);
    }

    /** A rating of an order: a store order (eType 2) or a finished home-service order (eType 1). */
    private JsonObject rate(User u, String orderId, String eType, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        int level = (int) Math.round(p.number("level", 5));
        String content = p.get("content", "");
        if (content.trim().length() == 0) {
            return fail("请填写评价内容");
        }
        if ("2".equals(eType)) {
            StoreOrder o = storeOrder(orderId);
            if (o == null || o.user != u) {
                return fail("订单不存在");
            }
            if (o.ispj == 1) {
                return fail("该订单已评价");
            }
            o.ispj = 1;
            reviews.add(new Review(str(o.store, "id"), u.phone, level, content, now()));
            grades.add(new Grade(u, str(o.store, "mid"), level, content));
            return ok(null, "评价成功");
        }
        HomeOrder o = homeOrder(orderId);
        if (o == null || o.user != u) {
            return fail("订单不存在");
        }
        if (o.status != 150) {
            return fail("订单完成后才可以评价");
        }
        if (o.comment == 1) {
            return fail("该订单已评价");
        }
        o.comment = 1;
        grades.add(new Grade(u, str(o.worker, "wid"), level, content));
        return ok(null, "评价成功");
    }

    /** Types for a complaint about an order (parentType 1) or for app feedback (parentType 2). */
    private JsonObject feedbackTypes(Params p) {
        String parent = p.get("parentType", p.get("businessType") != null ? "1" : "2");
        JsonArray list = new JsonArray();
        JsonArray types = data.getAsJsonObject("feedbackTypes").getAsJsonArray(parent);
        if (types == null) {
            return fail("类型不存在");
        }
        for (int i = 0; i < types.size(); i++) {
            list.add(obj("typeId", String.valueOf(i + 1), "typeValue", types.get(i)));
        }
        return ok(list);
    }

    /** A complaint about an order (marks it complained) or app feedback when no order is named. */
    private JsonObject addFeedback(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        String content = p.get("content", "");
        if (content.trim().length() == 0) {
            return fail("请填写内容");
        }
        String orderId = p.first("orderId", "orderid");
        String parent = p.get("parentType", orderId != null ? "1" : "2");
        if (orderId != null) {
            StoreOrder s = storeOrder(orderId);
            HomeOrder h = homeOrder(orderId);
            if (s != null && s.user == u) {
                s.ists = 1;
            } else if (h != null && h.user == u) {
                h.complaint = 1;
            } else {
                return fail("订单不存在");
            }
        }
        feedbacks.add(new Feedback(u, parent, p.first("typeValue", "type", "typeId"), content));
        return ok(null, "提交成功");
    }

    private JsonObject feedbackList(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        String parent = p.get("parentType", "2");
        List<Feedback> mine = new ArrayList<Feedback>();
        for (Feedback f : feedbacks) {
            if (f.user == u && f.parentType.equals(parent)) {
                mine.add(0, f);
            }
        }
        int num = p.integer("pageSize", 10);
        int from = p.integer("page", 0) * num;
        JsonArray items = new JsonArray();
        for (int i = from; i < mine.size() && i < from + num; i++) {
            Feedback f = mine.get(i);
            String ms = String.valueOf(f.created * 1000);
            items.add(obj("createtime", ms, "creator", u.nickname, "typeValue", f.type, "content", f.content,
                    "appraisalType", f.type, "appraisalDate", ms, "appraisalContent", f.content));
        }
        // the lists toast the message when a page comes back empty
        JsonObject reply = ok(null, items.size() == 0 ? "没有更多记录了" : "成功");
        reply.add("feedbackList", items);
        return reply;
    }

    private JsonObject gradesList(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        List<Grade> mine = new ArrayList<Grade>();
        for (Grade g : grades) {
            if (g.user == u) {
                mine.add(0, g);
            }
        }
        int num = p.integer("pageSize", 10);
        int from = p.integer("page", 0) * num;
        JsonArray items = new JsonArray();
        for (int i = from; i < mine.size() && i < from + num; i++) {
            Grade g = mine.get(i);
            items.add(obj("id", g.target, "level", String.valueOf(g.level), "ptime", String.valueOf(g.created),
                    "content", g.content));
        }
        JsonObject reply = ok(null, items.size() == 0 ? "没有更多记录了" : "成功");
        reply.add("gradesList", items);
        return reply;
    }

    // ------------------------------------------------------------------ REST /v2 and /v3

    /** Answer of a REST call; s is the path after /v2/ or /v3/ split on '/'. Null for an unknown path. */
    synchronized JsonObject rest(String method, String[] s, Params p) {
        boolean post = "POST".equals(method);
        if (match(s, "sms", "*", "vcode")) {
            return sendSms(s[1]);
        }
        if (match(s, "users", "*", "*", "*", "login")) {
            return login(s[1], s[2]);
        }
        if (match(s, "users", "update") && post) {
            return updateUser(user(p.get("userId")), p);
        }
        if (match(s, "users", "*", "cars")) {
            return post ? addCar(user(s[1]), p) : cars(user(s[1]));
        }
        if (match(s, "users", "*", "cars", "default")) {
            return defaultCar(user(s[1]));
        }
        if (match(s, "users", "*", "cars", "*") && post) {
            return changeCar(user(s[1]), s[3], p);
        }
        if (match(s, "users", "*", "addrs")) {
            return addresses(user(s[1]), p.integer("limit", 5));
        }
        if (match(s, "users", "*", "coupons")) {
            return coupons(user(s[1]), p);
        }
        if (match(s, "app", "android", "checkForUpdate")) {
            return checkUpdate(p.get("curVersion", "0"));
        }
        if (match(s, "smwash", "unfinish")) {
            return unfinished(user(p.get("userId")));
        }
        if (match(s, "smwash", "products")) {
            return smwashProducts(p);
        }
        if (match(s, "smwash", "promotions")) {
            return promotions(p.get("products", ""));
        }
        if (match(s, "smwash", "estimateTime")) {
            return estimateTime(p);
        }
        if (match(s, "smwash", "estimatePrice") && post) {
            return estimatePrice(user(p.get("userId")), p);
        }
        if (match(s, "smwash", "suborder") && post) {
            return submitHomeOrder(user(p.get("userId")), p);
        }
        if (match(s, "smwash", "order", "*", "status")) {
            HomeOrder o = homeOrder(s[2]);
            return o == null ? fail("订单不存在") : ok(obj("status", o.status));
        }
        if (match(s, "smwash", "ordertips")) {
            return ok(obj("tipsUrl", data.getAsJsonObject("smwash").get("tipsUrl")));
        }
        if (match(s, "smwash", "users", "*", "orders")) {
            return homeOrders(user(s[2]), p);
        }
        if (match(s, "smwash", "orders", "*")) {
            return homeOrderDetail(homeOrder(s[2]));
        }
        if (match(s, "smwash", "cancel", "*")) {
            return cancelHomeOrder(homeOrder(s[2]));
        }
        if (match(s, "conpon", "bingcoupon", "*", "*", "*", "*")) {
            return redeem(user(s[3]), Params.decode(s[2]));
        }
        if (match(s, "conpon", "getgroup", "*", "*")) {
            User u = user(s[2]);
            StoreOrder o = storeOrder(s[3]);
            return u == null || o == null || o.user != u ? fail("订单不存在") : ok(obj("url", shareUrl(o.id)));
        }
        if (match(s, "orders", "*", "explain") && post) {
            return rate(user(p.get("fid")), s[1], p.get("eType", "2"), p);
        }
        if (match(s, "maintain", "all") && post) {
            return maintainOrders(user(p.get("customerId")), p);
        }
        if (match(s, "maintain", "order", "detail", "*")) {
            return maintainDetail(maintainOrder(s[3]));
        }
        if (match(s, "maintain", "cancel") && post) {
            return changeMaintain(maintainOrder(p.get("orderId")), "10005", null);
        }
        if (match(s, "maintain", "estimateTime") && post) {
            return maintainTimes();
        }
        if (match(s, "maintain", "editDoingTime", "*") && post) {
            return changeMaintain(maintainOrder(s[2]), null, p.get("doingTime"));
        }
        if (match(s, "timescard", "products")) {
            return cardProducts(p);
        }
        if (match(s, "timescard", "cityspecs", "*")) {
            return ok(obj("url", "http://exc.example/wap/scexplain/index.php?city=" + s[2]));
        }
        if (match(s, "timescard", "cities")) {
            return cardCities();
        }
        if (match(s, "timescard", "orders") && post) {
            return buyCard(user(p.get("userId")), p);
        }
        if (match(s, "timescard", "orders", "*")) {
            CardOrder o = cardOrder(s[2]);
            return o == null ? fail("订单不存在") : ok(obj("status", o.paid ? 1 : 0));
        }
        return null;
    }

    /** Sends a 6-digit code (logged here in place of the SMS) and answers it, as the login screen reads it. */
    private JsonObject sendSms(String phone) {
        if (!phone.matches("1[345678]\\d{9}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[] {code, String.valueOf(now())});
        StubServer.log("SMS to " + phone + ": verification code " + code);
        return ok(new JsonPrimitive(code), "短信已发送");
    }

    private JsonObject login(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || now() - Long.parseLong(sent[1]) > 600) {
            return fail("验证码错误或已过期");
        }
        smsCodes.remove(phone);
        User u = byPhone(phone);
        if (u == null) {
            u = newUser(phone);
        }
        String sessionId = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        JsonObject reply = ok(null, "登录成功");
        reply.add("customer", obj("id", u.id, "nickname", u.nickname, "sex", u.sex, "score", money(u.points),
                "sessionId", sessionId));
        return reply;
    }

    /** A new user gets the welcome points and coupons named in data.json. */
    User newUser(String phone) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.nickname = "e洗车用户" + phone.substring(7);
        JsonObject gift = data.getAsJsonObject("newUser");
        u.points = gift.get("points").getAsDouble();
        for (JsonElement t : gift.getAsJsonArray("coupons")) {
            u.coupons.add(newCoupon(t.getAsString()));
        }
        users.put(u.id, u);
        return u;
    }

    private JsonObject updateUser(User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        String name = p.get("nickName", "").trim();
        if (name.length() == 0) {
            return fail("请填写姓名");
        }
        u.nickname = name;
        return ok(null, "修改成功");
    }

    private JsonObject cars(User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (Car c : u.cars) {
            list.add(c.json());
        }
        return ok(list);
    }

    /** Adds a car (POST users/{uid}/cars); the first car becomes the default one. */
    private JsonObject addCar(User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        String number = p.get("number", "").trim();
        if (number.length() == 0) {
            return fail("请填写车牌号");
        }
        Car c = new Car();
        c.id = newId();
        c.number = number;
        c.brand = p.get("brand", "");
        c.model = p.get("model", "");
        c.color = p.get("color", "");
        u.cars.add(c);
        if (u.defaultCarId == null || "1".equals(p.get("isDefault"))) {
            u.defaultCarId = c.id;
        }
        return ok(c.json(), "添加成功");
    }

    private JsonObject defaultCar(User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        Car c = u.defaultCar();
        return c == null ? fail("您还没有添加车辆") : ok(c.json());
    }

    /** POST users/{uid}/cars/{id}: deletes with _method=DELETE, otherwise changes the given fields. */
    private JsonObject changeCar(User u, String carId, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        Car c = u.car(carId);
        if (c == null) {
            return fail("车辆不存在");
        }
        if ("DELETE".equalsIgnoreCase(p.get("_method"))) {
            u.cars.remove(c);
            if (carId.equals(u.defaultCarId)) {
                u.defaultCarId = u.cars.isEmpty() ? null : u.cars.get(0).id;
            }
            return ok(null, "删除成功");
        }
        c.number = p.get("number", c.number);
        c.brand = p.get("brand", c.brand);
        c.model = p.get("model", c.model);
        c.color = p.get("color", c.color);
        if ("1".equals(p.get("isDefault"))) {
            u.defaultCarId = c.id;
        }
        return ok(c.json(), "修改成功");
    }

    /** Addresses of the user's home-service orders, latest first. */
    private JsonObject addresses(User u, int limit) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < u.addresses.size() && i < limit; i++) {
            list.add(u.addresses.get(i));
        }
        return list.size() == 0 ? fail("暂无历史地址", list) : ok(list);
    }

    /**
     * Coupons and cards. type 0: all of them, cards as a flat list. type 2 (booking) and 3 (store):
     * those that fit the products, cards grouped per product; for a booking the best coupon (else the
     * first usable card) comes pre-selected.
     */
    private JsonObject coupons(User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        int type = p.integer("type", 0);
        JsonArray coupons = new JsonArray();
        JsonArray cards = new JsonArray();
        if (type == 0) {
            for (Coupon c : u.coupons) {
                if (c.active()) {
                    coupons.add(c.json(false));
                }
            }
            for (Card k : u.cards) {
                cards.add(k.json(false));
            }
            return ok(obj("coupons", coupons, "cards", cards));
        }
        List<String> products = productIds(p.get("products", ""));
        Coupon best = null;
        List<Coupon> fit = new ArrayList<Coupon>();
        for (Coupon c : u.coupons) {
            if (c.active() && c.fits(products)) {
                fit.add(c);
                if (type == 2 && (best == null || c.amount > best.amount)) {
                    best = c;
                }
            }
        }
        for (Coupon c : fit) {
            coupons.add(c.json(c == best));
        }
        boolean chosen = best != null || type != 2;
        for (String pid : products) {
            JsonArray group = new JsonArray();
            for (Card k : u.cards) {
                if (k.products.contains(pid)) {
                    boolean select = !chosen && k.usable();
                    chosen = chosen || select;
                    group.add(k.json(select));
                }
            }
            if (group.size() > 0) {
                cards.add(obj("productid", pid, "card", group));
            }
        }
        return ok(obj("coupons", coupons, "cards", cards));
    }

    private JsonObject checkUpdate(String current) {
        JsonObject app = data.getAsJsonObject("app");
        boolean newer = compareVersions(str(app, "versionName"), current) > 0;
        return ok(obj("hasNew", newer, "bForce", newer && app.get("force").getAsBoolean(), "appUrl", app.get("appUrl")));
    }

    /** Bytes of the APK the update check points at (ewash.apk property, else data.json's path). */
    byte[] apk() throws IOException {
        File file = new File(System.getProperty("ewash.apk", str(data.getAsJsonObject("app"), "apkFile")));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private JsonObject unfinished(User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        for (int i = homeOrders.size() - 1; i >= 0; i--) {
            HomeOrder o = homeOrders.get(i);
            if (o.user == u && o.status >= 110 && o.status < 150) {
                return ok(obj("id", o.id));
            }
        }
        return ok(null);
    }

    /** Home-service products at a position, or the out-of-area notice in "store". */
    private JsonObject smwashProducts(Params p) {
        JsonArray products = new JsonArray();
        JsonArray store = new JsonArray();
        if (serviceCity(p.number("lat", 0), p.number("lng", 0)) == null) {
            store.add(obj("msg", "当前位置暂未开通上门洗车服务"));
        } else {
            for (JsonElement e : data.getAsJsonObject("smwash").getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject().deepCopy();
                product.addProperty("productImg", "http://img.example/smwash/" + str(product, "id") + ".png");
                product.addProperty("unProductImg", "http://img.example/smwash/" + str(product, "id") + "_off.png");
                products.add(product);
            }
        }
        return ok(obj("products", products, "store", store));
    }

    private JsonObject promotions(String productIds) {
        List<String> ids = productIds(productIds);
        JsonArray selected = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("smwash").getAsJsonArray("promotions")) {
            JsonObject promo = e.getAsJsonObject();
            if (!Collections.disjoint(strings(promo.getAsJsonArray("products")), ids)) {
                selected.add(obj("id", promo.get("id"), "title", promo.get("title"), "desc", promo.get("desc")));
            }
        }
        return ok(obj("promotions", obj("selected", selected)));
    }

    /**
     * Finish time: now plus travel and work time, inside the service hours. Outside the service
     * area: excep "0" and no data. Out of hours: excep "1" with a notice. Otherwise no excep.
     */
    private JsonObject estimateTime(Params p) {
        if (serviceCity(p.number("lat", 0), p.number("lng", 0)) == null) {
            JsonObject reply = fail("当前位置暂未开通上门洗车服务");
            reply.addProperty("code", 0);
            reply.addProperty("excep", "0");
            return reply;
        }
        List<JsonObject> products = new ArrayList<JsonObject>();
        for (JsonElement e : jsonArray(p.get("products", ""))) {
            JsonObject product = smwashProduct(str(e.getAsJsonObject(), "productid"));
            if (product != null) {
                products.add(product);
            }
        }
        long[] finish = finishTime(products);
        long time = finish[0];
        JsonObject reply = ok(obj("time", time));
        if (finish[1] == 1) {
            reply.addProperty("message", "当前不在服务时间，预计" + minute(time) + "前完成");
            reply.addProperty("excep", "1");
        }
        return reply;
    }

    /** {finish time, 1 if moved to the service hours} of a wash of these products starting now. */
    private long[] finishTime(List<JsonObject> products) {
        JsonObject smwash = data.getAsJsonObject("smwash");
        int open = smwash.get("openHour").getAsInt();
        int close = smwash.get("closeHour").getAsInt();
        int minutes = smwash.get("travelMinutes").getAsInt();
        for (JsonObject product : products) {
            minutes += product.get("manhaurInMiutes").getAsInt();
        }
        Calendar start = serviceClock();
        boolean shifted = false;
        if (start.get(Calendar.HOUR_OF_DAY) < open) {
            atHour(start, open);
            shifted = true;
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        Calendar closing = serviceClock();
        atHour(closing, close);
        if (end.after(closing)) {
            start = serviceClock();
            start.add(Calendar.DAY_OF_MONTH, 1);
            atHour(start, open);
            end = (Calendar) start.clone();
            end.add(Calendar.MINUTE, minutes);
            shifted = true;
        }
        return new long[] {end.getTimeInMillis() / 1000, shifted ? 1 : 0};
    }

    /** Now, or the time a test set with setServiceTime. */
    private Calendar serviceClock() {
        Calendar c = Calendar.getInstance();
        if (serviceTime > 0) {
            c.setTimeInMillis(serviceTime);
        }
        return c;
    }

    private JsonObject estimatePrice(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        Quote q = quote(u, p);
        return q.error != null ? fail(q.error) : ok(obj("price", money(q.due)));
    }

    /** Books a home-service wash; coupons, cards and points are used at once, the rest is paid later. */
    private JsonObject submitHomeOrder(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        Quote q = quote(u, p);
        if (q.error != null) {
            return fail(q.error);
        }
        Car car = u.car(p.get("carId"));
        String address = p.get("carAddress", "").trim();
        double lat = p.number("lat", 0);
        double lng = p.number("lng", 0);
        if (q.goods.isEmpty()) {
            return fail("请选择服务项目");
        } else if (car == null) {
            return fail("请选择车辆");
        } else if (address.length() == 0) {
            return fail("请选择洗车地址");
        } else if (serviceCity(lat, lng) == null) {
            return fail("当前位置暂未开通上门洗车服务");
        }
        HomeOrder o = new HomeOrder();
        o.id = newId();
        o.user = u;
        o.car = car;
        o.address = address;
        o.goods = q.goods;
        o.amount = q.amount;
        o.due = q.due;
        o.coupons = q.coupons;
        o.cards = q.cards;
        o.points = q.points;
        o.created = now();
        o.estimate = (long) p.number("estimateTime", finishTime(q.goods)[0]);
        for (Coupon c : q.coupons) {
            c.used = true;
        }
        for (Card k : q.cards) {
            k.remain--;
        }
        u.points = round(u.points - q.points);
        o.status = 110;
        o.step(0);
        if (o.due == 0) {
            o.status = 120;
            o.step(1);
        }
        homeOrders.add(o);
        rememberAddress(u, address, p.get("detailAddress", address), lat, lng);
        JsonArray payTypes = new JsonArray();
        payTypes.add(2);
        payTypes.add(3);
        payTypes.add(4);
        return ok(obj("orderid", o.id, "payAmount", money(o.due), "supportPay", payTypes));
    }

    private void rememberAddress(User u, String title, String address, double lat, double lng) {
        for (int i = 0; i < u.addresses.size(); i++) {
            if (str(u.addresses.get(i), "title").equals(title)) {
                u.addresses.remove(i);
                break;
            }
        }
        u.addresses.add(0, obj("title", title, "address", address, "lat", String.valueOf(lat),
                "lng", String.valueOf(lng), "lastWashTime", String.valueOf(now())));
    }

    /**
     * Price of a booking from the server's product prices: less each coupon (pay type 5), less the
     * product a card covers (pay type 6), then less points when a pay type 1 entry asks for them.
     */
    private Quote quote(User u, Params p) {
        Quote q = new Quote();
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : jsonArray(p.get("goods", ""))) {
            JsonObject product = smwashProduct(str(e.getAsJsonObject(), "goodsId"));
            if (product == null) {
                q.error = "服务项目不存在";
                return q;
            }
            q.goods.add(product);
            ids.add(str(product, "id"));
            q.amount += dbl(product, "price");
        }
        q.due = q.amount;
        boolean usePoints = false;
        List<String> covered = new ArrayList<String>();
        for (JsonElement e : jsonArray(p.get("pay", ""))) {
            String type = str(e.getAsJsonObject(), "payType");
            String no = str(e.getAsJsonObject(), "cardNo");
            if ("1".equals(type)) {
                usePoints = true;
            } else if ("5".equals(type)) {
                Coupon c = u.coupon(no);
                if (c == null || !c.active() || !c.fits(ids) || q.coupons.contains(c)) {
                    q.error = "优惠券不可用";
                    return q;
                }
                q.coupons.add(c);
                q.due -= Math.min(c.amount, q.due);
            } else if ("6".equals(type)) {
                Card k = u.card(no);
                JsonObject product = null;
                for (JsonObject g : q.goods) {
                    if (k != null && k.products.contains(str(g, "id")) && !covered.contains(str(g, "id"))) {
                        product = g;
                    }
                }
                if (product == null || !k.usable() || q.cards.contains(k)) {
                    q.error = "洗车卡不可用";
                    return q;
                }
                covered.add(str(product, "id"));
                q.cards.add(k);
                q.due -= Math.min(dbl(product, "price"), q.due);
            }
        }
        if (usePoints) {
            q.points = round(Math.min(u.points, q.due));
            q.due -= q.points;
        }
        q.due = round(q.due);
        return q;
    }

    private JsonObject homeOrders(User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        List<HomeOrder> mine = new ArrayList<HomeOrder>();
        for (HomeOrder o : homeOrders) {
            if (o.user == u) {
                mine.add(0, o);
            }
        }
        int num = p.integer("num", 5);
        int from = (p.integer("page", 1) - 1) * num;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, from); i < mine.size() && i < from + num; i++) {
            HomeOrder o = mine.get(i);
            items.add(obj("id", o.id, "time", minute(o.created), "title", statusText(o.status),
                    "number", o.car.number, "price", money(o.amount)));
        }
        return items.size() == 0 ? fail("暂无订单", items) : ok(items);
    }

    private JsonObject homeOrderDetail(HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        JsonArray products = new JsonArray();
        for (JsonObject g : o.goods) {
            products.add(obj("id", g.get("id"), "name", g.get("name"), "displayName", g.get("displayName"),
                    "price", g.get("price"), "productImg", "http://img.example/smwash/" + str(g, "id") + ".png"));
        }
        JsonArray payTypes = new JsonArray();
        payTypes.add(2);
        payTypes.add(3);
        payTypes.add(4);
        // newest step first: the app marks the first step as the order's current one
        JsonArray steps = new JsonArray();
        for (int i = o.process.size() - 1; i >= 0; i--) {
            steps.add(o.process.get(i));
        }
        return ok(obj("complaint", o.complaint, "comment", o.comment, "status", o.status,
                "shareurl", o.status == 150 ? shareUrl(o.id) : "", "createTime", minute(o.created),
                "finishtime", minute(o.finished > 0 ? o.finished : o.estimate), "car", o.car.json(),
                "worker", o.worker, "payAmount", o.amount, "paideAmount", o.status == 110 ? round(o.amount - o.due) : o.amount,
                "supportPay", payTypes, "process", steps, "products", products));
    }

    /** Cancels a booking that no worker has started yet and gives back its coupons, card uses and points. */
    JsonObject cancelHomeOrder(HomeOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.status < 110 || o.status > 130) {
            return fail("订单当前状态不能取消");
        }
        for (Coupon c : o.coupons) {
            c.used = false;
        }
        for (Card k : o.cards) {
            k.remain++;
        }
        o.user.points = round(o.user.points + o.points);
        o.status = 170;
        o.process.add(obj("title", "订单已取消", "dotime", minute(now()), "pics", "[]"));
        return ok(null, "订单已取消");
    }

    JsonObject redeem(User u, String code) {
        if (u == null) {
            return fail("用户不存在");
        }
        JsonArray templates = data.getAsJsonObject("giftCodes").getAsJsonArray(code.toUpperCase(Locale.ROOT));
        if (templates == null) {
            return fail("兑换码无效");
        }
        if (!u.giftCodes.add(code.toUpperCase(Locale.ROOT))) {
            return fail("该兑换码已使用");
        }
        for (JsonElement t : templates) {
            u.coupons.add(newCoupon(t.getAsString()));
        }
        return ok(null, "兑换成功");
    }

    private JsonObject maintainOrders(User u, Params p) {
        if (u == null) {
            return fail("用户不存在");
        }
        List<MaintainOrder> mine = new ArrayList<MaintainOrder>();
        for (MaintainOrder o : maintainOrders) {
            if (o.user == u) {
                mine.add(0, o);
            }
        }
        int num = p.integer("pageSize", 5);
        int from = (p.integer("pageNo", 1) - 1) * num;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, from); i < mine.size() && i < from + num; i++) {
            MaintainOrder o = mine.get(i);
            JsonArray project = new JsonArray();
            for (JsonObject item : o.items) {
                project.add(item.get("objectName"));
            }
            items.add(obj("orderId", o.id, "orderTime", minute(o.created), "carBrand", o.car.brand,
                    "carModel", o.car.model, "fee", money(o.fee()), "project", project,
                    "reportUrl", "10004".equals(o.status) ? "http://api.example/h5/report?id=" + o.id : "",
                    "status", o.status));
        }
        return items.size() == 0 ? fail("暂无订单", items) : ok(items);
    }

    private JsonObject maintainDetail(MaintainOrder o) {
        if (o == null) {
            return fail("订单不存在");
        }
        JsonArray objects = new JsonArray();
        for (JsonObject item : o.items) {
            objects.add(obj("objectCode", item.get("objectCode"), "objectName", item.get("objectName")));
        }
        return ok(obj("status", o.status, "doingTime", o.doingTime, "orderTime", minute(o.created),
                "carBrand", o.car.brand, "carSeries", o.car.model, "carModel", o.car.model, "carNum", o.car.number,
                "objectList", objects, "address", o.address, "remark", o.remark, "orderAmount", money(o.fee()),
                "paideAmount", "0.00"));
    }

    /** Cancels (status given) or moves the time of (time given) a maintenance order not yet handled. */
    private JsonObject changeMaintain(MaintainOrder o, String status, String time) {
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"10000".equals(o.status)) {
            return fail("订单已受理，不能修改");
        }
        if (status != null) {
            o.status = status;
            return ok(null, "取消成功");
        }
        if (time == null || time.trim().length() == 0) {
            return fail("请选择时间");
        }
        o.doingTime = time;
        return ok(null, "修改成功");
    }

    /** Slots for the next three days. */
    private JsonObject maintainTimes() {
        JsonArray days = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            days.add(obj("Date", day(now() + i * DAY), "TimeSpan", data.getAsJsonObject("maintain").get("slots")));
        }
        return ok(days);
    }

    private JsonObject cardProducts(Params p) {
        String city = cityName(p.get("city"));
        int num = p.integer("perPage", 10);
        int from = (p.integer("page", 1) - 1) * num;
        JsonArray products = new JsonArray();
        int index = 0;
        for (JsonElement e : data.getAsJsonArray("timescards")) {
            JsonObject c = e.getAsJsonObject();
            if (city == null || city.equals(str(c, "city"))) {
                if (index >= from && index < from + num) {
                    products.add(obj("id", c.get("id"), "displayName", c.get("displayName"),
                            "displayValidPeriod", c.get("displayValidPeriod"), "totalPrice", c.get("totalPrice"),
                            "totalTimes", c.get("totalTimes"), "defaultSelected", index == 0));
                }
                index++;
            }
        }
        return ok(obj("products", products));
    }

    private JsonObject cardCities() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("timescards")) {
            if (!list.contains(e.getAsJsonObject().get("city"))) {
                list.add(e.getAsJsonObject().get("city"));
            }
        }
        return ok(list);
    }

    /** Opens a card purchase at the server's price; the card is granted once the order is paid. */
    private JsonObject buyCard(User u, Params p) {
        if (u == null) {
            return fail("请先登录");
        }
        JsonArray chosen = jsonArray(p.get("products", ""));
        String id = chosen.size() == 0 ? null : str(chosen.get(0).getAsJsonObject(), "productId");
        String city = cityName(p.get("city"));
        JsonObject product = null;
        for (JsonElement e : data.getAsJsonArray("timescards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(id) && (city == null || city.equals(str(c, "city")))) {
                product = c;
            }
        }
        if (product == null) {
            return fail("请选择洗车卡");
        }
        CardOrder o = new CardOrder();
        o.id = newId();
        o.user = u;
        o.product = product;
        o.channel = p.get("channel", "");
        o.workerId = p.get("workerId");
        cardOrders.add(o);
        JsonArray payTypes = new JsonArray();
        payTypes.add(2);
        payTypes.add(3);
        payTypes.add(4);
        return ok(obj("orderId", o.id, "price", product.get("totalPrice"), "payTypes", payTypes));
    }

    // ------------------------------------------------------------------ voice code, pages, images

    /** The voice-code service: "calls" the number and reads the code, when it is the one sent to it. */
    synchronized JsonObject voiceCall(Params p) {
        String phone = p.get("customerNumber", "");
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(p.get("code"))) {
            return fail("验证码无效");
        }
        StubServer.log("voice call to " + phone + ": reads code " + sent[0]);
        voiceCalls.put(phone, sent[0]);
        return ok(null, "呼叫成功");
    }

    /** The code the voice service last read to a phone number, or null. */
    synchronized String voiceCode(String phone) {
        return voiceCalls.get(phone);
    }

    /** H5 pages: texts of data.json, and the maintenance booking reached through apptoh5.php. */
    synchronized String page(String method, String path, String query, String body) throws Exception {
        if (path.endsWith("apptoh5.php")) {
            return maintainPage(Params.parse(query));
        }
        if (path.endsWith("/h5/maintain") && "POST".equals(method)) {
            return bookMaintain(user(Params.parse(query).get("uid")), body);
        }
        String key = path.substring(1);
        if (key.endsWith("appweb.php")) {
            key = "appweb.php?id=" + Params.parse(query).get("id");
        }
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(key);
        return page == null ? null : html(str(page, "title"), "<p>" + str(page, "text") + "</p>");
    }

    /** Checks the signature HomeView puts on the link, then shows the maintenance items as a form. */
    private String maintainPage(Params q) throws Exception {
        String expected = md5("timestamp=" + q.raw("timestamp") + "&uid=" + q.raw("uid") + "&url=" + q.raw("url")
                + "&key=" + SIGN_KEY).toUpperCase(Locale.ROOT);
        if (!expected.equals(q.raw("sign"))) {
            return html("签名错误", "<p>链接无效</p>");
        }
        User u = user(q.get("uid"));
        if (u == null) {
            return html("我要保养", "<p>请先登录</p>");
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/h5/maintain?uid=" + u.id + "\">");
        for (JsonElement e : data.getAsJsonObject("maintain").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            form.append("<label><input type=\"checkbox\" name=\"item\" value=\"").append(str(item, "objectCode"))
                    .append("\">").append(str(item, "objectName")).append(" ￥").append(str(item, "fee"))
                    .append("</label><br>");
        }
        form.append("地址 <input name=\"address\"><br>备注 <input name=\"remark\"><br>")
                .append("<button type=\"submit\">预约保养</button></form>");
        return html("我要保养", form.toString());
    }

    private String bookMaintain(User u, String body) throws UnsupportedEncodingException {
        if (u == null) {
            return html("我要保养", "<p>请先登录</p>");
        }
        MaintainOrder o = new MaintainOrder();
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
            if ("item".equals(name)) {
                JsonObject item = maintainItem(value);
                if (item != null) {
                    o.items.add(item);
                }
            } else if ("address".equals(name)) {
                o.address = value;
            } else if ("remark".equals(name)) {
                o.remark = value;
            }
        }
        o.car = u.defaultCar();
        if (o.car == null || o.items.isEmpty() || o.address.trim().length() == 0) {
            return html("我要保养", "<p>请添加车辆并选择保养项目和地址</p>");
        }
        o.id = newId();
        o.user = u;
        o.created = now();
        maintainOrders.add(o);
        return html("预约成功", "<p>订单号：" + o.id + "</p>");
    }

    /** A plain PNG whose colour follows the path, for every image URL the answers carry. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ test hooks

    /** Settles a store order, a home-service order or a card purchase paid through a pay SDK. */
    synchronized boolean markPaid(String orderId) {
        StoreOrder s = storeOrder(orderId);
        if (s != null && !s.paid) {
            s.paid = true;
            if (s.coupon != null && s.coupon.active()) {
                s.coupon.used = true;
            }
            return true;
        }
        HomeOrder h = homeOrder(orderId);
        if (h != null && h.status == 110) {
            h.status = 120;
            h.step(1);
            return true;
        }
        CardOrder c = cardOrder(orderId);
        if (c != null && !c.paid) {
            c.paid = true;
            Card card = new Card();
            card.id = newId();
            card.title = str(c.product, "displayName");
            card.content = str(c.product, "displayValidPeriod");
            card.products = strings(c.product.getAsJsonArray("products"));
            card.remain = c.product.get("totalTimes").getAsInt();
            card.efftime = now();
            card.exptime = now() + c.product.get("days").getAsLong() * DAY;
            c.user.cards.add(card);
            return true;
        }
        return false;
    }

    /** Next step of a paid home-service order (worker assigned, washing, finished) or of a maintenance order. */
    synchronized boolean advance(String orderId) {
        HomeOrder h = homeOrder(orderId);
        if (h != null && h.status >= 120 && h.status < 150) {
            if (h.status == 120) {
                JsonArray workers = data.getAsJsonArray("workers");
                h.worker = workers.get(workerTurn++ % workers.size()).getAsJsonObject();
            }
            h.status += 10;
            h.step((h.status - 110) / 10);
            if (h.status == 150) {
                h.finished = now();
            }
            return true;
        }
        MaintainOrder m = maintainOrder(orderId);
        if (m != null && m.status.compareTo("10004") < 0) {
            m.status = "10000".equals(m.status) ? "10001" : "10001".equals(m.status) ? "10003" : "10004";
            return true;
        }
        return false;
    }

    synchronized void setServiceTime(long millis) {
        serviceTime = millis;
    }

    /** {channel, worker id} a card purchase was made through, or null for an unknown order. */
    synchronized String[] cardOrderChannel(String orderId) {
        CardOrder o = cardOrder(orderId);
        return o == null ? null : new String[] {o.channel, o.workerId};
    }

    synchronized String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    // ------------------------------------------------------------------ lookups and helpers

    String newId() {
        return String.valueOf(++lastId);
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user a urv.php request names by id (fid, id, userId) or else by phone. */
    User userOf(Params p) {
        User u = user(p.first("fid", "id", "userId"));
        return u != null ? u : byPhone(p.get("phone", ""));
    }

    StoreOrder storeOrder(String id) {
        for (StoreOrder o : storeOrders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    HomeOrder homeOrder(String id) {
        for (HomeOrder o : homeOrders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    CardOrder cardOrder(String id) {
        for (CardOrder o : cardOrders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private MaintainOrder maintainOrder(String id) {
        for (MaintainOrder o : maintainOrders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    JsonObject storeById(String id) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A store by the code on its work-order QR code, or by mid and tid. */
    JsonObject storeByCode(String qr, String mid, String tid) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "code").equals(qr) || (str(s, "mid").equals(mid) && str(s, "tid").equals(tid))) {
                return s;
            }
        }
        return null;
    }

    JsonObject city(String name) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (str(e.getAsJsonObject(), "webname").equals(cityName(name))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cityWeather(String city) {
        return city == null ? null : data.getAsJsonObject("weather").getAsJsonObject(cityName(city));
    }

    /** A city as the app names it ("北京" or "北京市"), without the trailing 市 of data.json's names. */
    static String cityName(String name) {
        return name != null && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** The city whose home-service area holds the position, or null. */
    JsonObject serviceCity(double lat, double lng) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (distance(lat, lng, c) <= c.get("radiusKm").getAsDouble() * 1000) {
                return c;
            }
        }
        return null;
    }

    JsonObject smwashProduct(String id) {
        for (JsonElement e : data.getAsJsonObject("smwash").getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject maintainItem(String code) {
        for (JsonElement e : data.getAsJsonObject("maintain").getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "objectCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Coupon newCoupon(String template) {
        JsonObject t = data.getAsJsonObject("coupons").getAsJsonObject(template);
        Coupon c = new Coupon();
        c.id = newId();
        c.title = str(t, "title");
        c.content = str(t, "content");
        c.amount = dbl(t, "amout");
        c.products = strings(t.getAsJsonArray("products"));
        c.efftime = now();
        c.exptime = now() + t.get("days").getAsLong() * DAY;
        return c;
    }

    private String statusText(int status) {
        switch (status) {
            case 110:
                return "待支付";
            case 120:
                return "等待派单";
            case 130:
                return "洗车工已接单";
            case 140:
                return "洗车中";
            case 150:
                return "已完成";
            default:
                return "已取消";
        }
    }

    static String shareUrl(String orderId) {
        return "http://share.example/appweb.php?id=14&orderid=" + orderId;
    }

    private static String storePic(JsonObject store, int n) {
        return "http://img.example/store/" + str(store, "id") + "-" + n + ".png";
    }

    /** Product ids from [{"productId":..}] (or "productid"), or from "1,2". */
    private static List<String> productIds(String text) {
        List<String> ids = new ArrayList<String>();
        if (text.trim().startsWith("[")) {
            for (JsonElement e : jsonArray(text)) {
                JsonObject o = e.getAsJsonObject();
                ids.add(str(o, o.has("productId") ? "productId" : "productid"));
            }
        } else {
            for (String id : text.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<String>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static boolean match(String[] segments, String... pattern) {
        if (segments.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!"*".equals(pattern[i]) && !pattern[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between a position and an entry with lat and lng; 0 when the position is unknown (NaN). */
    private static double distance(double lat, double lng, JsonObject place) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return 0;
        }
        double lat2 = dbl(place, "lat");
        double lng2 = dbl(place, "lng");
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void atHour(Calendar c, int hour) {
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String minute(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String points(JsonElement price) {
        return String.valueOf((int) Math.ceil(price.getAsDouble()));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double dbl(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean or null). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String key = (String) pairs[i];
            if (v == null) {
                o.add(key, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    static JsonObject ok(JsonElement data, String message) {
        return obj("code", 0, "message", message, "data", data);
    }

    static JsonObject fail(String message) {
        return obj("code", -1, "message", message);
    }

    /** A failure that still carries data (an empty list: "no more"). */
    static JsonObject fail(String message, JsonElement data) {
        return obj("code", -1, "message", message, "data", data);
    }

    // ------------------------------------------------------------------ state

    static class User {
        String id;
        String phone;
        String nickname;
        String sex = "";
        double points;
        String defaultCarId;
        final List<Car> cars = new ArrayList<Car>();
        final List<Coupon> coupons = new ArrayList<Coupon>();
        final List<Card> cards = new ArrayList<Card>();
        final List<JsonObject> addresses = new ArrayList<JsonObject>();
        final Set<String> giftCodes = new HashSet<String>();

        Car car(String carId) {
            for (Car c : cars) {
                if (c.id.equals(carId)) {
                    return c;
                }
            }
            return null;
        }

        Car defaultCar() {
            return car(defaultCarId);
        }

        Coupon coupon(String couponId) {
            for (Coupon c : coupons) {
                if (c.id.equals(couponId)) {
                    return c;
                }
            }
            return null;
        }

        Card card(String cardId) {
            for (Card k : cards) {
                if (k.id.equals(cardId)) {
                    return k;
                }
            }
            return null;
        }
    }

    static class Car {
        String id;
        String brand;
        String model;
        String color;
        String number;

        JsonObject json() {
            return obj("id", id, "brand", brand, "model", model, "color", color, "number", number);
        }
    }

    /** An amount coupon (Vouch type 1). */
    static class Coupon {
        String id;
        String title;
        String content;
        double amount;
        List<String> products;
        long efftime;
        long exptime;
        boolean used;

        boolean active() {
            return !used && now() <= exptime;
        }

        boolean fits(List<String> productIds) {
            return !Collections.disjoint(products, productIds);
        }

        JsonObject json(boolean selected) {
            return obj("id", id, "type", 1, "status", 1, "title", title, "content", content, "amout", money(amount),
                    "paycost", "0", "efftime", day(efftime), "exptime", day(exptime), "selected", selected ? 1 : 0,
                    "card", false);
        }
    }

    /** A times card (Vouch type 3): each wash of a covered product takes one use. */
    static class Card {
        String id;
        String title;
        String content;
        List<String> products;
        int remain;
        long efftime;
        long exptime;

        boolean usable() {
            return remain > 0 && now() <= exptime;
        }

        JsonObject json(boolean selected) {
            return obj("id", id, "type", 3, "status", usable() ? 1 : 2, "title", title, "content", content,
                    "amout", "0", "paycost", "0", "nums", String.valueOf(remain), "remainTimes", String.valueOf(remain),
                    "efftime", day(efftime), "exptime", day(exptime), "selected", selected ? 1 : 0, "card", true);
        }
    }

    static class StoreOrder {
        String id;
        String error;
        User user;
        JsonObject store;
        String pid;
        int paytype;
        double cost;
        double due;
        Coupon coupon;
        boolean paid;
        long created;
        int ispj;
        int ists;
    }

    /** A home-service booking; status 110 unpaid, 120 paid, 130 worker assigned, 140 washing, 150 done, 170 cancelled. */
    class HomeOrder {
        String id;
        User user;
        Car car;
        String address;
        List<JsonObject> goods;
        double amount;
        double due;
        double points;
        List<Coupon> coupons;
        List<Card> cards;
        int status;
        long created;
        long estimate;
        long finished;
        JsonObject worker = new JsonObject();
        int comment;
        int complaint;
        final JsonArray process = new JsonArray();

        /** Appends step n of data.json's smwash steps to the progress. */
        void step(int n) {
            String pics = n == 4 ? "[\"http://img.example/smwash/" + id + "-done.png\"]" : "[]";
            process.add(obj("title", data.getAsJsonObject("smwash").getAsJsonArray("steps").get(n), "dotime",
                    minute(now()), "pics", pics));
        }
    }

    static class CardOrder {
        String id;
        User user;
        JsonObject product;
        boolean paid;
        String channel;
        String workerId;
    }

    /** Maintenance order: "10000" submitted, "10001" accepted, "10003" in service, "10004" done, "10005" cancelled. */
    static class MaintainOrder {
        String id;
        User user;
        Car car;
        final List<JsonObject> items = new ArrayList<JsonObject>();
        String address = "";
        String remark = "";
        String doingTime = "";
        String status = "10000";
        long created;

        double fee() {
            double sum = 0;
            for (JsonObject item : items) {
                sum += dbl(item, "fee");
            }
            return sum;
        }
    }

    static class Quote {
        String error;
        final List<JsonObject> goods = new ArrayList<JsonObject>();
        final List<Coupon> coupons = new ArrayList<Coupon>();
        final List<Card> cards = new ArrayList<Card>();
        double amount;
        double due;
        double points;
    }

    static class Review {
        final String storeId;
        final String phone;
        final int pf;
        final String content;
        final long created;

        Review(String storeId, String phone, int pf, String content, long created) {
            this.storeId = storeId;
            this.phone = phone;
            this.pf = pf;
            this.content = content;
            this.created = created;
        }
    }

    /** A rating the user gave (the "my ratings" list): target is the worker or the store's mid. */
    static class Grade {
        final User user;
        final String target;
        final int level;
        final String content;
        final long created = now();

        Grade(User user, String target, int level, String content) {
            this.user = user;
            this.target = target;
            this.level = level;
            this.content = content;
        }
    }

    /** parentType 1: complaint about an order; 2: app feedback. */
    static class Feedback {
        final User user;
        final String parentType;
        final String type;
        final String content;
        final long created = now();

        Feedback(User user, String parentType, String type, String content) {
            this.user = user;
            this.parentType = parentType;
            this.type = type;
            this.content = content;
        }
    }
}
