/*
 * Robolectric tests of the catalogue against the shared backend. They cover the category tab,
 * goods lists reached from a category or a search, search history, the spec popup, the detail
 * screen, frequent buys and the cart lines that each of these adds. Screens are reached through
 * helpers that click as a user would, from home to categories to cannedBeer. Each helper waits
 * with idleUntil for expected rows, since pages arrive asynchronously. Rows are read from adapter
 * children and labels are found by shown text, so the checks rely on the tall h1200dp layout
 * keeping every row of a page laid out. Several tests log in or register first, which decides
 * whether an add reaches the cart or the login screen.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.Jsonforcart.data;
import com.valneria.jsonObject.Picture;
import com.valneria.library.PullToRefreshHeaderGridView;
import com.valneria.utills.ConstantUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The catalogue from the app's start (issue 6). The tall screen lays out every row of a page. */
@Config(qualifiers = "h1200dp")
public class CatalogueTest extends AppTestBase {

    /**
     * Depth-first search for the first shown TextView whose text matches exactly. Returns null
     * when none matches. isShown skips hidden tabs and off-screen content.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        // A non-ViewGroup root fails the instanceof test, so its loop body never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the row's plus button times times. Zero leaves the row unchanged.
     */
    private static void add(View row, int times) {
        for (int i = 0; i < times; i++) row.findViewById(R.id.add_btn_id).performClick();
    }

    private static int badge(Activity screen) {
        // parseInt throws if the badge text is empty or not a number, so the badge must already
        // show a count.
        return Integer.parseInt(text(screen, R.id.badge_shop));
    }

    private static int specColor(AdapterView<?> specs, int i) {
        // The popup marks the selected spec by the background colour of its text view, so the cast
        // to ColorDrawable is expected to hold.
        return ((ColorDrawable) specs.getChildAt(i).findViewById(R.id.text).getBackground()).getColor();
    }

    /** The goods rows a list shows, the trailing blank item left out. */
    private static List<View> rows(Activity list) {
        // Only laid-out children are visited. Without the tall screen qualifier, rows below the
        // fold would be missed.
        AdapterView<?> grid = ((PullToRefreshHeaderGridView) list.findViewById(R.id.guide_view)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The trailing blank item has no name view, and this check drops it.
            if (grid.getChildAt(i).findViewById(R.id.name) != null) rows.add(grid.getChildAt(i));
        }
        return rows;
    }

    private static String names(Activity list) {
        StringBuilder s = new StringBuilder();
        // Joins names with single spaces. An empty list gives "".
        for (View row : rows(list)) s.append(s.length() > 0 ? " " : "").append(text(row, R.id.name));
        return s.toString();
    }

