/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: the wallet ("我的财富") - reward account, referrals, recharge applications, points
 * exchange, account records, the invite link and the buyers' ranking
 * (Finance, Recharge, Change, Annal, UserRelation, Ranking).
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Order;
import backend.Store.Record;
import backend.Store.Reward;
import backend.Store.User;
import backend.Store.UserCoupon;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class WalletApi {

    static void register(Map<String, Api> r) {
        r.put("Finance/reward", WalletApi::reward);
        r.put("Finance/getreward", WalletApi::getReward);
        r.put("Finance/recommend", WalletApi::recommend);
        r.put("Recharge/recharge", WalletApi::recharge);
        r.put("Change/change", WalletApi::change);
        r.put("Annal/annal", WalletApi::annal);
        r.put("UserRelation/userUrl", WalletApi::userUrl);
        r.put("Ranking/month", (s, q) -> ranking(s, "month"));
        r.put("Ranking/quarter", (s, q) -> ranking(s, "quarter"));
        r.put("Ranking/year", (s, q) -> ranking(s, "year"));
    }

    private static List<Reward> rewards(Store s, User u) {
        List<Reward> out = new ArrayList<>();
        for (Reward r : s.rewards) if (r.userId == u.id) out.add(0, r);
        return out;
    }

    /**
     * Reward records (status 1 claimed, 2 claimable, 0 pending) and the account summary data2[0].
     * Each row's `data` is the amount claimable now: the app passes data[0].data on as the reward
     * just claimed. consum = amount of the user's placed orders (not awaiting payment or cancelled).
     */
    static Map<String, Object> reward(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 100, "data", new ArrayList<>(), "errcode2", 100, "data2", new ArrayList<>());
        List<Reward> mine = rewards(s, u);
        double total = 0, claimable = 0, consum = 0, coupons = 0;
        for (Reward r : mine) {
            total += r.reward;
            if (r.status == 2) claimable += r.reward;
        }
        for (Order o : s.ordersOf(u)) if (o.status != 0 && o.status != 2 && o.status != 5) consum += o.quote.amount;
        for (UserCoupon c : s.userCoupons) if (c.userId == u.id && !c.used && c.expire > Store.nowSec()) coupons += c.t.price;
        List<Object> data = new ArrayList<>();
        for (Reward r : mine) {
            data.add(obj("amount", r.amount, "reward", r.reward, "ortime", r.time, "status", r.status, "status2", 0,
                    "data", Store.r2(claimable)));
        }
        Map<String, Object> summary = obj("balance", Store.r2(u.balance), "consum", Store.r2(consum), "reward", Store.r2(total),
                "integral", u.points, "coupon", coupons, "price", u.points / s.cfg.points_per_yuan);
        return obj("errcode", 0, "page", 1, "count", data.size(), "countre", Store.r2(total), "data", data,
                "errcode2", 0, "data2", List.of(summary));
    }

    /** Moves the claimable (status 2) rewards into the balance: 1 = claimed, 2 = nothing to claim, 3 = failed. */
    static Map<String, Object> getReward(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 3);
        double sum = 0;
        for (Reward r : rewards(s, u)) {
            if (r.status != 2) continue;
            r.status = 1;
            sum += r.reward;
        }
        if (sum == 0) return obj("errcode", 2);
        u.balance = Store.r2(u.balance + sum);
        s.record(u, 3, "奖励提现", Store.r2(sum));
        return obj("errcode", 1, "reward", Store.r2(sum));
    }

    /** The users who registered with this user's invite code; 100 when there are none. */
    static Map<String, Object> recommend(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        if (u != null) for (User x : s.users) {
            if (x.inviterId == u.id) {
                data.add(obj("user_name", Store.mask(x.phone), "user_nickname", x.nickname,
                        "user_reg_time", x.regTime.substring(0, 10)));
            }
        }
        return obj("errcode", data.isEmpty() ? 100 : 0, "page", 1, "count", data.size(), "data", data);
    }

    /** Records a recharge application for staff; no money moves (BackendServer.rechargeRequests). */
    static Map<String, Object> recharge(Store s, Req q) {
        if (q.s("user_name").isEmpty() && q.s("user_id").isEmpty()) return obj("errcode", 200);
        User u = s.user(q);
        if (u == null) return obj("errcode", 100);
        Record r = new Record();
        r.userId = u.id;
        r.caption = "充值申请";
        r.time = Store.now();
        s.recharges.add(r);
        return obj("errcode", 0, "massage", "充值申请已提交");
    }

    /** Points to balance at points_per_yuan (whole yuan; the rest of the points stay), from min_exchange_points on. */
    static Map<String, Object> change(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 100);
        int yuan = u.points / s.cfg.points_per_yuan;
        if (u.points < s.cfg.min_exchange_points || yuan == 0) {
            return obj("errcode", 200, "balance", Store.r2(u.balance), "integral", u.points);
        }
        u.points -= yuan * s.cfg.points_per_yuan;
        u.balance = Store.r2(u.balance + yuan);
        s.record(u, 2, "积分兑换", yuan);
        return obj("errcode", 0, "balance", u.balance, "integral", u.points);
    }

    /**
     * An order placed by a user who registered with an invite code earns the inviter reward_rate of
     * its amount: claimable (2) when paid from the balance, pending (0) when paid on delivery.
     */
    static void rebate(Store s, User buyer, double amount, int status) {
        User inviter = s.userById(String.valueOf(buyer.inviterId));
        if (inviter == null) return;
        Reward r = new Reward();
        r.userId = inviter.id;
        r.amount = amount;
        r.reward = Store.r2(amount * s.cfg.reward_rate);
        r.status = status;
        r.time = Store.now();
        s.rewards.add(r);
    }

    /** Account records of one type: 1 recharge, 2 points exchange, 3 reward claimed, 4 order payment. */
    static Map<String, Object> annal(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        if (u == null) return obj("errcode", 100, "data", data);
        int type = q.i("type", 1);
        for (Record r : s.records) {
            if (r.userId == u.id && r.type == type) data.add(0, obj("time", r.time, "caption", r.caption, "price", Store.money(r.price)));
        }
        return obj("errcode", 0, "data", data);
    }

    /** The user's invite link (shown as a QR code); it opens the invite page of Pages. */
    static Map<String, Object> userUrl(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 100);
        return obj("errcode", 0, "user_url", s.base + "/qjh1.0/index.php?m=Home&c=Index&a=register&invite_code=" + u.inviteCode,
                "invite_code", u.inviteCode);
    }

    /**
     * Buyers ranked by the amount of their completed orders (status 3, 4, 9) placed last month, last
     * quarter or this year, summed per user; phones are masked only in the rows written.
     */
    static Map<String, Object> ranking(Store s, String period) {
        LocalDate today = LocalDate.now(), from, to;
        if (period.equals("month")) {
            to = today.withDayOfMonth(1);
            from = to.minusMonths(1);
        } else if (period.equals("quarter")) {
            to = today.withDayOfMonth(1).minusMonths((today.getMonthValue() - 1) % 3);
            from = to.minusMonths(3);
        } else {
            from = today.withDayOfYear(1);
            to = today.plusDays(1);
        }
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (Order o : s.orders) {
            LocalDate day = o.at.toLocalDate();
            if ((o.status == 3 || o.status == 4 || o.status == 9) && !day.isBefore(from) && day.isBefore(to)) {
                sums.merge(o.userId, o.quote.amount, Double::sum);
            }
        }
        List<Map.Entry<Integer, Double>> rows = new ArrayList<>(sums.entrySet());
        rows.removeIf(e -> e.getValue() <= 0);
        rows.sort(Map.Entry.<Integer, Double>comparingByValue().reversed());
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            String phone = s.userById(String.valueOf(rows.get(i).getKey())).phone;
            data.add(obj("ranking", i + 1, "user_name", Store.mask(phone), "amount", Store.money(rows.get(i).getValue())));
        }
        return obj("errcode", 0, "reward", s.cfg.ranking_reward.getOrDefault(period, ""), "data", data);
    }
}
