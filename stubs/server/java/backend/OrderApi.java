/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: checkout and orders - payment ways, coupons for the checkout, the price quote,
 * placing and paying an order, the order list and "my coupons" (Payment, Yhj, Yh, Order, Coupon).
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Address;
import backend.Store.CartLine;
import backend.Store.Goods;
import backend.Store.Order;
import backend.Store.OrderLine;
import backend.Store.Payment;
import backend.Store.Quote;
import backend.Store.User;
import backend.Store.UserCoupon;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.obj;

final class OrderApi {

    static void register(Map<String, Api> r) {
        r.put("Payment/viewPayment1", OrderApi::payments);
        r.put("Yhj/index", OrderApi::checkoutCoupons);
        r.put("Yh/yhAndroid", OrderApi::quote);
        r.put("Order/dealOrderAndroid", OrderApi::dealOrder);
        r.put("Order/order", OrderApi::orderList);
        r.put("Coupon/coupon", OrderApi::myCoupons);
    }

    /** The payment ways in the order PaywayActivity reads them: [0] balance 4, [1] Alipay 6, [2] COD 5. */
    static Map<String, Object> payments(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        for (Payment p : s.payments) data.add(obj("payment_id", String.valueOf(p.id), "payment_name", p.name));
        return obj("errcode", u == null ? 100 : 0, "balance", u == null ? 0.0 : Store.r2(u.balance), "data", data);
    }

    /** The user's cart lines named by cart_id / cart_id[] (any list form), or null if one is not theirs. */
    private static List<CartLine> lines(Store s, User u, Req q) {
        List<Integer> ids = q.ints("cart_id");
        if (u == null || ids == null || ids.isEmpty()) return null;
        List<CartLine> out = new ArrayList<>();
        for (CartLine c : s.cartOf(u)) if (ids.contains(c.id)) out.add(c);
        return out.size() == Set.copyOf(ids).size() ? out : null;
    }

    private static Quote quoteOf(Store s, List<CartLine> lines, UserCoupon coupon) {
        Quote q = new Quote();
        for (CartLine c : lines) q.lines.add(s.line(s.goods(c.goodsId), c.normId, c.num));
        s.price(q, coupon);
        return q;
    }

    /** The coupon parameter: a user_coupon id, or "" / "null" for none. */
    private static Integer couponId(Req q) {
        Matcher m = Pattern.compile("\\d+").matcher(q.s("coupon"));
        return m.find() ? Integer.valueOf(m.group()) : null;
    }

    private static List<UserCoupon> usable(Store s, User u, Quote quote) {
        List<UserCoupon> out = new ArrayList<>();
        for (UserCoupon c : s.userCoupons) if (c.userId == u.id && s.usable(c, quote)) out.add(c);
        return out;
    }

    /** Unused, unexpired coupons whose minimum and scope (type 2: listed goods) fit the lines. */
    static Map<String, Object> checkoutCoupons(Store s, Req q) {
        User u = s.user(q);
        List<CartLine> lines = lines(s, u, q);
        List<Object> data = new ArrayList<>();
        if (lines == null) return obj("errcode", 100, "user_coupon", data);
        for (UserCoupon c : usable(s, u, quoteOf(s, lines, null))) data.add(s.userCouponJson(c));
        return obj("errcode", 0, "user_coupon", data);
    }

    /**
     * The price quote for the checkout (OrderPrivilege). Its caller is missing, so its parameters are
     * taken as DEALORDER's: user_name or user_id, cart_id (any list form) and an optional coupon.
     * status_mj_price (full reduction) is always 0: the seed has no such promotion. frist (sic) is 1
     * for the user's first order; max_coupon is the id of the most valuable usable coupon ("" if none).
     */
    static Map<String, Object> quote(Store s, Req q) {
        User u = s.user(q);
        List<CartLine> lines = lines(s, u, q);
        if (lines == null) return obj("errcode", 100, "hd_name_price", new ArrayList<>(), "user_coupon", new ArrayList<>());
        Integer cid = couponId(q);
        Quote quote = quoteOf(s, lines, cid == null ? null : s.coupon(u, cid));
        List<Object> coupons = new ArrayList<>();
        UserCoupon best = null;
        for (UserCoupon c : usable(s, u, quote)) {
            coupons.add(s.userCouponJson(c));
            if (best == null || c.t.price > best.t.price) best = c;
        }
        return obj("errcode", 0, "status_goods_amount", quote.goods, "status_hd_price", quote.hd, "status_mj_price", 0.0,
                "status_amount", quote.amount, "sy_coupon", quote.coupon, "hd_name_price", quote.hdNames,
                "frist", s.ordersOf(u).isEmpty() ? 1 : 0, "tot_yh", Store.r2(quote.hd + quote.coupon),
                "max_coupon", best == null ? "" : String.valueOf(best.id), "user_coupon", coupons);
    }

