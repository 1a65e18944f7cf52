/*
 * Covers the order list by status tab, an order's detail with its goods, and the evaluation entry.
 * place puts an order through the whole path: add to cart, cart tab, submit, pick a payment and
 * confirm. It returns the PaywayActivity result by hand, since nothing here delivers an activity
 * result on its own. The list helpers wait on a change of adapter identity, so they rely on every
 * load setting a new adapter. A test that places orders adds to the seeded ones, which is why the
 * order and counts on each tab are checked together.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valneria.custom.Addtocart;
import com.valneria.library.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 8: my orders by status (J33), an order's detail (J34) and the evaluation screen (J35).
 * The seeded user has past orders awaiting receipt (1), awaiting review (4, completed), completed (3)
 * and cancelled (5); orders placed here are unpaid (Alipay) or await shipment (cash on delivery).
 */
public class OrdersTest extends AppTestBase {

    /** The order list once a load has replaced the adapter it had before (none for the first load). */
    private static ListAdapter shown(MyorderActivity orders, final ListAdapter before) throws Exception {
        // Compares by identity: the wait ends only when a different adapter object is set. A load
        // that refilled the same adapter would never end it.
        final ListView list = (ListView) orders.findViewById(R.id.pager);
        idleUntil(() -> list.getAdapter() != before);
        return list.getAdapter();
    }

    private static ListAdapter shown(MyorderActivity orders) throws Exception {
        // The list starts with no adapter, so any adapter set means the first load has finished.
        return shown(orders, null);
    }

    private static ListAdapter tab(MyorderActivity orders, int radio) throws Exception {
        // Taken before the click so the wait can tell the new tab's load from the one shown
        // before.
        ListAdapter before = ((ListView) orders.findViewById(R.id.pager)).getAdapter();
        click(orders, radio);
        return shown(orders, before);
    }

    /** A touch on one of the "My" tab's 待付款 / 待收货 areas: the order list it opens, loaded. */
    private static MyorderActivity touch(HomeActivity home, int area) throws Exception {
        // The event uses the current uptime and a point inside the area, like a real touch.
        long t = SystemClock.uptimeMillis();
        home.findViewById(area).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The list opens only after the touch is handled, so the test waits for the pending start
        // before taking the screen.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, MyorderActivity.class);
    }

    private static View row(ListAdapter rows, int pos, Activity in) {
        // Builds each row with no view to recycle, using the screen's list as parent.
        return rows.getView(pos, null, (ListView) in.findViewById(R.id.pager));
    }

