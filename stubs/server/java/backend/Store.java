/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: the in-memory state (users, catalogue, carts, orders, coupons, ...), its seeding from
 * seed.json, and the JSON records in the keys and types the app's Gson beans read.
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    // ------------------------------------------------------------------ seed file shapes

    static final class Config {
        int page_size = 6, order_page_size = 10, sms_minutes = 10;
        int points_per_yuan = 100, min_exchange_points = 1000, sign_points = 5;
        int lottery_open = 0, draws_per_order = 1;
        double reward_rate = 0.02;
        String lottery_bg = "lottery_bg";
        List<String> sign_rules = new ArrayList<>(), voucher_tips = new ArrayList<>();
        Map<String, String> ranking_reward = new HashMap<>();
    }

    static final class Payment {
        int id;
        String name;
    }

    static final class Cat {
        int id;
        String name;
        List<Cat> children = new ArrayList<>();
        transient Cat parent;
    }

    static final class Norm {
        int norm_id;
        String norm;
        double price;
        Double h_price;
    }

    static final class Goods {
        int id, cat, brand, activity, stock, sales, appraise;
        String sn, name, brief = "", desc = "", keywords = "", purchase_price = "";
        List<Norm> norms = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        transient Cat third;

        /** Norms are numbered 1..n per goods; an unknown id falls back to norm 1, the default. */
        Norm norm(int id) {
            for (Norm n : norms) if (n.norm_id == id) return n;
            return norms.get(0);
        }

        double paid(Norm n) {
            return activity == 1 ? n.h_price : n.price;
        }
    }

    static final class CouponT {
        int id, price, type;
        String name, info = "";
        double min_amount;
        List<Integer> goods = new ArrayList<>();
    }

    static final class Prize {
        int id, weight, coupon, points;
        String name;

        boolean win() {
            return coupon > 0 || points > 0;
        }
    }

    static final class Msg {
        int id, days_ago;
        String title, to = "";
        List<String> content = new ArrayList<>(), read_by = new ArrayList<>();
        transient LocalDateTime at;
        transient Set<Integer> readers = new HashSet<>();
    }

    /** An address; its fields carry the app's own keys, so the app's `data` JSON parses into it. */
    static final class Address {
        String address_user_shop, address_consignee, address_province, address_city, address_district,
                address, address_zipcode, address_mobile;
        transient int id, userId;
        transient String added;
    }

    static final class Reward {
        double amount, reward;
        int status, days_ago;
        transient int userId;
        transient String time;
    }

    static final class Record {
        int type, days_ago;
        String caption;
        double price;
        transient int userId;
        transient String time;
    }

    static final class SeedUser {
        String phone, password, pay_password, nickname, shop, invite_code;
        double balance;
        int points, draws;
        List<Integer> sign_days_ago = new ArrayList<>(), scans = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<SeedCoupon> coupons = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
    }

    static final class SeedCoupon {
        int coupon, expire_days;
        boolean used;
    }

    static final class SeedOrder {
        int status, payment, days_ago, months_ago;
        String postscript = "", shipping_time = "";
        List<SeedLine> lines = new ArrayList<>();
    }

    static final class SeedLine {
        int goods, norm = 1, num = 1;
    }

    static final class Seed {
        Config config = new Config();
        List<Payment> payments = new ArrayList<>();
        List<Cat> categories = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<CouponT> coupons = new ArrayList<>();
        List<Prize> prizes = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<SeedUser> users = new ArrayList<>();
    }

    // ------------------------------------------------------------------ live state

    static final class User {
        int id, points, inviterId, defaultAddr, draws;
        String phone, password, payPassword, nickname, shop, img = "", regTime, lastLogin = "", lastIp = "", inviteCode;
        double balance;
        Card card;
        final TreeSet<LocalDate> signs = new TreeSet<>();
        final LinkedList<Integer> scans = new LinkedList<>();
    }

    static final class CartLine {
        int id, userId, goodsId, normId, num;
    }

    static final class OrderLine {
        Goods goods;
        Norm norm;
        int num;
    }

    static final class Order {
        String sn, payName, postscript = "", shippingTime = "", payTime = "", confirmTime = "";
        int userId, status, payId;
        LocalDateTime at;
        Address to;
        Quote quote;
    }

    static final class UserCoupon {
        int id, coding, userId;
        CouponT t;
        long expire;
        boolean used;
    }

    static final class Card {
        String id;
        Prize prize;
    }

    static final class LotteryRecord {
        int userId;
        String record, time;
    }

    static final class Sms {
        String code;
        long until;
    }

    /** Amounts of a set of order lines: goods total, promotion savings, coupon, amount to pay. */
    static final class Quote {
        final List<OrderLine> lines = new ArrayList<>();
        final List<Map<String, Object>> hdNames = new ArrayList<>();
        double goods, hd, coupon, amount;
        UserCoupon used;
    }

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    final Config cfg;
    final List<Payment> payments;
    final List<Cat> cats;
    final Map<Integer, Cat> catById = new HashMap<>();
    final List<Goods> goods;
    final Map<Integer, CouponT> couponTs = new HashMap<>();
    final List<Prize> prizes;
    final List<Msg> msgs;
    final List<User> users = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final List<Record> recharges = new ArrayList<>();
    final List<LotteryRecord> lotteryRecords = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Random rnd = new Random();
    private int nextId = 1000, orderSeq;

    Store(String base) {
        this.base = base;
        Seed seed = readSeed();
        cfg = seed.config;
        payments = seed.payments;
        cats = seed.categories;
        goods = seed.goods;
        prizes = seed.prizes;
        msgs = seed.messages;
        for (Cat c : cats) index(c, null);
        for (CouponT t : seed.coupons) couponTs.put(t.id, t);
        for (Goods g : goods) {
            for (int i = 0; i < g.norms.size(); i++) {
                Norm n = g.norms.get(i);
                n.norm_id = i + 1;
                if (n.h_price == null || g.activity != 1) n.h_price = n.price;
            }
            g.third = catById.get(g.cat);
            if (g.pictures.isEmpty()) g.pictures = List.of("goods" + g.id, "goods" + g.id + "b");
        }
        for (SeedUser su : seed.users) seedUser(su);
        for (Msg m : msgs) {
            m.at = LocalDate.now().minusDays(m.days_ago).atTime(9, 0);
            for (String phone : m.read_by) {
                User u = userByPhone(phone);
                if (u != null) m.readers.add(u.id);
            }
        }
    }

    private static Seed readSeed() {
        String prop = System.getProperty("seed");
        Path path = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        try {
            return new Gson().fromJson(Files.readString(path, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("seed file " + path.toAbsolutePath(), e);
        }
    }

    private void index(Cat c, Cat parent) {
        c.parent = parent;
        catById.put(c.id, c);
        for (Cat child : c.children) index(child, c);
    }

    private void seedUser(SeedUser su) {
        User u = addUser(su.phone, su.password);
        u.payPassword = su.pay_password;
        u.nickname = su.nickname != null ? su.nickname : su.phone;
        u.shop = su.shop != null ? su.shop : "";
        if (su.invite_code != null) u.inviteCode = su.invite_code;
        u.balance = su.balance;
        u.points = su.points;
        u.draws = su.draws;
        u.regTime = fmt(LocalDateTime.now().minusDays(90));
        for (int d : su.sign_days_ago) u.signs.add(LocalDate.now().minusDays(d));
        for (int g : su.scans) u.scans.add(g);
        for (Address a : su.addresses) {
            addAddress(u, a);
            a.added = u.regTime;
        }
        for (SeedCoupon sc : su.coupons) {
            UserCoupon uc = giveCoupon(u, couponTs.get(sc.coupon), sc.expire_days);
            uc.used = sc.used;
        }
        for (Reward r : su.rewards) {
            r.userId = u.id;
            r.time = fmt(LocalDateTime.now().minusDays(r.days_ago));
            rewards.add(r);
        }
        for (Record r : su.records) {
            r.userId = u.id;
            r.time = fmt(LocalDateTime.now().minusDays(r.days_ago));
            records.add(r);
        }
        for (SeedOrder so : su.orders) {
            Quote q = new Quote();
            for (SeedLine l : so.lines) q.lines.add(line(goods(l.goods), l.norm, l.num));
            price(q, null);
            LocalDateTime at = so.months_ago > 0
                    ? LocalDate.now().withDayOfMonth(10).minusMonths(so.months_ago).atTime(10, 0)
                    : LocalDateTime.now().minusDays(so.days_ago);
            Order o = newOrder(u, addresses(u).get(0), payment(so.payment), q, so.status, at);
            o.postscript = so.postscript;
            o.shippingTime = so.shipping_time;
            if (so.status == 3 || so.status == 4) o.confirmTime = fmt(at.plusDays(3));
            if (so.status != 0 && so.status != 5 && so.status != 2) o.payTime = so.payment == 5 ? o.confirmTime : fmt(at);
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String fmt(LocalDateTime t) {
        return t.format(TS);
    }

    static String now() {
        return fmt(LocalDateTime.now());
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    int nextId() {
        return ++nextId;
    }

    String pic(String name) {
        return base + "/qjh1.0/pic/" + name + ".png";
    }

    // ------------------------------------------------------------------ look-ups

    User userById(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** Identity travels as user_id or user_name (the phone); either finds the user. */
    User user(BackendServer.Req q) {
        User u = userById(q.s("user_id"));
        return u != null ? u : userByPhone(q.s("user_name"));
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    Goods goodsBySn(String sn) {
        for (Goods g : goods) if (g.sn.equals(sn)) return g;
        return null;
    }

    Payment payment(int id) {
        for (Payment p : payments) if (p.id == id) return p;
        return null;
    }

    Cat first(Goods g) {
        return g.third.parent.parent;
    }

    List<CartLine> cartOf(User u) {
        List<CartLine> out = new ArrayList<>();
        if (u != null) for (CartLine c : cart) if (c.userId == u.id) out.add(c);
        return out;
    }

    /** The cart badge (tot_num): the number of pieces in the user's cart, used by every endpoint. */
    int cartCount(User u) {
        int n = 0;
        for (CartLine c : cartOf(u)) n += c.num;
        return n;
    }

    /** The user's addresses, the default first. */
    List<Address> addresses(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) if (a.userId == u.id) {
            if (a.id == u.defaultAddr) out.add(0, a);
            else out.add(a);
        }
        return out;
    }

    Address address(User u, int id) {
        for (Address a : addresses) if (a.userId == u.id && a.id == id) return a;
        return null;
    }

    UserCoupon coupon(User u, int id) {
        for (UserCoupon c : userCoupons) if (c.userId == u.id && c.id == id) return c;
        return null;
    }

    /** The user's orders, newest first. */
    List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.userId == u.id) out.add(o);
        out.sort(Comparator.comparing((Order o) -> o.at).thenComparing(o -> o.sn).reversed());
        return out;
    }

    // ------------------------------------------------------------------ changes

    User addUser(String phone, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.nickname = phone;
        u.shop = "";
        u.regTime = now();
        u.inviteCode = String.format("QJH%03d", u.id);
        users.add(u);
        return u;
    }

    void addAddress(User u, Address a) {
        a.id = nextId();
        a.userId = u.id;
        a.added = now();
        addresses.add(a);
        if (address(u, u.defaultAddr) == null) u.defaultAddr = a.id;
    }

    UserCoupon giveCoupon(User u, CouponT t, int days) {
        UserCoupon uc = new UserCoupon();
        uc.id = nextId();
        uc.coding = 100000 + uc.id;
        uc.userId = u.id;
        uc.t = t;
        uc.expire = nowSec() + days * 86400L;
        userCoupons.add(uc);
        return uc;
    }

    void record(User u, int type, String caption, double price) {
        Record r = new Record();
        r.userId = u.id;
        r.type = type;
        r.caption = caption;
        r.price = price;
        r.time = now();
        records.add(r);
    }

    OrderLine line(Goods g, int normId, int num) {
        OrderLine l = new OrderLine();
        l.goods = g;
        l.norm = g.norm(normId);
        l.num = num;
        return l;
    }

    boolean usable(UserCoupon uc, Quote q) {
        if (uc.used || uc.expire <= nowSec() || q.goods - q.hd < uc.t.min_amount) return false;
        if (uc.t.type != 2) return true;
        for (OrderLine l : q.lines) if (uc.t.goods.contains(l.goods.id)) return true;
        return false;
    }

    /** Prices the quote's lines; the coupon counts only when usable for them. */
    void price(Quote q, UserCoupon uc) {
        for (OrderLine l : q.lines) {
            q.goods += l.norm.price * l.num;
            double saving = (l.norm.price - l.goods.paid(l.norm)) * l.num;
            if (saving > 0) {
                q.hd += saving;
                q.hdNames.add(obj("activity_name", l.goods.name + " " + l.norm.norm + " 下单立减", "activity_price", r2(saving)));
            }
        }
        q.goods = r2(q.goods);
        q.hd = r2(q.hd);
        if (uc != null && usable(uc, q)) {
            q.used = uc;
            q.coupon = uc.t.price;
        }
        q.amount = r2(Math.max(0, q.goods - q.hd - q.coupon));
    }

    Order newOrder(User u, Address a, Payment p, Quote q, int status, LocalDateTime at) {
        Order o = new Order();
        o.sn = at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++orderSeq);
        o.userId = u.id;
        o.status = status;
        o.payId = p.id;
        o.payName = p.name;
        o.at = at;
        o.to = new Address(); // a copy: later edits of the address leave the order as it was
        o.to.address_user_shop = a.address_user_shop;
        o.to.address_consignee = a.address_consignee;
        o.to.address_province = a.address_province;
        o.to.address_city = a.address_city;
        o.to.address_district = a.address_district;
        o.to.address = a.address;
        o.to.address_zipcode = a.address_zipcode;
        o.to.address_mobile = a.address_mobile;
        o.quote = q;
        orders.add(o);
        return o;
    }

    // ------------------------------------------------------------------ JSON records

    /** jsonObject.Goods: the goods with the given norm as its current one. */
    Map<String, Object> goodsJson(Goods g, Norm n) {
        List<Object> norms = new ArrayList<>(), pictures = new ArrayList<>();
        for (Norm x : g.norms) norms.add(obj("norm_id", x.norm_id, "norm", x.norm, "price", x.price, "h_price", x.h_price));
        for (String p : g.pictures) pictures.add(obj("picture", pic(p)));
        Cat third = g.third, second = third.parent;
        return obj("goods_id", g.id, "goods_sn", g.sn, "goods_name", g.name, "goods_brief", g.brief,
                "goods_desc", g.desc, "goods_keywords", g.keywords,
                "goods_market_price", r2(n.price * 1.2), "goods_shop_price", n.price, "goods_promote_price", g.paid(n),
                "goods_purchase_price", g.purchase_price, "goods_activity", g.activity, "goods_num", g.stock,
                "goods_sale_count", g.sales, "goods_appraise_count", g.appraise, "goods_attr", 0, "fk_goods_brand_id", g.brand,
                "goods_picture1", pic(g.pictures.get(0)), "goods_picture2", pictures, "goods_picture3", new ArrayList<>(),
                "fk_first_cat_id", String.valueOf(second.parent.id), "fk_second_cat_id", String.valueOf(second.id),
                "fk_third_cat_id", String.valueOf(third.id), "norm_id", n.norm_id, "goods_standard", n.norm,
                "goods_norm_price", norms,
                "goods_promote_start_date", g.activity == 1 ? LocalDate.now().withDayOfMonth(1).toString() : "",
                "goods_promote_end_date", g.activity == 1 ? LocalDate.now().plusMonths(1).withDayOfMonth(1).minusDays(1).toString() : "",
                "goods_update_time", "", "goods_zt", "1");
    }

    /** A cart line: the goods at the line's norm, plus cart_id and cart_goods_num (strings). */
    Map<String, Object> cartJson(CartLine c) {
        Goods g = goods(c.goodsId);
        Map<String, Object> m = goodsJson(g, g.norm(c.normId));
        m.put("cart_id", String.valueOf(c.id));
        m.put("cart_goods_num", String.valueOf(c.num));
        return m;
    }

    /** jsonObject.data, the user record; the password goes out hashed, the app only stores it. */
    Map<String, Object> userJson(User u) {
        return obj("user_id", String.valueOf(u.id), "user_name", u.phone, "user_nickname", u.nickname, "user_img", u.img,
                "user_password", md5(u.password), "user_shop", u.shop, "user_pay_points", String.valueOf(u.points),
                "user_rank", "1", "user_reg_time", u.regTime, "user_last_login", u.lastLogin, "user_last_ip", u.lastIp,
                "user_is_validated", "1", "fk_user_address_id", u.defaultAddr == 0 ? "" : String.valueOf(u.defaultAddr),
                "balance", r2(u.balance));
    }

    /** JSONforaddress.data. */
    Map<String, Object> addressJson(Address a, User u) {
        return obj("address_id", String.valueOf(a.id), "fk_status_user_id", String.valueOf(a.userId),
                "address_user_shop", a.address_user_shop, "address_consignee", a.address_consignee,
                "address_province", a.address_province, "address_city", a.address_city, "address_district", a.address_district,
                "address", a.address, "address_zipcode", a.address_zipcode == null ? "" : a.address_zipcode,
                "address_mobile", a.address_mobile, "address_add_time", a.added, "isCheck_able", a.id == u.defaultAddr);
    }

    /** JsonforOrder.data with one goods_info per line (every_num = number of lines). */
    Map<String, Object> orderJson(Order o) {
        List<Object> info = new ArrayList<>();
        for (OrderLine l : o.quote.lines) {
            Goods g = l.goods;
            info.add(obj("goods_id", g.id, "goods_name", g.name, "goods_num", l.num, "cart_goods_num", String.valueOf(l.num),
                    "goods_shop_price", l.norm.price, "goods_promote_price", g.paid(l.norm), "goods_standard", l.norm.norm,
                    "goods_picture1", pic(g.pictures.get(0)), "goods_brief", g.brief, "goods_desc", g.desc,
                    "goods_appraise_count", g.appraise, "goods_sale_count", g.sales));
        }
        Quote q = o.quote;
        // The consignee is the receiver's name, which the app sends as address_user_shop (api.md 2.3).
        return obj("status_sn", o.sn, "order_status", o.status, "fk_status_consignee", o.to.address_user_shop,
                "fk_status_country", "中国", "fk_status_province", o.to.address_province, "fk_status_city", o.to.address_city,
                "fk_status_district", o.to.address_district, "fk_status_address", o.to.address,
                "fk_status_zipcode", o.to.address_zipcode == null ? "" : o.to.address_zipcode,
                "fk_status_tel", o.to.address_mobile, "fk_status_mobile", o.to.address_mobile,
                "status_postscript", o.postscript, "fk_status_pay_id", o.payId, "fk_status_pay_name", o.payName,
                "status_goods_amount", q.goods, "status_shipping_fee", 0.0, "status_amount", q.amount,
                "status_add_time", fmt(o.at), "status_confirm_time", o.confirmTime, "status_pay_time", o.payTime,
                "status_shipping_time", o.shippingTime, "every_num", q.lines.size(),
                "total_promote_price", r2(q.goods - q.hd), "total_shop_price", q.goods,
                "status_coupon", q.coupon, "goods_info", info);
    }

    /** jsonObject.user_coupon (YHQ / YHPRICE). */
    Map<String, Object> userCouponJson(UserCoupon c) {
        return obj("id", c.id, "coding", c.coding, "coupon_id", c.t.id, "expire_time", (int) c.expire, "user_id", c.userId,
                "use", c.used ? 1 : 0, "info", c.t.info, "img", pic("coupon" + c.t.id), "type", c.t.type,
                "coupon_name", c.t.name, "price", c.t.price);
    }

    static String date(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }
}