    /** A finger drawn up over the list and released past the footer label. */
    private static void pullUp(Activity list) {
        View view = list.findViewById(R.id.guide_view);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge. Twenty moves of 20 px, 10 ms apart, carry
        // the finger 400 px up, and the release at 220 ms lands there too.
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y - 20 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, y - 400, 0));
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // One pass of the main looper, so the home screen's startup posts are delivered.
        idleUntil(() -> true);
        return home;
    }

    /** The 分类 tab, its first two pages filled. */
    private static HomeActivity categories() throws Exception {
        HomeActivity home = home();
        click(home, R.id.linear_home_2);
        // Both labels must be found before returning, which shows that the first two category
        // pages have arrived.
        idleUntil(() -> find(home.findViewById(R.id.goods_pager), "罐装啤酒") != null
                && find(home.findViewById(R.id.goods_pager), "米面") != null);
        return home;
    }

    /** 分类 → 罐装啤酒: its goods list with the first page. */
    private static GoodsListActivity cannedBeer() throws Exception {
        HomeActivity home = categories();
        ((View) find(home.findViewById(R.id.goods_pager), "罐装啤酒").getParent()).performClick();
        GoodsListActivity list = next(home, GoodsListActivity.class);
        // The first page of this category holds two goods.
        idleUntil(() -> rows(list).size() == 2);
        return list;
    }

    /** Calls the home page's JavaScript bridge as its page does. */
    private static void js(HomeActivity home, String method, String arg) throws Exception {
        // The object registered under "wst" is looked up and a one-String method is invoked on it
        // by name, the way the page's script calls the bridge.
        Object wst = shadowOf((WebView) home.findViewById(R.id.indexhtml)).getJavascriptInterface("wst");
        wst.getClass().getMethod(method, String.class).invoke(wst, arg);
    }

    /** The cart screen's lines, each "name standard quantity\n". */
    private static String cartLines(Activity cart) throws Exception {
        AdapterView<?> lines = ((PullToRefreshHeaderGridView) cart.findViewById(R.id.listView_cart)).getRefreshableView();
        // Reading starts only once the adapter is set and every item is laid out, otherwise a
        // partial cart would be read.
        idleUntil(() -> lines.getAdapter() != null && lines.getChildCount() == lines.getAdapter().getCount());
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View row = lines.getChildAt(i);
            s.append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.goodinfostandard)).append(' ')
                    .append(text(row, R.id.num_text_id)).append('\n');
        }
        return s.toString();
    }

    /** J10, J9: first levels as tabs, each page's groups and third levels; search and goods list open. */
    @Test
    public void categoryTabsShowTheirGroupsAndOpenGoodsListOrSearch() throws Exception {
        HomeActivity home = categories();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tools);
        // Three first-level categories give three tabs.
        assertEquals(3, tabs.getChildCount());
        assertEquals("休闲食品", text(tabs.getChildAt(2), R.id.text));
        View pager = home.findViewById(R.id.goods_pager);
        assertTrue(find(pager, "啤酒") != null && find(pager, "果汁") != null);

        // Selecting the third tab scrolls the pager to page 2 and loads that page's groups.
        tabs.getChildAt(2).performClick();
        idleUntil(() -> find(pager, "方便面") != null);
        assertEquals(2, ((ViewPager) pager).getCurrentItem());
        // The tag indicator is shown only under the selected tab.
        assertTrue(tabs.getChildAt(2).findViewById(R.id.tag).isShown());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.tag).isShown());

        click(home, R.id.search_in_list);
        next(home, SearchActivity.class);
        ((View) find(pager, "方便面").getParent()).performClick();
        // Clicking a third-level category passes its id as third_cat_id. The -1 default makes a
        // missing extra fail the assertion.
        assertEquals(321, shadowOf(home).getNextStartedActivity().getIntExtra("third_cat_id", -1));
    }

    /** J13: a pull up loads the next page, none past the last; the tabs sort, price alternating 5/4. */
    @Test
    public void goodsListPagesToTheLastPageAndSorts() throws Exception {
        GoodsListActivity list = cannedBeer();
        assertEquals("清爽啤酒 纯生啤酒", names(list));
        assertEquals("￥:48.00", text(rows(list).get(0), R.id.price));
        assertEquals("下单减:5.0元", text(rows(list).get(0), R.id.cuxiao));
        // The second page brings one more row, which makes three. Its loading dialog then becomes
        // the latest dialog.
        pullUp(list);
        idleUntil(() -> rows(list).size() == 3);
        assertEquals("清爽啤酒 纯生啤酒 黑啤酒", names(list));
        Dialog loading = ShadowDialog.getLatestDialog();
        pullUp(list);
        pullUp(list);
        idleUntil(() -> true);
        // Further pull-ups past the last page open no new loading dialog, so the latest dialog
        // stays the same object.
        assertSame("no request past the last page", loading, ShadowDialog.getLatestDialog());

        click(list, R.id.radio_price);
        // Sorting reloads from the first page, so the list drops back to two rows.
        idleUntil(() -> names(list).equals("纯生啤酒 清爽啤酒"));
        pullUp(list);
        idleUntil(() -> rows(list).size() == 3);
        add(rows(list).get(2), 1);
        click(list, R.id.radio_price);
        // A second press on price reverses the order. The picked count reads 0, so re-sorting
        // clears picks.
        idleUntil(() -> names(list).equals("黑啤酒 清爽啤酒"));
        assertEquals("0", text(list, R.id.tv_alwaybuy_buynumber));
        click(list, R.id.new_goods);
        idleUntil(() -> names(list).equals("黑啤酒 纯生啤酒"));
        click(list, R.id.sales_volume);
        idleUntil(() -> names(list).equals("清爽啤酒 纯生啤酒"));
    }

    /** J9, J11, J13 search mode: empty and unknown refused; matches listed unsorted, paged. */
    @Test
    public void searchRefusesEmptyOrUnknownAndListsMatchesPaged() throws Exception {
        GoodsListActivity category = cannedBeer();
        click(category, R.id.search);
        SearchActivity search = next(category, SearchActivity.class);
        // A whitespace-only keyword is refused at once, with no request, so the toast is read
        // without idling.
        type(search, R.id.search, "  ");
        click(search, R.id.search_cancel);
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.search, "榴莲");
        click(search, R.id.search_cancel);
        // An unknown keyword needs a server round trip before its toast appears.
        idleUntil(() -> "没有您搜索的商品".equals(toast()));

        type(search, R.id.search, "啤酒");
        click(search, R.id.search_cancel);
        // A successful search finishes the search screen and starts the goods list in search mode.
        idleUntil(search::isFinishing);
        GoodsListActivity list = next(search, GoodsListActivity.class);
        // The sort tab group is hidden in search mode.
        assertEquals(View.GONE, list.findViewById(R.id.group).getVisibility());
        assertEquals("清爽啤酒 纯生啤酒", names(list));
        pullUp(list);
        // The second search page adds two more matches, in server order with no sorting.
        idleUntil(() -> names(list).equals("清爽啤酒 纯生啤酒 经典瓶装啤酒 黑啤酒"));
        Dialog loading = ShadowDialog.getLatestDialog();
        pullUp(list);
        idleUntil(() -> true);
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    /** J12: five keywords at most, newest first; a row fills the field; the footer clears. */
    @Test
    public void searchHistoryKeepsFiveNewestAndClears() throws Exception {
        HomeActivity home = categories();
        click(home, R.id.search_in_list);
        SearchActivity search = next(home, SearchActivity.class);
        for (int i = 1; i <= 6; i++) {
            type(search, R.id.search, "k" + i);
            click(search, R.id.search_cancel);
        }
        // Six searches show at least six toasts. At least seven means the history limit toast was
        // also shown.
        idleUntil(() -> ShadowToast.shownToastCount() >= 7);
        assertTrue(ShadowToast.showedToast("最多保存5条历史"));

        // A new screen reads the saved history, so it shows what the first screen stored.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.search_list);
        idleUntil(() -> true);
        assertEquals(7, history.getChildCount());
        // Child 0 and child 6 surround the five keywords. They run from k6 at index 1 down to k2
        // at index 5, so k1, the oldest, was dropped.
        for (int i = 1; i <= 5; i++) assertEquals("k" + (7 - i), text(history.getChildAt(i), R.id.tv_search_2));
        shadowOf(history).performItemClick(3);
        assertEquals("k4", text(search, R.id.search));
        // Child 6 is the clearing footer.
        shadowOf(history).performItemClick(6);
        assertEquals("清空搜索历史成功", toast());
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no history left, the list view is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_list).getVisibility());
    }

    /** J14, J20 on a goods list: log in first, pick something; quantities summed, added at once. */
    @Test
    public void listAddsAllPickedQuantitiesToTheCartAtOnce() throws Exception {
        GoodsListActivity list = cannedBeer();
        click(list, R.id.tv_alwaybuy_joinshopping);
        // When logged out, joining opens the login screen with flag 1.
        assertEquals(1, next(list, LogInActivity.class).getIntent().getIntExtra("flag", 0));

        logIn();
        GoodsListActivity mine = cannedBeer();
        int before = badge(mine);
        click(mine, R.id.tv_alwaybuy_joinshopping);
        assertEquals("请选择最少一种商品", toast());
        rows(mine).get(0).findViewById(R.id.sub_btn_id).performClick();
        // Minus at zero keeps zero, so counts never go negative.
        assertEquals("minus at the minimum stays there", "0", text(rows(mine).get(0), R.id.num_text_id));
        add(rows(mine).get(0), 2);
        add(rows(mine).get(1), 1);
        View totals = mine.findViewById(R.id.relative);
        assertEquals("3", text(totals, R.id.tv_alwaybuy_buynumber));
        // Two of the first row at 48.00 plus one of the second at 46.00: 96 + 46 = 142.00.
        assertEquals("142.00", text(totals, R.id.price));
        click(mine, R.id.tv_alwaybuy_joinshopping);
        idleUntil(() -> "加入购物车成功".equals(toast()));
        // The badge grows by the total quantity, 2 + 1 = 3, not by the number of rows.
        assertEquals(before + 3, badge(mine));
        // After a successful add, the picks and the total are reset.
        assertEquals("0.00", text(totals, R.id.price));
        assertEquals("0", text(rows(mine).get(0), R.id.num_text_id));

        click(mine, R.id.img_alwaybuy_che);
        String cart = cartLines(next(mine, ShoppingCartActivity.class));
        assertTrue(cart, cart.contains("清爽啤酒 330ml×24罐 ") && cart.contains("纯生啤酒 500ml×12罐 "));
        // A newly built list shows the same badge, so the count does not live only in the screen
        // that added.
        assertEquals(before + 3, badge(cannedBeer()));
    }

    /** J15: the popup preselects the goods' norm and hands the chosen spec and quantity back. */
    @Test
    public void popupPreselectsTheNormAndReturnsTheChoice() throws Exception {
        GoodsListActivity list = cannedBeer();
        // In the first pass the popup preselects spec 0 and the test picks spec 1. In the second
        // pass the row already carries spec 1, so the popup preselects it.
        for (int preselected = 0; preselected < 2; preselected++) {
            rows(list).get(0).findViewById(R.id.goods_info_in_list).performClick();
            Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
            GoodPopupActivity popup = next(list, GoodPopupActivity.class);
            AdapterView<?> specs = (AdapterView<?>) popup.findViewById(R.id.standardLinear);
            idleUntil(() -> specs.getChildCount() == 2);
            // The preselected spec has the highlight background and the other spec has the plain
            // one.
            assertEquals(0xFFFD790D, specColor(specs, preselected));
            assertEquals(0xFF999999, specColor(specs, 1 - preselected));
            // The price follows the selected spec: 43.0 for the first and 11.5 for the second.
            assertEquals(preselected == 0 ? "43.0" : "11.5", text(popup, R.id.good_price));
            if (preselected == 0) {
                specs.performItemClick(specs.getChildAt(1), 1, 1);
                assertEquals("11.5", text(popup, R.id.good_price));
                // add looks for the plus button inside the quantity container, so it works on the
                // popup too.
                add(popup.findViewById(R.id.good_num), 2);
            }
            // 1 + 2 makes 3 in the first pass. The second pass reopens with the row's quantity of
            // 3.
            assertEquals("3", text(popup, R.id.num_text_id));
            click(popup, R.id.sure);
            assertEquals(0, shadowOf(popup).getResultCode());
            // The popup's result is handed to the list by hand, using the intent that started it.
            shadowOf(list).receiveResult(asked, 0, shadowOf(popup).getResultIntent());
            idleUntil(() -> true);
            assertEquals("330ml×6罐", text(rows(list).get(0), R.id.goodstandard));
            assertEquals("37.50", text(list.findViewById(R.id.relative), R.id.price));
            if (preselected == 1) {
                popup = Robolectric.buildActivity(GoodPopupActivity.class, asked).setup().get();
                click(popup, R.id.cancel_inpaopao);
                // Cancel returns result code 300, while sure returns 0.
                assertEquals(300, shadowOf(popup).getResultCode());
            }
        }
    }

    /** J16: a home page goods opens the popup in cart mode, which adds the chosen spec itself. */
    @Test
    public void homePopupAddsTheChosenSpecToTheCart() throws Exception {
        logIn();
        HomeActivity home = home();
        // The barcode argument identifies the goods to open.
        js(home, "accessGoodsDetial", "6901234567038");
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        GoodPopupActivity popup = next(home, GoodPopupActivity.class);
        // In cart mode the button reads as an add-to-cart button and the quantity starts at 1.
        assertEquals("加入购物车", text(popup, R.id.sure));
        assertEquals("1", text(popup, R.id.num_text_id));
        AdapterView<?> specs = (AdapterView<?>) popup.findViewById(R.id.standardLinear);
        idleUntil(() -> specs.getChildCount() == 2);
        specs.performItemClick(specs.getChildAt(1), 1, 1);
        // A quantity of 0 is refused locally with a toast, before any request.
        type(popup, R.id.num_text_id, "0");
        click(popup, R.id.sure);
        assertEquals("商品数量不能为0", toast());
        type(popup, R.id.num_text_id, "4");
        click(popup, R.id.sure);
        // The popup finishes only after the add succeeds.
        idleUntil(popup::isFinishing);
        assertEquals("加入购物车成功", toast());
        String cart = cartLines(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get());
        assertTrue(cart, cart.contains("经典瓶装啤酒 600ml×6瓶 4\n"));
    }

    /** J17, J18, J20: the detail page shows the goods and its pictures, adds its quantity to the cart. */
    @Test
    public void detailShowsTheGoodsAndAddsItToTheCart() throws Exception {
        GoodsListActivity list = cannedBeer();
        // The two picks made on the list carry over to the detail screen as its quantity.
        add(rows(list).get(1), 2);
        rows(list).get(1).findViewById(R.id.icon_of_goods).performClick();
        ActivityController<GoodsDataileActivity> controller =
                Robolectric.buildActivity(GoodsDataileActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        GoodsDataileActivity detail = controller.get();
        idleUntil(() -> detail.findViewById(R.id.vp) != null);
        assertEquals("纯生啤酒 ￥:46.0 500ml×12罐 6901234567021 2", text(detail, R.id.name) + " " + text(detail, R.id.price)
                + " " + text(detail, R.id.standad) + " " + text(detail, R.id.tv_tiaoxingma) + " " + text(detail, R.id.num_text_id));
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.vp);
        assertEquals(2, pictures.getAdapter().getCount());
        // The picture pager advances to its second page by itself as the clock moves.
        idleUntil(() -> pictures.getCurrentItem() == 1);

        click(detail, R.id.add_to_shoppingcart);
        // When logged out, adding opens the login screen. After logIn, the same detail screen is
        // used again.
        next(detail, LogInActivity.class);
        logIn();
        // Zero is refused locally, as in the popup.
        type(detail, R.id.num_text_id, "0");
        click(detail, R.id.add_to_shoppingcart);
        assertEquals("商品的数量不能为0", toast());
        type(detail, R.id.num_text_id, "5");
        click(detail, R.id.add_to_shoppingcart);
        idleUntil(() -> "已经加入购物车".equals(toast()));
        click(detail, R.id.see_shoppingcart);
        String cart = cartLines(next(detail, ShoppingCartActivity.class));
        // The regex accepts a quantity of 5 or 6 on the 纯生啤酒 line.
        assertTrue(cart, cart.matches("(?s).*纯生啤酒 500ml×12罐 [56]\n.*"));
        controller.destroy();
    }

    /** J19, J14, J20 in frequent buys: bought categories, their goods most bought first, picks added at once. */
    @Test
    public void frequentBuysListBoughtGoodsByCategoryAndAddPicks() throws Exception {
        logIn();
        HomeActivity home = home();
        // Calls navList with "1" on the home page's bridge, which opens the frequent-buys screen.
        js(home, "navList", "1");
        AlwaysBuyActivity always = next(home, AlwaysBuyActivity.class);
        ListView goods = (ListView) always.findViewById(R.id.always_buy_fragment_list);
        ListView cats = (ListView) always.findViewById(R.id.always_buy_fragment_classify);
        // The first category is selected on open, and its three goods are listed.
        idleUntil(() -> goods.getChildCount() == 3);
        assertEquals("酒水饮料", text(cats.getChildAt(0), R.id.text));
        // The selected category's text takes the highlight colour.
        assertEquals(0xFFFF0000, ((TextView) cats.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals("可乐", text(goods.getChildAt(0), R.id.name));
        assertEquals("立减4.0元", text(goods.getChildAt(0), R.id.cuxiao));

        shadowOf(cats).performItemClick(1);
        // Tapping the second category replaces the goods and moves the highlight.
        idleUntil(() -> goods.getChildCount() == 3 && "特级生抽".equals(text(goods.getChildAt(0), R.id.name)));
        assertEquals(0xFFFF0000, ((TextView) cats.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
        int before = badge(always);
        click(always, R.id.tv_alwaybuy_joinshopping);
        assertEquals("请选择最少一种商品", toast());
        add(goods.getChildAt(0), 1);
        add(goods.getChildAt(2), 2);
        View totals = (View) always.findViewById(R.id.tv_alwaybuy_buynumber).getParent();
        // The quantity total, 1 + 2 = 3, is shown with the summed price.
        assertEquals("3 150.00", text(totals, R.id.tv_alwaybuy_buynumber) + " " + text(totals, R.id.price));
        click(always, R.id.tv_alwaybuy_joinshopping);
        idleUntil(() -> "加入购物车成功".equals(toast()));
        assertEquals(before + 3, badge(always));
        click(always, R.id.img_alwaybuy_che);
        assertTrue(cartLines(next(always, ShoppingCartActivity.class)).contains("东北大米 5kg "));
    }

    /** J10: a group page whose request fails closes its loading dialog. */
    @Test
    public void aGroupPageThatFailsToLoadClosesItsDialog() throws Exception {
        // The second-level category request is pointed at an action that fails, so the 分类 tab gets
        // a failure reply.
        ConstantUtill.SECONDCLASSIFYURL = ConstantUtill.interfaceheadtest + "Goods&a=none";
        HomeActivity home = home();
        click(home, R.id.linear_home_2);
        idleUntil(() -> "连接服务器失败，请稍后再试！".equals(toast()));
        // Settling lets the dismiss that follows the failure toast run.
        settle();
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        // At least one dialog was shown, and none is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    /** J17, J20: after a failed add the next add sends the goods once; from cart data, no spec row, default norm. */
    @Test
    public void detailAddsOnceAfterAFailedAddAndFromCartData() throws Exception {
        // A newly registered user starts with an empty cart, so the cart lines checked below are
        // exactly what this test adds.
        register("13900000024", "");
        GoodsListActivity list = cannedBeer();
        rows(list).get(0).findViewById(R.id.icon_of_goods).performClick();
        GoodsDataileActivity detail = next(list, GoodsDataileActivity.class);
        type(detail, R.id.num_text_id, "1");
        // The cart URL is saved so that only the first add fails. It is restored before the retry.
        String add = ConstantUtill.ADDCARTANDROID;
        ConstantUtill.ADDCARTANDROID = ConstantUtill.interfaceheadtest + "Cart&a=none";
        assertEquals("连接服务器失败，请稍后再试！", clickToast(detail, R.id.add_to_shoppingcart));
        ConstantUtill.ADDCARTANDROID = add;
        // The retry succeeds. The cart check at the end shows one 清爽啤酒 line with quantity 1, so
        // the failed add was not also sent.
        assertEquals("已经加入购物车", clickToast(detail, R.id.add_to_shoppingcart));

        // Builds goods data as the cart passes it under "Data", with an empty picture list.
        data biscuits = new data();
        biscuits.setGoods_id("10");
        biscuits.setGoods_name("苏打饼干");
        biscuits.setGoods_picture2(new ArrayList<Picture>());
        GoodsDataileActivity fromCart = Robolectric.buildActivity(GoodsDataileActivity.class,
                new Intent().putExtra("Data", biscuits)).setup().get();
        assertEquals("苏打饼干", text(fromCart, R.id.name));
        // Opened from cart data, the screen hides the spec-change row.
        assertFalse(fromCart.findViewById(R.id.relative_change_guige).isShown());
        type(fromCart, R.id.num_text_id, "7");
        assertEquals("已经加入购物车", clickToast(fromCart, R.id.add_to_shoppingcart));
        click(fromCart, R.id.see_shoppingcart);
        // The cart data carried no spec, so the biscuits are added with the 400g×12包 norm.
        assertEquals("清爽啤酒 330ml×24罐 1\n苏打饼干 400g×12包 7\n", cartLines(next(fromCart, ShoppingCartActivity.class)));
    }

    /** J79: the legacy list screen opens with an empty list and closes on back. */
    @Test
    public void legacyGoodsListOpensEmpty() {
        GoodsDetaileListActivity legacy = Robolectric.buildActivity(GoodsDetaileListActivity.class).setup().get();
        // The legacy screen never sets an adapter on its list.
        assertNull(((ListView) legacy.findViewById(R.id.listview_goods)).getAdapter());
        // The back button finishes the screen.
        click(legacy, R.id.iamge_back);
        assertTrue(legacy.isFinishing());
    }
}