    private static Map<String, Object> fail(int errcode, String massage) {
        return obj("errcode", errcode, "massage", massage);
    }

    /**
     * Makes the order from the cart lines and removes them from the cart. payment_id 4 = balance
     * (checks the pay password, 400, and the balance, 500; takes the amount; awaits shipment, 7),
     * 5 = cash on delivery (awaits shipment, 8), 6 = Alipay (awaits payment, 0). 600 = stock too low,
     * 700 = coupon not usable (the app shows massage). Each order placed with 4 or 5 earns
     * draws_per_order lottery draws and the inviter a reward (WalletApi.rebate).
     */
    static Map<String, Object> dealOrder(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return fail(100, "用户不存在");
        Payment pay = s.payment(q.i("payment_id", -1));
        if (pay == null) return fail(100, "支付方式不正确");
        List<CartLine> lines = lines(s, u, q);
        if (lines == null) return fail(200, "未查询到购物车商品信息");
        Address to = s.address(u, q.i("address_id", -1));
        if (to == null) return fail(100, "收货地址不存在");
        Integer cid = couponId(q);
        UserCoupon coupon = cid == null ? null : s.coupon(u, cid);
        Quote quote = quoteOf(s, lines, coupon);
        if (cid != null && quote.used == null) return fail(700, "优惠券不可用");
        if (pay.id == 4 && (u.payPassword == null || !u.payPassword.equals(q.s("payPassword")))) {
            return fail(400, u.payPassword == null ? "未设置支付密码" : "支付密码错误");
        }
        Map<Goods, Integer> pieces = new HashMap<>();
        for (OrderLine l : quote.lines) pieces.merge(l.goods, l.num, Integer::sum);
        for (Map.Entry<Goods, Integer> e : pieces.entrySet()) {
            if (e.getValue() > e.getKey().stock) return fail(600, e.getKey().name + "库存不足");
        }
        if (pay.id == 4 && u.balance < quote.amount) return fail(500, "余额不足");

        Order o = s.newOrder(u, to, pay, quote, pay.id == 4 ? 7 : pay.id == 5 ? 8 : 0, LocalDateTime.now());
        o.postscript = q.s("status_postscript");
        o.shippingTime = q.s("status_shipping_time");
        if (pay.id == 4) {
            u.balance = Store.r2(u.balance - quote.amount);
            o.payTime = Store.now();
            s.record(u, 4, "订单支付 " + o.sn, quote.amount);
        }
        for (Map.Entry<Goods, Integer> e : pieces.entrySet()) {
            e.getKey().stock -= e.getValue();
            e.getKey().sales += e.getValue();
        }
        s.cart.removeAll(lines);
        if (quote.used != null) quote.used.used = true;
        if (pay.id != 6) u.draws += s.cfg.draws_per_order;
        if (pay.id != 6) WalletApi.rebate(s, u, quote.amount, pay.id == 4 ? 2 : 0);
        return obj("errcode", 0, "status_sn", o.sn, "massage", "下单成功", "tot_num", String.valueOf(s.cartCount(u)));
    }

    /**
     * The order list, newest first, page_id paged. order_status 9 = all, 0 = awaiting payment,
     * 4 = awaiting review; 1 (待收货) also takes the paid orders awaiting shipment, 7/8/11 (api.md 8.8),
     * as the app has no tab of their own.
     */
    static Map<String, Object> orderList(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 100, "page", 0, "data", new ArrayList<>());
        int filter = q.i("order_status", 9);
        List<Order> list = new ArrayList<>();
        for (Order o : s.ordersOf(u)) {
            boolean in = filter == 9 || o.status == filter || (filter == 1 && (o.status == 7 || o.status == 8 || o.status == 11));
            if (in) list.add(o);
        }
        int size = s.cfg.order_page_size, page = Math.max(1, q.i("page_id", 1));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) data.add(s.orderJson(list.get(i)));
        return obj("errcode", data.isEmpty() ? 100 : 0, "page", (list.size() + size - 1) / size, "data", data);
    }

    /** "My coupons": use 1 = usable, 2 = expired (unused and past expiry), 3 = used. */
    static Map<String, Object> myCoupons(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        if (u == null) return obj("errcode", 100, "data", data);
        String use = q.s("use");
        for (UserCoupon c : s.userCoupons) {
            if (c.userId != u.id) continue;
            String state = c.used ? "3" : c.expire <= Store.nowSec() ? "2" : "1";
            if (!state.equals(use)) continue;
            data.add(obj("id", c.id, "use", state, "img", s.pic("coupon" + c.t.id), "rebate", String.valueOf(c.t.price),
                    "name", c.t.name, "day", Store.date(c.expire), "info", c.t.info, "price", c.t.price));
        }
        return obj("errcode", 0, "data", data);
    }
}
