/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: the m=Home web pages the app's WebViews load, built from the seed's goods and
 * categories. Their links call the app's JavaScript bridge `wst`:
 *   home page  (m=Home&user_id=<id>)                         accessGoodsDetial, accessGoodsList, addGoodsCart, navList
 *   list page  (m=Home&user_id=<id>&c=Index&a=liebiao&type=&id=)  onegoodsinhtml, addGoodsCart
 *   voucher    (m=Home&c=Index&a=voucher)                    static text
 *   invite     (m=Home&c=Index&a=register&invite_code=)      the target of UserRelation&a=userUrl
 * List types: 1 = a first-level category (id = first_cat_id), 2 = the goods on promotion.
 */
package backend;

import backend.BackendServer.Req;
import backend.Store.Cat;
import backend.Store.Goods;
import backend.Store.User;

import java.util.ArrayList;
import java.util.List;

final class Pages {

    static String page(Store s, Req q) {
        String c = q.s("c").isEmpty() ? "Index" : q.s("c"), a = q.s("a").isEmpty() ? "index" : q.s("a");
        if (!c.equals("Index")) return null;
        switch (a) {
            case "index": return home(s, q);
            case "liebiao": return list(s, q);
            case "voucher": return voucher(s);
            case "register": return invite(q);
            default: return null;
        }
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String head(String title, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:0;background:#f5f5f5;color:#222}h3{margin:0;padding:10px;background:#fff;"
                + "border-bottom:1px solid #eee}h3 a{float:right;font-size:14px;color:#ff5a00}.nav{display:flex;background:#ff5a00}"
                + ".nav a{flex:1;text-align:center;color:#fff;padding:12px 0}.g{display:flex;align-items:center;background:#fff;"
                + "padding:8px;border-bottom:1px solid #eee}.g img{width:64px;height:64px;margin-right:8px}.g .t{flex:1}"
                + ".p{color:#ff5a00}button{background:#ff5a00;color:#fff;border:0;padding:6px 10px}input{width:48px}</style>"
                + "<script>" + script + "</script></head><body>";
    }

    /** The JS text of a wst.addGoodsCart call for the given goods and quantities (DataforJSlist). */
    private static String cartJs(String ids, String nums) {
        return "wst.addGoodsCart('{\"goods_id\":[" + ids + "],\"goods_num\":[" + nums + "]}')";
    }

    private static String item(Store s, Goods g, String open, boolean stepper) {
        String price = Store.money(g.paid(g.norms.get(0)));
        String detail = esc(open + "('" + g.sn + "')");
        StringBuilder b = new StringBuilder("<div class=\"g\"><img src=\"").append(esc(s.pic(g.pictures.get(0))))
                .append("\" onclick=\"").append(detail).append("\"><div class=\"t\" onclick=\"").append(detail).append("\">")
                .append(esc(g.name)).append("<br><small>").append(esc(g.norms.get(0).norm)).append("</small><br><span class=\"p\">￥")
                .append(price).append("</span>");
        if (g.activity == 1) b.append(" <small>下单减").append(Store.money(g.norms.get(0).price - g.paid(g.norms.get(0)))).append("元</small>");
        b.append("</div>");
        if (stepper) b.append("<input type=\"number\" min=\"0\" value=\"0\" data-id=\"").append(g.id).append("\">");
        else b.append("<button onclick=\"").append(esc(cartJs("\"" + g.id + "\"", "\"1\""))).append("\">加入购物车</button>");
        return b.append("</div>").toString();
    }

    private static String home(Store s, Req q) {
        User u = s.userById(q.s("user_id"));
        StringBuilder b = new StringBuilder(head("首页", "function javacalljs(){} function javacalljswithargs(a){}"));
        b.append("<div class=\"nav\"><a onclick=\"wst.navList('1')\">常购清单</a><a onclick=\"wst.navList('2')\">幸运抽奖</a>"
                + "<a onclick=\"wst.navList('3')\">每日签到</a></div>");
        if (u != null) b.append("<p style=\"padding:0 10px\">欢迎，").append(esc(u.shop.isEmpty() ? u.nickname : u.shop)).append("</p>");
        b.append("<h3>促销商品<a onclick=\"wst.accessGoodsList('2','0')\">更多</a></h3>");
        int n = 0;
        for (Goods g : s.goods) if (g.activity == 1 && n++ < 4) b.append(item(s, g, "wst.accessGoodsDetial", false));
        for (Cat c : s.cats) {
            b.append("<h3>").append(esc(c.name)).append("<a onclick=\"wst.accessGoodsList('1','").append(c.id).append("')\">更多</a></h3>");
            n = 0;
            for (Goods g : s.goods) if (s.first(g) == c && n++ < 3) b.append(item(s, g, "wst.accessGoodsDetial", false));
        }
        return b.append("</body></html>").toString();
    }

    /** The goods of (type, id) with a quantity each; the button adds every quantity above 0. */
    private static String list(Store s, Req q) {
        String type = q.s("type");
        int id = q.i("id", -1);
        List<Goods> list = new ArrayList<>();
        String title = "商品列表";
        for (Goods g : s.goods) {
            if (type.equals("1") && s.first(g).id == id) list.add(g);
            if (type.equals("2") && g.activity == 1) list.add(g);
        }
        if (type.equals("1") && s.catById.containsKey(id)) title = s.catById.get(id).name;
        if (type.equals("2")) title = "促销商品";
        String script = "function javacallsjs(){}"
                + "function addAll(){var ids=[],nums=[],f=document.querySelectorAll('input[data-id]');"
                + "for(var i=0;i<f.length;i++){var n=parseInt(f[i].value,10);if(n>0){ids.push(f[i].getAttribute('data-id'));nums.push(String(n));}}"
                + "if(ids.length){wst.addGoodsCart(JSON.stringify({goods_id:ids,goods_num:nums}));"
                + "for(var j=0;j<f.length;j++)f[j].value=0;}}";
        StringBuilder b = new StringBuilder(head(title, script)).append("<h3>").append(esc(title)).append("</h3>");
        for (Goods g : list) b.append(item(s, g, "wst.onegoodsinhtml", true));
        if (list.isEmpty()) b.append("<p style=\"padding:10px\">暂无商品</p>");
        else b.append("<div style=\"padding:10px\"><button onclick=\"addAll()\">加入购物车</button></div>");
        return b.append("</body></html>").toString();
    }

    private static String voucher(Store s) {
        StringBuilder b = new StringBuilder(head("如何获得优惠券", "function javacalljs(){} function javacalljswithargs(a){}"))
                .append("<h3>如何获得优惠券</h3><ol>");
        for (String tip : s.cfg.voucher_tips) b.append("<li>").append(esc(tip)).append("</li>");
        return b.append("</ol></body></html>").toString();
    }

    private static String invite(Req q) {
        return head("邀请注册", "") + "<h3>邀请注册</h3><p style=\"padding:10px\">注册时填写邀请码：<b>"
                + esc(q.s("invite_code")) + "</b></p></body></html>";
    }
}