    private static List<String> states(ListAdapter rows, Activity in) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) out.add(text(row(rows, i, in), R.id.wait_state));
        return out;
    }

    /** Puts one piece of the goods in the emptied cart and checks it out with the payment row. */
    private static void place(String goodsId, int payRow) throws Exception {
        // Cleared so the wait below sees this add's toast and not one left from before.
        ShadowToast.reset();
        new Addtocart(new ArrayList<String>(Arrays.asList(goodsId)), new ArrayList<String>(Arrays.asList("1")),
                RuntimeEnvironment.getApplication());
        idleUntil(() -> "已经加入购物车".equals(toast()));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.linear_home_3);
        idleUntil(() -> home.findViewById(R.id.listView_cart) != null);
        final AdapterView<?> cart = ((PullToRefreshHeaderGridView) home.findViewById(R.id.listView_cart)).getRefreshableView();
        // Waits for exactly one line, so the cart must be empty before this call. Otherwise the
        // wait never ends and the order would include other goods.
        idleUntil(() -> cart.getAdapter().getCount() == 1);
        click(home, R.id.button_buy_or_del);
        final OrderSubmitActivity submit = next(home, OrderSubmitActivity.class);
        idleUntil(() -> !text(submit, R.id.order_submit_address_text).isEmpty());
        click(submit, R.id.order_submit_payway);
        // Takes the payment screen's request from submit, so PaywayActivity can be built with the
        // same intent.
        Intent ask = shadowOf(submit).getNextStartedActivity();
        final PaywayActivity payway = Robolectric.buildActivity(PaywayActivity.class, ask).setup().get();
        // The balance field fills only once the screen's data has loaded, and the payment row is
        // clicked after that.
        idleUntil(() -> !text(payway, R.id.yue).isEmpty());
        click(payway, payRow);
        // Passes the payment screen's result code and intent back to submit by hand, as if the
        // activity had returned a result.
        shadowOf(submit).receiveResult(ask, shadowOf(payway).getResultCode(), shadowOf(payway).getResultIntent());
        click(submit, R.id.order_submit_sure);
        // Submitting waits on the server, so the success screen is taken only once its start is
        // pending.
        idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        next(submit, OrderSuccessActivity.class);
    }

    @Test
    public void placedOrdersAndPastOnesAreListedOnTheirStatusTabs() throws Exception {
        logIn();
        HomeActivity home = myTab();
        ShadowToast.reset();
        MyorderActivity toPay = touch(home, R.id.relativeLayout_one);
        assertTrue(((RadioButton) toPay.findViewById(R.id.wait_pay)).isChecked());
        // Before any order is placed, the to-pay tab loads an empty list and must show no failure
        // toast.
        assertEquals("errcode 100: nothing to pay yet", 0, shown(toPay).getCount());
        assertNull("no 查询失败", toast());

        // Goods 3 paid by Alipay stays unpaid. Goods 2 with cash on delivery awaits shipment.
        place("3", R.id.alipay);
        place("2", R.id.huodaofukuan);

        toPay = touch(home, R.id.relativeLayout_one);
        ListAdapter rows = shown(toPay);
        // Only the Alipay order is listed as unpaid.
        assertEquals(Arrays.asList("待付款"), states(rows, toPay));
        View unpaid = row(rows, 0, toPay);
        assertEquals("￥33.00", text(unpaid, R.id.price));
        assertEquals("支付宝支付", text(unpaid, R.id.state));
        // The type badge is hidden on an unpaid row.
        assertEquals(View.GONE, unpaid.findViewById(R.id.type).getVisibility());

        MyorderActivity orders = touch(home, R.id.relativeLayout_two);
        assertTrue(((RadioButton) orders.findViewById(R.id.wait_Receiving)).isChecked());
        rows = shown(orders);
        // The receiving tab lists the new order awaiting shipment first, then the seeded one
        // awaiting receipt.
        assertEquals("paid orders awaiting shipment count as to receive", Arrays.asList("待发货", "待收货"), states(rows, orders));
        assertEquals("货到付款", text(row(rows, 0, orders), R.id.state));
        assertEquals("￥46.00", text(row(rows, 0, orders), R.id.price));

        rows = tab(orders, R.id.wait_evaluate);
        assertEquals(Arrays.asList("已完成"), states(rows, orders));
        assertEquals(View.VISIBLE, row(rows, 0, orders).findViewById(R.id.type).getVisibility());

        rows = tab(orders, R.id.all);
        // Six orders: the two placed above and the four seeded ones, newest first.
        assertEquals(Arrays.asList("待发货", "待付款", "待收货", "已取消", "已完成", "已完成"), states(rows, orders));
        assertEquals(View.VISIBLE, row(rows, 3, orders).findViewById(R.id.type).getVisibility());
        // Row 3 is the cancelled one, whose badge is visible. Passing its view as the view to
        // recycle for row 2 checks that getView hides the badge again, not only shows it.
        View recycled = rows.getView(2, row(rows, 3, orders), (ListView) orders.findViewById(R.id.pager));
        assertEquals("待收货", text(recycled, R.id.wait_state));
        assertEquals("a cancelled row recycled drops its badge", View.GONE, recycled.findViewById(R.id.type).getVisibility());
        click(orders, R.id.iamge_back);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void detailShowsTheOrderAndItsGoods() throws Exception {
        logIn();
        HomeActivity home = myTab();
        click(home, R.id.relative_My_order);
        MyorderActivity orders = next(home, MyorderActivity.class);
        assertTrue(((RadioButton) orders.findViewById(R.id.all)).isChecked());
        shown(orders);
        ListAdapter rows = tab(orders, R.id.wait_evaluate);
        View row = row(rows, 0, orders);
        row.findViewById(R.id.relative_Myorder).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);

        assertEquals("已完成", text(detail, R.id.order_detail_status));
        // The order number is exactly 18 digits after its label.
        assertTrue(text(detail, R.id.order_detail_sn).matches("订单号：\\d{18}"));
        assertEquals("收货人：张三  13800000000", text(detail, R.id.order_detail_consignee));
        assertEquals("收货地址：广东省深圳市南山区科技园路1号", text(detail, R.id.order_detail_address));
        assertEquals("支付方式：余额支付", text(detail, R.id.order_detail_payway));
        assertEquals("共3种商品", text(detail, R.id.order_detail_goods_num));
        // The row shows the paid amount, 354, not the goods amount, 384.
        assertEquals("￥354.00", text(row, R.id.price));
        assertEquals("商品金额：￥384.00", text(detail, R.id.order_detail_goods_amount));
        assertEquals("实付款：￥354.00", text(detail, R.id.order_detail_amount));
        assertEquals("下单时间：" + text(row, R.id.time), text(detail, R.id.order_detail_add_time));
        assertEquals("送货时间：尽快送达", text(detail, R.id.order_detail_shipping_time));
        // The confirm time is not empty: there is text after the label.
        assertTrue(text(detail, R.id.order_detail_confirm_time).length() > "收货时间：".length());

        click(detail, R.id.order_detail_goods);
        OrderDetailListActivity goods = next(detail, OrderDetailListActivity.class);
        ListView lines = (ListView) goods.findViewById(R.id.order_detail_list);
        assertEquals(3, lines.getAdapter().getCount());
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("可乐", text(first, R.id.good_name));
        assertEquals("3件", text(first, R.id.good_number));
        // The back click goes to the detail screen that is still held, after its goods list was
        // opened.
        click(detail, R.id.order_detail_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void onlyCompletedOrdersOfferEvaluationWhichGoesBack() throws Exception {
        logIn();
        HomeActivity home = myTab();
        click(home, R.id.relative_My_order);
        MyorderActivity orders = next(home, MyorderActivity.class);
        ListAdapter rows = shown(orders);
        List<String> seen = new ArrayList<String>();
        // Opens the detail of every row on the all tab, so each status is checked against whether
        // the evaluation button shows.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = row(rows, i, orders);
            row.findViewById(R.id.relative_Myorder).performClick();
            OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
            String state = text(row, R.id.wait_state);
            seen.add(state);
            assertEquals(state, text(detail, R.id.order_detail_status));
            View evaluate = detail.findViewById(R.id.order_detail_evaluate);
            // The state is the failure message, so a failing row names its status.
            assertEquals(state, state.equals("已完成") ? View.VISIBLE : View.GONE, evaluate.getVisibility());
            if (state.equals("已完成")) {
                assertEquals("去评价", text(detail, R.id.order_detail_evaluate));
                evaluate.performClick();
                EvaluateActivity evaluation = next(detail, EvaluateActivity.class);
                click(evaluation, R.id.iamge_back);
                assertTrue(evaluation.isFinishing());
            }
        }
        // Every status that must show in the list is visited at least once.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("待收货", "已取消", "已完成")));
    }

    /** J33: tabs switched while the first load is on its way; each load's progress dialog goes. */
    @Test
    public void tabsSwitchedDuringALoadLeaveNoProgressDialog() throws Exception {
        logIn();
        MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        // Both tab clicks come right after setup, while the first load may still be running, so
        // loads overlap.
        click(orders, R.id.wait_pay);
        click(orders, R.id.wait_evaluate);
        settle();
        // Every dialog shown during the overlapping loads must be closed once all work has
        // settled.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }
}
