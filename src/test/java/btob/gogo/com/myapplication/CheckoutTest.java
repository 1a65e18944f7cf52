/*
 * Robolectric tests that drive the cart and checkout screens against seeded server data. Goods go
 * in through Addtocart, and the cart opens as a home tab or as its own screen. Because cart lines
 * load asynchronously, a helper polls with periodic reloads until they match. Screens that an
 * activity starts for a result are built by hand from the captured intent, and their result is
 * passed back with receiveResult. The logged-in user's cart outlives each test, so cartWith
 * empties it first, and each test must call logIn before it touches the cart.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valneria.custom.Addtocart;
import com.valneria.fragment.ShoppingCartFragement;
import com.valneria.jsonObject.Goods;
import com.valneria.library.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Predicate;

import wheel.activity.WheelBaseActivity;

/**
 * Cart and checkout (J20-J32). Goods go into the cart through Addtocart, the home page's
 * add-to-cart bridge. Seed prices (norm 1): goods 1 48 (43 on promotion), 2 46, 3 36 (33), 5 78;
 * goods 9 has 3 in stock.
 */
public class CheckoutTest extends AppTestBase {

    /**
     * The pull-to-refresh wrapper holds the real grid; adapter reads and row lookups go through
     * this inner view, not the wrapper.
     */
    private static AdapterView<?> grid(Activity home) {
        return ((PullToRefreshHeaderGridView) home.findViewById(R.id.listView_cart)).getRefreshableView();
    }

    /**
     * This cast holds only while the cart adapter's items are Goods; getItem indexes adapter
     * positions, not visible children.
     */
    private static Goods line(Activity home, int pos) {
        return (Goods) grid(home).getAdapter().getItem(pos);
    }

    /** The row at pos as the list shows it. */
    private static View row(AdapterView<?> list, int pos) throws Exception {
        // getChildAt indexes visible children, so pos matches the adapter position only while the
        // first line is on screen; the wait covers rows that are not laid out yet.
        idleUntil(() -> list.getChildCount() > pos);
        return list.getChildAt(pos);
    }

    /** Adds goods (id, count, id, count, ...) as the home page's add-to-cart bridge does. */
    private static void add(String... idNum) throws Exception {
        // Arguments are read in pairs. For example, add("1","2","2","1") gives ids [1,2] and nums
        // [2,1]. An odd count throws on idNum[i + 1].
        ArrayList<String> ids = new ArrayList<String>(), nums = new ArrayList<String>();
        for (int i = 0; i < idNum.length; i += 2) {
            ids.add(idNum[i]);
            nums.add(idNum[i + 1]);
        }
        // This clears any earlier toast, so a leftover success message from a previous add cannot
        // satisfy the wait below.
        ShadowToast.reset();
        new Addtocart(ids, nums, RuntimeEnvironment.getApplication());
        // The bridge reports success only through this toast, so the toast is the signal that the
        // server accepted the goods.
        idleUntil(() -> "已经加入购物车".equals(toast()));
    }

