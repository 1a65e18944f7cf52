/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: categories, goods lists, keyword search, barcode look-ups, the cart and the
 * "always buy" lists (Goods, GoodsFind, GoodsSearch, Cart, History).
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Cat;
import backend.Store.CartLine;
import backend.Store.Goods;
import backend.Store.Order;
import backend.Store.OrderLine;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class ShopApi {

    static void register(Map<String, Api> r) {
        r.put("Goods/firstCate", ShopApi::firstCate);
        r.put("Goods/secondCate", ShopApi::secondCate);
        r.put("Goods/goodsInfo", ShopApi::goodsInfo);
        r.put("Goods/oneGoodsInfo", ShopApi::oneGoodsInfo);
        r.put("GoodsFind/goodsFind", ShopApi::goodsFind);
        r.put("GoodsSearch/goodsSearch", ShopApi::goodsSearch);
        r.put("Cart/viewCart", ShopApi::viewCart);
        r.put("Cart/addCartAndroid", ShopApi::addCart);
        r.put("Cart/delCartAndroid", ShopApi::delCart);
        r.put("History/search", ShopApi::boughtCategories);
        r.put("History/cate", ShopApi::boughtGoods);
    }

    private static List<Object> json(Store s, List<Goods> list) {
        List<Object> out = new ArrayList<>();
        for (Goods g : list) out.add(s.goodsJson(g, g.norms.get(0)));
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    static Map<String, Object> firstCate(Store s, Req q) {
        List<Object> data = new ArrayList<>();
        for (Cat c : s.cats) data.add(obj("first_cat_id", c.id, "first_cat_name", c.name));
        return obj("errcode", 0, "data", data);
    }

    static Map<String, Object> secondCate(Store s, Req q) {
        Cat first = s.catById.get(q.i("first_cat_id", -1));
        List<Object> data = new ArrayList<>();
        if (first == null || first.parent != null) return obj("errcode", 100, "data", data);
        for (Cat second : first.children) {
            List<Object> thirds = new ArrayList<>();
            for (Cat t : second.children) {
                thirds.add(obj("third_cat_id", t.id, "parent_second_id", second.id, "third_cat_name", t.name,
                        "third_cat_img", s.pic("cat" + t.id)));
            }
            data.add(obj("second_cat_id", second.id, "second_cat_name", second.name, "second_cat_info", thirds));
        }
        return obj("errcode", 0, "data", data);
    }

    /**
     * orderby 1 = default, 2 = newest, 3 = sales; the price tab sends 5 first, then 4: 5 is taken
     * as ascending and 4 as descending (api.md 8.7), by the shop price the list shows.
     * page = the number of pages (8.6).
     */
    static Map<String, Object> goodsInfo(Store s, Req q) {
        int third = q.i("third_cat_id", -1), orderby = q.i("orderby", 1);
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.goods) if (g.cat == third) list.add(g);
        Comparator<Goods> price = Comparator.comparingDouble(g -> g.norms.get(0).price);
        switch (orderby) {
            case 2: list.sort(Comparator.comparingInt((Goods g) -> g.id).reversed()); break;
            case 3: list.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed()); break;
            case 4: list.sort(price.reversed()); break;
            case 5: list.sort(price); break;
            default: break;
        }
        int size = s.cfg.page_size;
        List<Goods> items = page(list, Math.max(1, q.i("pageid", 1)), size);
        return obj("errcode", items.isEmpty() ? 100 : 0, "page", pages(list.size(), size),
                "tot_num", s.cartCount(s.userByPhone(q.s("user_name"))), "data", json(s, items));
    }

    /** By barcode (goods_sn); 100 for an unknown code. cart_goods_num is left out (api.md 8.4). */
    static Map<String, Object> oneGoodsInfo(Store s, Req q) {
        Goods g = s.goodsBySn(q.s("goods_sn"));
        if (g == null) return obj("errcode", 100, "data", new ArrayList<>());
        return obj("errcode", 0, "data", json(s, List.of(g)));
    }

    /** Keyword search over name, keywords, brief and barcode; every word must match. */
    static Map<String, Object> goodsFind(Store s, Req q) {
        String keyword = q.s("goods_keyword").toLowerCase();
        List<Goods> list = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Goods g : s.goods) {
                String text = (g.name + " " + g.keywords + " " + g.brief + " " + g.sn).toLowerCase();
                boolean all = true;
                for (String w : keyword.split("\\s+")) all &= text.contains(w);
                if (all) list.add(g);
            }
        }
        int size = s.cfg.page_size, total = s.cartCount(s.userByPhone(q.s("user_name")));
        List<Goods> items = page(list, Math.max(1, q.i("page_id", 1)), size);
        return obj("errcode", items.isEmpty() ? 100 : 0, "page", pages(list.size(), size), "tot_num", total,
                "data", json(s, items));
    }

    /**
     * The barcode scan (MipcaActivityCapture sends the code as goods_sn) and the scan history.
     * With a code: 0 + the goods + history, 100 for an unknown code. Without: 0 + history, 200 if none.
     */
    static Map<String, Object> goodsSearch(Store s, Req q) {
        User u = s.user(q);
        String sn = q.s("goods_sn");
        Map<String, Object> data = null;
        int errcode = 0;
        if (!sn.isEmpty()) {
            Goods g = s.goodsBySn(sn);
            if (g == null) {
                errcode = 100;
            } else {
                data = obj("goods_id", g.id, "goods_name", g.name, "goods_shop_price", g.norms.get(0).price,
                        "goods_picture1", s.pic(g.pictures.get(0)), "goods_sn", g.sn);
                if (u != null) {
                    u.scans.remove(Integer.valueOf(g.id));
                    u.scans.addFirst(g.id);
                    while (u.scans.size() > 20) u.scans.removeLast();
                }
            }
        } else if (u == null) {
            errcode = 100;
        }
        List<Object> history = new ArrayList<>();
        if (u != null) {
            for (int id : u.scans) {
                Goods g = s.goods(id);
                if (g != null) history.add(obj("goods_id", g.id, "goods_name", g.name,
                        "goods_shop_price", Store.money(g.norms.get(0).price), "goods_picture1", s.pic(g.pictures.get(0)), "goods_sn", g.sn));
            }
        }
        if (sn.isEmpty() && errcode == 0 && history.isEmpty()) errcode = 200;
        Map<String, Object> out = obj("errcode", errcode);
        if (data != null) out.put("data", data);
        out.put("history", history);
        return out;
    }

    // ------------------------------------------------------------------ cart

    static Map<String, Object> viewCart(Store s, Req q) {
        List<Object> data = new ArrayList<>();
        for (CartLine c : s.cartOf(s.userByPhone(q.s("user_name")))) data.add(s.cartJson(c));
        return obj("errcode", data.isEmpty() ? 100 : 0, "data", data);
    }

    /**
     * Without cart_id: adds each goods_id[i] x cart_goods_num[i] at goods_norm_id[i] to the line of
     * that goods and norm (api.md 8.4). With cart_id: sets those lines' quantity and norm (0 removes).
     * tot_num is always sent, as a number (Alwaysbuyfragment reads it before the errcode).
     */
    static Map<String, Object> addCart(Store s, Req q) {
        User u = s.user(q);
        List<Integer> ids = q.ints("goods_id"), nums = q.ints("cart_goods_num"), norms = q.ints("goods_norm_id"),
                cartIds = q.ints("cart_id");
        if (u == null || ids == null || nums == null || norms == null || cartIds == null || ids.isEmpty()
                || nums.size() != ids.size() || (!norms.isEmpty() && norms.size() != ids.size())) {
            return obj("errcode", 100, "tot_num", s.cartCount(u));
        }
        for (int id : ids) if (s.goods(id) == null) return obj("errcode", 300, "tot_num", s.cartCount(u));
        if (!cartIds.isEmpty()) {
            for (int i = 0; i < cartIds.size() && i < ids.size(); i++) {
                CartLine line = null;
                for (CartLine c : s.cartOf(u)) if (c.id == cartIds.get(i)) line = c;
                if (line == null) return obj("errcode", 100, "tot_num", s.cartCount(u));
                Goods g = s.goods(ids.get(i));
                line.goodsId = g.id;
                line.normId = g.norm(norms.isEmpty() ? line.normId : norms.get(i)).norm_id;
                line.num = nums.get(i);
                if (line.num <= 0) s.cart.remove(line);
            }
        } else {
            for (int i = 0; i < ids.size(); i++) {
                if (nums.get(i) <= 0) continue;
                Goods g = s.goods(ids.get(i));
                int norm = g.norm(norms.isEmpty() ? 1 : norms.get(i)).norm_id;
                CartLine line = null;
                for (CartLine c : s.cartOf(u)) if (c.goodsId == g.id && c.normId == norm) line = c;
                if (line == null) {
                    line = new CartLine();
                    line.id = s.nextId();
                    line.userId = u.id;
                    line.goodsId = g.id;
                    line.normId = norm;
                    s.cart.add(line);
                }
                line.num += nums.get(i);
            }
        }
        return obj("errcode", 0, "tot_num", s.cartCount(u));
    }

    static Map<String, Object> delCart(Store s, Req q) {
        User u = s.user(q);
        List<Integer> ids = q.ints("cart_id");
        if (u == null || ids == null || ids.isEmpty()) return obj("errcode", 100);
        s.cart.removeIf(c -> c.userId == u.id && ids.contains(c.id));
        return obj("errcode", 0, "tot_num", s.cartCount(u));
    }

    // ------------------------------------------------------------------ always buy (常购)

    /** Pieces of each goods the user bought (cancelled orders left out). */
    private static Map<Integer, Integer> bought(Store s, User u) {
        Map<Integer, Integer> n = new HashMap<>();
        if (u == null) return n;
        for (Order o : s.ordersOf(u)) {
            if (o.status == 2 || o.status == 5) continue;
            for (OrderLine l : o.quote.lines) n.merge(l.goods.id, l.num, Integer::sum);
        }
        return n;
    }

    /** First-level categories of the goods the user bought; every category when nothing yet. */
    static Map<String, Object> boughtCategories(Store s, Req q) {
        Map<Integer, Integer> bought = bought(s, s.user(q));
        List<Object> cate = new ArrayList<>();
        for (Cat c : s.cats) {
            boolean has = false;
            for (Goods g : s.goods) has |= bought.containsKey(g.id) && s.first(g) == c;
            if (has) cate.add(obj("first_cat_id", String.valueOf(c.id), "first_cat_name", c.name));
        }
        if (cate.isEmpty()) for (Cat c : s.cats) cate.add(obj("first_cat_id", String.valueOf(c.id), "first_cat_name", c.name));
        return obj("errcode", 0, "cate", cate);
    }

    /** Goods of that first category the user bought, most pieces first; the category's goods when none. */
    static Map<String, Object> boughtGoods(Store s, Req q) {
        User u = s.user(q);
        Map<Integer, Integer> bought = bought(s, u);
        int cat = q.i("cate_id", -1);
        List<Goods> mine = new ArrayList<>(), all = new ArrayList<>();
        for (Goods g : s.goods) {
            if (s.first(g).id != cat) continue;
            all.add(g);
            if (bought.containsKey(g.id)) mine.add(g);
        }
        mine.sort(Comparator.comparingInt((Goods g) -> bought.get(g.id)).reversed());
        return obj("errcode", 0, "tot_num", s.cartCount(u), "shop", json(s, mine.isEmpty() ? all : mine));
    }
}
