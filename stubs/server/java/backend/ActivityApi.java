/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: messages, the server date, the daily sign-in and the scratch-card lottery
 * (News, Tool, Sign, Lottery, Bg).
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Card;
import backend.Store.Msg;
import backend.Store.Prize;
import backend.Store.User;
import backend.Store.LotteryRecord;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class ActivityApi {

    static void register(Map<String, Api> r) {
        r.put("News/news", (s, q) -> news(s, q, false));
        r.put("News/newsOne", (s, q) -> news(s, q, true));
        r.put("News/newsContent", ActivityApi::newsContent);
        r.put("Tool/time", (s, q) -> obj("errcode", 0, "time", LocalDate.now().toString()));
        r.put("Sign/sign", ActivityApi::sign);
        r.put("Lottery/open", (s, q) -> obj("errcode", 0, "open", s.cfg.lottery_open));
        r.put("Lottery/lottery", ActivityApi::lottery);
        r.put("Lottery/detail", ActivityApi::lotteryHistory);
        r.put("Bg/bg", (s, q) -> obj("errcode", 0, "img", s.pic(s.cfg.lottery_bg)));
    }

    // ------------------------------------------------------------------ messages

    private static boolean visible(Msg m, User u) {
        return m.to.isEmpty() || m.to.equals(u.phone);
    }

    /**
     * The user's messages (personal and for all), newest first. newsOne answers only the unread
     * ones: errcode 0 with them, or 100 with an empty data (MessageService polls it every 5 s).
     * The id goes out as a string under both id and ID (api.md 8.9).
     */
    static Map<String, Object> news(Store s, Req q, boolean unreadOnly) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        if (u == null) return obj("errcode", 100, "data", data);
        List<Msg> list = new ArrayList<>(s.msgs);
        list.sort(Comparator.comparing((Msg m) -> m.at).thenComparingInt(m -> m.id).reversed());
        for (Msg m : list) {
            boolean read = m.readers.contains(u.id);
            if (!visible(m, u) || (unreadOnly && read)) continue;
            data.add(obj("id", String.valueOf(m.id), "ID", String.valueOf(m.id), "title", m.title, "time", Store.fmt(m.at)));
        }
        return obj("errcode", unreadOnly && data.isEmpty() ? 100 : 0, "data", data);
    }

    /** The message's paragraphs, one per chat bubble; reading marks it read for the user. */
    static Map<String, Object> newsContent(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        Msg msg = null;
        for (Msg m : s.msgs) if (String.valueOf(m.id).equals(q.s("id")) && u != null && visible(m, u)) msg = m;
        if (msg == null) return obj("errcode", 100, "data", data);
        msg.readers.add(u.id);
        for (String p : msg.content) data.add(obj("content", p));
        return obj("errcode", 0, "data", data);
    }

    // ------------------------------------------------------------------ sign-in

    /**
     * sign_in 0 asks for the state (type 1 = not yet signed today, 2 = signed); sign_in 2 signs once a
     * day: 400 with add_integral = sign_points the first time, then 0 with type 2. days = the
     * signed days of this month.
     */
    static Map<String, Object> sign(Store s, Req q) {
        User u = s.user(q);
        LocalDate today = LocalDate.now();
        if (u == null) return obj("errcode", 100, "data", obj("years_month", today.toString().substring(0, 7), "days", new ArrayList<>()));
        int errcode = 0, added = 0;
        if (q.i("sign_in", 0) == 2 && !u.signs.contains(today)) {
            u.signs.add(today);
            u.points += s.cfg.sign_points;
            added = s.cfg.sign_points;
            errcode = 400;
        }
        List<String> days = new ArrayList<>();
        for (LocalDate d : u.signs) {
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) days.add(String.valueOf(d.getDayOfMonth()));
        }
        return obj("errcode", errcode, "type", u.signs.contains(today) ? 2 : 1, "add_integral", added, "integral", u.points,
                "data", obj("years_month", today.toString().substring(0, 7), "days", days), "rules", s.cfg.sign_rules);
    }

    // ------------------------------------------------------------------ lottery

    private static Map<String, Object> prizeJson(Store s, Prize p, String id) {
        return obj("ID", id, "id", id, "name", p.name, "img", p.win() ? s.pic("prize" + p.id) : "");
    }

    private static Card draw(Store s) {
        int total = 0;
        for (Prize p : s.prizes) total += p.weight;
        int n = s.rnd.nextInt(Math.max(1, total));
        Prize chosen = s.prizes.get(s.prizes.size() - 1);
        for (Prize p : s.prizes) {
            if (n < p.weight) {
                chosen = p;
                break;
            }
            n -= p.weight;
        }
        Card c = new Card();
        c.id = String.valueOf(s.nextId());
        c.prize = chosen;
        return c;
    }

    /**
     * One pending scratch card per user. goods_id = the pending card's ID uses it up (one draw less,
     * recorded for Lottery&a=detail; a win grants its coupon or points) and deals the next card;
     * goods_id "" (or any other) shows the pending card. errcode 0 = the card shown wins, 100 = not.
     */
    static Map<String, Object> lottery(Store s, Req q) {
        User u = s.user(q);
        List<Object> goods = new ArrayList<>();
        for (Prize p : s.prizes) goods.add(prizeJson(s, p, String.valueOf(p.id)));
        if (u == null) {
            return obj("errcode", 200, "bout", 0, "open", s.cfg.lottery_open, "data", obj("ID", "", "id", "", "name", "", "img", ""), "goods", goods);
        }
        if (u.card == null) u.card = draw(s);
        if (q.s("goods_id").equals(u.card.id) && u.draws > 0 && s.cfg.lottery_open == 0) {
            u.draws--;
            Prize p = u.card.prize;
            if (p.coupon > 0) s.giveCoupon(u, s.couponTs.get(p.coupon), 30);
            u.points += p.points;
            LotteryRecord w = new LotteryRecord();
            w.userId = u.id;
            w.record = p.win() ? "抽中" + p.name : p.name;
            w.time = Store.now();
            s.lotteryRecords.add(w);
            u.card = draw(s);
        }
        return obj("errcode", u.card.prize.win() ? 0 : 100, "bout", u.draws, "open", s.cfg.lottery_open,
                "data", prizeJson(s, u.card.prize, u.card.id), "goods", goods);
    }

    static Map<String, Object> lotteryHistory(Store s, Req q) {
        User u = s.user(q);
        List<Object> data = new ArrayList<>();
        if (u == null) return obj("errcode", 100, "data", data);
        for (LotteryRecord w : s.lotteryRecords) if (w.userId == u.id) data.add(0, obj("record", w.record, "time", w.time));
        return obj("errcode", 0, "data", data);
    }
}