    /** Taps delete (or checkout) and waits until the request's progress dialog has come and gone. */
    private static void clickAndAwaitDialog(FragmentActivity home, int id) throws Exception {
        // The shown-dialog count is taken before the click, so the wait needs a new dialog that
        // appeared and has since closed, not an old one.
        int shown = ShadowDialog.getShownDialogs().size();
        click(home, id);
        idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A new cart, on the home screen's tab or as ShoppingCartActivity (screen), reloaded as after a
     * line update until its lines pass the check.
     */
    private static FragmentActivity cartUntil(boolean screen, Predicate<FragmentActivity> ok) throws Exception {
        // ShoppingCartActivity shows the cart directly; HomeActivity needs its fourth tab clicked
        // first.
        Class<? extends FragmentActivity> type = screen ? ShoppingCartActivity.class : HomeActivity.class;
        FragmentActivity home = Robolectric.buildActivity(type).setup().get();
        if (!screen) click(home, R.id.linear_home_3);
        // This is a one-element array because the lambda can only capture effectively final locals
        // and must move the deadline.
        final long[] next = {System.currentTimeMillis() + 300};
        idleUntil(() -> {
            if (ok.test(home)) return true;
            // Every 300 ms without a match, every ShoppingCartFragement is asked to reloadcar. The
            // deadline advances by 300 from its old value, not from now, so after a stall several
            // reloads can run back to back.
            if (System.currentTimeMillis() > next[0]) {
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ShoppingCartFragement) ((ShoppingCartFragement) f).reloadcar();
                }
                next[0] += 300;
            }
            return false;
        });
        return home;
    }

    /** Empties the logged-in user's cart (edit, select all, delete), adds the goods and opens the cart tab. */
    private static FragmentActivity cartWith(String... idNum) throws Exception {
        // One line is added first because an empty cart hides the edit button (see the empty-cart
        // test), and edit, select all and delete could not run.
        add("11", "1");
        FragmentActivity old = cartUntil(false, h -> grid(h).getAdapter().getCount() > 0);
        click(old, R.id.edit);
        click(old, R.id.cb_cart_all);
        // Deleting all lines brings up a request dialog; waiting for it to close ensures the cart
        // is empty before new goods go in.
        clickAndAwaitDialog(old, R.id.button_buy_or_del);
        if (idNum.length > 0) add(idNum);
        // The expected count is one line per id-count pair; cartWith("1","2","2","1") waits for 2
        // lines. This assumes the ids are distinct.
        return cartUntil(false, h -> grid(h).getAdapter().getCount() == idNum.length / 2);
    }

    /** The cart's checkout button: the order screen with its address loaded. */
    private static OrderSubmitActivity checkout(FragmentActivity home) throws Exception {
        // Outside edit mode this button is checkout; in edit mode the same id deletes.
        click(home, R.id.button_buy_or_del);
        OrderSubmitActivity submit = next(home, OrderSubmitActivity.class);
        // The address text fills in only after the order screen's address request returns, so an
        // empty field means it is not ready yet.
        idleUntil(() -> !text(submit, R.id.order_submit_address_text).isEmpty());
        return submit;
    }

    /** Picks a row of PaywayActivity (J28) and hands its result back; returns the balance it showed. */
    private static String payway(OrderSubmitActivity submit, int rowId) throws Exception {
        click(submit, R.id.order_submit_payway);
        // getNextStartedActivity consumes the intent, so later peeks in the caller see only
        // activities started afterwards.
        Intent ask = shadowOf(submit).getNextStartedActivity();
        PaywayActivity payway = Robolectric.buildActivity(PaywayActivity.class, ask).setup().get();
        idleUntil(() -> !text(payway, R.id.yue).isEmpty());
        String balance = text(payway, R.id.yue);
        click(payway, rowId);
        // The original intent is passed back so the order screen's onActivityResult gets the
        // request code it asked with.
        shadowOf(submit).receiveResult(ask, shadowOf(payway).getResultCode(), shadowOf(payway).getResultIntent());
        return balance;
    }

    private static <T extends Activity> T submitted(OrderSubmitActivity submit, Class<T> type) throws Exception {
        click(submit, R.id.order_submit_sure);
        // Submitting is asynchronous; the next screen starts only after the server replies, so the
        // test waits for the started intent.
        idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        return next(submit, type);
    }

    /** J21: totals and savings of the checked lines, the select-all state. */
    @Test
    public void cartTotalsFollowTheCheckedLines() throws Exception {
        logIn();
        FragmentActivity home = cartWith("1", "2", "2", "1");
        // Two of goods 1 at 48 plus one of goods 2 at 46 gives 142.00.
        assertEquals("142.00", text(home, R.id.all_price));
        // The saving is 2 × (48 − 43) = 10.00; goods 2 has no promotion.
        assertEquals("10.00", text(home, R.id.tv_cart_Allprice));
        // 142 − 10 = 132.00, the amount payable.
        assertEquals("132.00", text(home, R.id.price_all));
        CheckBox all = (CheckBox) home.findViewById(R.id.cb_cart_all);
        assertTrue(all.isChecked());
        View beer = row(grid(home), 0);
        assertEquals("48.00元", text(beer, R.id.price));
        assertEquals("下单减:5.0元", text(beer, R.id.cuxiao));
        assertEquals(View.GONE, row(grid(home), 1).findViewById(R.id.cuxiao).getVisibility());

        // Unchecking goods 1 leaves only goods 2: 46.00 total, no saving, and select all cleared.
        beer.findViewById(R.id.cb_choice).performClick();
        assertFalse(all.isChecked());
        assertEquals("46.00", text(home, R.id.all_price));
        assertEquals("0.00", text(home, R.id.tv_cart_Allprice));
        beer.findViewById(R.id.cb_choice).performClick();
        assertTrue(all.isChecked());
        assertEquals("132.00", text(home, R.id.price_all));
        // Select all is checked here, so clicking it unchecks every line, and the payable becomes
        // 0.00.
        all.performClick();
        assertFalse(line(home, 0).isChecked() || line(home, 1).isChecked());
        assertEquals("0.00", text(home, R.id.price_all));
    }

    /** J22, J23. */
    @Test
    public void quantityAndSpecChangesAreSaved() throws Exception {
        logIn();
        FragmentActivity home = cartWith("1", "2");
        // The count goes from 2 to 3, so the total becomes 3 × 48 = 144.00.
        row(grid(home), 0).findViewById(R.id.add_btn_id).performClick();
        assertEquals("144.00", text(home, R.id.all_price));
        // A fresh cart instance confirms that the new count was saved on the server, not only in
        // the adapter.
        cartUntil(false, h -> grid(h).getAdapter().getCount() > 0 && "3".equals(line(h, 0).getCart_goods_num()));

        row(grid(home), 0).findViewById(R.id.singlegoodinfo).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        GoodPopupActivity popup = Robolectric.buildActivity(GoodPopupActivity.class, ask).setup().get();
        AdapterView<?> specs = (AdapterView<?>) popup.findViewById(R.id.standardLinear);
        // Position 1 picks the second spec in the popup's list.
        specs.performItemClick(null, 1, 1);
        click(popup, R.id.sure);
        shadowOf(home).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // The three units at the second spec total 37.50, which is 12.50 each.
        assertEquals("37.50", text(home, R.id.all_price));
        cartUntil(false, h -> grid(h).getAdapter().getCount() > 0 && "330ml×6罐".equals(line(h, 0).getGoods_standard()) && "3".equals(line(h, 0).getCart_goods_num()));
    }

    /** J24. */
    @Test
    public void editModeDeletesOnlyTheCheckedLines() throws Exception {
        logIn();
        FragmentActivity home = cartWith("1", "1", "2", "1", "3", "1");
        // Entering edit mode clears all checks, which is why select all reads unchecked.
        click(home, R.id.edit);
        assertEquals("完成", text(home, R.id.edit));
        assertEquals("删除", text(home, R.id.tv_cart_buy_or_del));
        assertFalse(((CheckBox) home.findViewById(R.id.cb_cart_all)).isChecked());
        // This checks only row 1 (goods 2), so only that line should go.
        row(grid(home), 1).findViewById(R.id.cb_choice).performClick();
        assertEquals("已选:1件", text(home, R.id.number));
        clickAndAwaitDialog(home, R.id.button_buy_or_del);
        assertEquals(2, grid(home).getAdapter().getCount());
        // Reloading confirms that goods 1 and 3 remain on the server, in that order.
        cartUntil(false, h -> grid(h).getAdapter().getCount() == 2
                && line(h, 0).getGoods_id() == 1 && line(h, 1).getGoods_id() == 3);
    }

    /** J25 refused with nothing checked, J26, and a pull reloads the cart. */
    @Test
    public void emptyCartRefusesCheckoutGoesShoppingAndReloadsOnPull() throws Exception {
        logIn();
        FragmentActivity home = cartWith();
        assertTrue(home.findViewById(R.id.ll_cart).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.edit).getVisibility());
        // With no lines nothing is checked, so checkout shows a toast and starts no activity.
        click(home, R.id.button_buy_or_del);
        assertEquals("没有商品", toast());
        assertNull(shadowOf(home).peekNextStartedActivity());
        click(home, R.id.tv_goShop);
        next(home, HomeActivity.class);

        // These goods go in behind the current home instance, which does not refresh by itself;
        // only the pull below should load them.
        add("2", "1");
        settle();
        // Each cart query logs under this tag, so the log count measures how many reloads
        // happened.
        int reloads = ShadowLog.getLogsForTag("开始查询购物车信息").size();
        View pull = home.findViewById(R.id.listView_cart);
        long t = SystemClock.uptimeMillis();
        // The drag runs down from y 10 past 40 to 400 and then releases, far enough to trigger a
        // refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        idleUntil(() -> grid(home).getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit).getVisibility());
        settle();
        // settle lets any duplicate request finish before the count is compared.
        assertEquals("one reload a pull", reloads + 1, ShadowLog.getLogsForTag("开始查询购物车信息").size());
    }

    /** J25 (address, goods, price, coupon, payment way, cash on delivery), J27-J30, J32 home. */
    @Test
    public void checkoutWithAnotherAddressACouponAndCashOnDelivery() throws Exception {
        logIn();
        OrderSubmitActivity submit = checkout(cartWith("1", "2", "2", "1"));
        assertTrue(text(submit, R.id.order_submit_consignee).startsWith("张三"));
        // Three units: two of goods 1 and one of goods 2.
        assertEquals("共3件", text(submit, R.id.order_submit_goods_num));
        assertEquals("￥132.00", text(submit, R.id.order_submit_amount));
        View saving = row((ListView) submit.findViewById(R.id.order_submit_list), 0);
        assertEquals("清爽啤酒 330ml×24罐 下单立减", text(saving, R.id.tv_youhui_name));
        assertEquals("10.00", text(saving, R.id.tv_youhui_price));
        assertEquals("￥142.00", text(submit, R.id.order_submit_goods_sum)); // 2 × 48.00 + 46.00 before the saving

        click(submit, R.id.order_submit_goods);
        OrderDetailListActivity goods = next(submit, OrderDetailListActivity.class);
        // The goods list holds one entry per cart line, not per unit.
        assertEquals(2, ((ListView) goods.findViewById(R.id.order_detail_list)).getAdapter().getCount());

        click(submit, R.id.order_submit_address);
        Intent ask = shadowOf(submit).getNextStartedActivity();
        OrderAddressChooseActivity choose = Robolectric.buildActivity(OrderAddressChooseActivity.class, ask).setup().get();
        ListView addresses = (ListView) choose.findViewById(R.id.listview_delivery_address);
        idleUntil(() -> addresses.getAdapter().getCount() == 2);
        // Position 1 picks the second saved address; two must have loaded first.
        addresses.performItemClick(null, 1, 1);
        shadowOf(submit).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(text(submit, R.id.order_submit_consignee).startsWith("李四"));

        click(submit, R.id.order_submit_coupon);
        ask = shadowOf(submit).getNextStartedActivity();
        YHQ_Activity coupons = Robolectric.buildActivity(YHQ_Activity.class, ask).setup().get();
        ListView common = (ListView) coupons.findViewById(R.id.YHQ_list_all);
        // The coupon lists get adapters only once their request returns.
        idleUntil(() -> common.getAdapter() != null);
        assertEquals(1, common.getAdapter().getCount());
        assertEquals(1, ((ListView) coupons.findViewById(R.id.YHQ_list_zhiding)).getAdapter().getCount());
        row(common, 0).findViewById(R.id.yhq_choice).performClick();
        click(coupons, R.id.YHQ_list_sure);
        shadowOf(submit).receiveResult(ask, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("满100减10", text(submit, R.id.order_submit_coupon_name));
        // The coupon takes 10 off 132, giving 122.00. The amount updates asynchronously.
        idleUntil(() -> text(submit, R.id.order_submit_amount).equals("￥122.00"));

        payway(submit, R.id.huodaofukuan);
        assertEquals("货到付款", text(submit, R.id.order_submit_payway_name));
        ((EditText) submit.findViewById(R.id.status_shipping_time)).setText("周末送货");
        ((EditText) submit.findViewById(R.id.status_postscript)).setText("放门口");
        OrderSuccessActivity success = submitted(submit, OrderSuccessActivity.class);
        assertEquals("货到付款", text(success, R.id.payment_order_success));
        assertEquals("122.00", text(success, R.id.money_order_success));
        click(success, R.id.homepage_order_success);
        next(success, HomeActivity.class);
        // Going home from the success screen closes it.
        assertTrue(success.isFinishing());
        // The ordered lines leave the cart once the order is placed.
        cartUntil(false, h -> grid(h).getAdapter().getCount() == 0);
    }

    /** J31 with its errcodes 400 and 500, J32 for the balance. */
    @Test
    public void balancePaymentChecksThePayPasswordAndTheBalance() throws Exception {
        logIn();
        // One of goods 2 at 46 and twenty of goods 5 at 78 give 46 + 1560 = 1606.
        FragmentActivity home = cartWith("2", "1", "5", "20");
        OrderSubmitActivity submit = checkout(home);
        // The balance shown before paying is kept so the deduction can be checked at the end.
        double before = Double.parseDouble(payway(submit, R.id.yuezhifu));
        assertEquals("余额支付", text(submit, R.id.order_submit_payway_name));
        BalancePaymentActivity pay = submitted(submit, BalancePaymentActivity.class);
        assertEquals("￥1606.00", text(pay, R.id.tv_money_balance_payment));
        // cart_id carries both line ids as a bracketed, comma-separated list.
        assertTrue(pay.getIntent().getStringExtra("cart_id").matches("\\[\\d+, \\d+\\]"));
        assertEquals("wrong pay password", "支付密码错误", payWith(pay, "111111", false));
        // The correct password still fails because 1606 exceeds the balance.
        assertEquals("1606 > balance", "您的余额不足", payWith(pay, "654321", false));

        // Unchecking goods 5 leaves goods 2 alone, 46.00, within the balance.
        row(grid(home), 1).findViewById(R.id.cb_choice).performClick();
        submit = checkout(home);
        payway(submit, R.id.yuezhifu);
        pay = submitted(submit, BalancePaymentActivity.class);
        payWith(pay, "654321", true); // the popup closed before the reply
        OrderSuccessActivity success = next(pay, OrderSuccessActivity.class);
        assertEquals("余额付款", text(success, R.id.payment_order_success));
        assertEquals("46.00", text(success, R.id.money_order_success));
        // Reopening the payment screen shows the balance reduced by exactly 46.
        assertEquals(before - 46, Double.parseDouble(payway(submit, R.id.yuezhifu)), 0.001);
    }

    /**
     * Types the pay password in the popup and pays, closing the popup at once if asked; returns the
     * toast, or null once the success screen opens.
     */
    private static String payWith(BalancePaymentActivity pay, String password, boolean close) throws Exception {
        ShadowToast.reset();
        click(pay, R.id.linear_sure__balance_payment);
        // The password popup is not an activity, so the application shadow's latest popup window
        // is used to reach it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View grid = popup.getContentView().findViewById(R.id.pswView);
        ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(password);
        popup.getContentView().findViewById(R.id.linear_sure__popwindow_balance_payment).performClick();
        if (close) popup.getContentView().findViewById(R.id.back_popwindow_balance_payment).performClick();
        // The reply ends either with a toast (refusal) or with a started activity (success);
        // either one ends the wait.
        idleUntil(() -> toast() != null || shadowOf(pay).peekNextStartedActivity() != null);
        return toast();
    }

    /** J25 Alipay from ShoppingCartActivity (J20), errcode 600, J32 to My orders. */
    @Test
    public void alipayOrderIsPlacedUnpaidAndTooLittleStockIsRefused() throws Exception {
        logIn();
        // Four of goods 9 exceed its stock of 3, so the first submit must be refused.
        cartWith("3", "1", "9", "4");
        // A ShoppingCartActivity is opened on the same cart to cover the standalone cart screen.
        FragmentActivity home = cartUntil(true, h -> grid(h).getAdapter().getCount() == 2);
        OrderSubmitActivity submit = checkout(home);
        payway(submit, R.id.alipay);
        click(submit, R.id.order_submit_sure);
        idleUntil(() -> "商品的库存不足".equals(toast()));

        // Unchecking goods 9 leaves goods 3 at its promotion price of 33.
        row(grid(home), 1).findViewById(R.id.cb_choice).performClick();
        submit = checkout(home);
        payway(submit, R.id.alipay);
        OrderSuccessActivity success = submitted(submit, OrderSuccessActivity.class);
        assertEquals("支付宝支付", text(success, R.id.payment_order_success));
        assertEquals("33.00", text(success, R.id.money_order_success));
        click(success, R.id.check_order_order_success);
        MyorderActivity orders = next(success, MyorderActivity.class);
        // Row 0 is taken as the newest order, and Alipay leaves it unpaid.
        View newest = row((ListView) orders.findViewById(R.id.pager), 0);
        assertEquals("待付款", text(newest, R.id.wait_state));
        assertEquals("￥33.00", text(newest, R.id.price));
    }

    /** J25 with no address yet (AddnewaddressActivity flag 2, result 2) and its two refusals. */
    @Test
    public void newUserAddsAnAddressFromCheckoutAndMustChooseAPaymentWay() throws Exception {
        String phone = "13900000077";
        // A freshly registered user has no address.
        register(phone, "");
        loggedOut();
        logIn(phone, PASSWORD);

        add("2", "1");
        FragmentActivity home = cartUntil(false, h -> grid(h).getAdapter().getCount() == 1);
        click(home, R.id.button_buy_or_del);
        OrderSubmitActivity submit = next(home, OrderSubmitActivity.class);
        // With no address, the order screen starts the address form itself, and flag 2 marks that
        // case.
        idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent ask = shadowOf(submit).getNextStartedActivity();
        assertEquals(2, ask.getIntExtra("flag", 0));
        // Submitting before any address exists is refused first.
        click(submit, R.id.order_submit_sure);
        assertEquals("请选择收货地址", toast());

        AddnewaddressActivity form = Robolectric.buildActivity(AddnewaddressActivity.class, ask).setup().get();
        ((EditText) form.findViewById(R.id.addaddressperson)).setText("王五");
        ((EditText) form.findViewById(R.id.addaddressnumber)).setText(phone);
        ((TextView) form.findViewById(R.id.addressnicheng)).setText("王记超市");
        ((EditText) form.findViewById(R.id.addaddress_address)).setText("人民路8号");
        // The region picker is not driven, so its static choices and the static area field are set
        // directly.
        WheelBaseActivity.mCurrentProviceName = "广东省"; // as the region picker sets them
        WheelBaseActivity.mCurrentCityName = "深圳市";
        WheelBaseActivity.mCurrentDistrictName = "福田区";
        AddnewaddressActivity.area.setText("广东省深圳市福田区");
        click(form, R.id.saveaddress);
        idleUntil(form::isFinishing);
        // The form returns no data; the order screen must reload the new address on its own.
        shadowOf(submit).receiveResult(ask, shadowOf(form).getResultCode(), null);
        idleUntil(() -> text(submit, R.id.order_submit_consignee).startsWith("王五"));
        click(submit, R.id.order_submit_sure);
        // With an address set, the next refusal is the missing payment way.
        assertEquals("请选择支付方式", toast());
    }

    /** J28: the balance row picked when no balance came (errcode 100, no user) still returns the choice. */
    @Test
    public void paywayBalanceRowWithoutABalanceReturnsTheChoice() throws Exception {
        // Built with no intent and no login, so no balance arrives.
        PaywayActivity payway = Robolectric.buildActivity(PaywayActivity.class).setup().get();
        settle();
        click(payway, R.id.yuezhifu);
        // Result code 1 is still returned, and the screen finishes even without a balance.
        assertEquals(1, shadowOf(payway).getResultCode());
        assertTrue(payway.isFinishing());
    }
}
