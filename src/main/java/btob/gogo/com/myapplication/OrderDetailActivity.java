/*
 * Shows one order passed in as the Serializable extra gouliang: its number, state, consignee,
 * address, payment way, goods count, amounts and times. onCreate reads the extra, intview finds
 * the views and routes every click to onClick, and setData fills the views, so the extra must be
 * read before those two run. Taps open the order's goods list or, for a completed order,
 * EvaluateActivity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.JsonforOrder.data;
import com.valneria.JsonforOrder.goods_info;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.Utill;

import java.util.ArrayList;

/**
 * 订单详情. Started by MyOrderAdapter's rows with the order under "gouliang".
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView status_sn, order_status, consignee, address, payway, goods_num;
    private TextView goods_amount, shipping_fee, amount;
    private TextView add_time, pay_time, shipping_time, confirm_time;
    private LinearLayout goods;
    private Button evaluate;
    /**
     * Read once in onCreate and never replaced; every view and click handler reads from it.
     */
    private data gouliang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The caller must put the order under gouliang, because setData reads it without a null
        // check.
        gouliang = (data) getIntent().getSerializableExtra("gouliang");
        intview();
        setData();
    }

    private void intview() {
        back = (ImageView) findViewById(R.id.order_detail_back);
        status_sn = (TextView) findViewById(R.id.order_detail_sn);
        order_status = (TextView) findViewById(R.id.order_detail_status);
        consignee = (TextView) findViewById(R.id.order_detail_consignee);
        address = (TextView) findViewById(R.id.order_detail_address);
        payway = (TextView) findViewById(R.id.order_detail_payway);
        goods = (LinearLayout) findViewById(R.id.order_detail_goods);
        goods_num = (TextView) findViewById(R.id.order_detail_goods_num);
        goods_amount = (TextView) findViewById(R.id.order_detail_goods_amount);
        shipping_fee = (TextView) findViewById(R.id.order_detail_shipping_fee);
        amount = (TextView) findViewById(R.id.order_detail_amount);
        add_time = (TextView) findViewById(R.id.order_detail_add_time);
        pay_time = (TextView) findViewById(R.id.order_detail_pay_time);
        shipping_time = (TextView) findViewById(R.id.order_detail_shipping_time);
        confirm_time = (TextView) findViewById(R.id.order_detail_confirm_time);
        evaluate = (Button) findViewById(R.id.order_detail_evaluate);

        back.setOnClickListener(this);
        goods.setOnClickListener(this);
        evaluate.setOnClickListener(this);
    }

    private void setData() {
        status_sn.setText("订单号：" + text(gouliang.getStatus_sn()));
        // Same texts as MyOrderAdapter; only a completed order can be evaluated.
        String state;
        boolean completed = false;
        // Every status not listed, for example 3 or 9, falls to default and counts as completed,
        // which is the only case that shows the evaluate button.
        switch (gouliang.getOrder_status()) {
            case 0:
                state = "待付款";
                break;
            case 1:
                state = "待收货";
                break;
            case 2:
            case 5:
                state = "已取消";
                break;
            case 6:
                state = "已退货";
                break;
            case 7:
            case 8:
            case 11:
                state = "待发货";
                break;
            case 10:
                state = "审核中";
                break;
            default:
                state = "已完成";
                completed = true;
                break;
        }
        order_status.setText(state);
        // The button text comes from ConstantUtill.GOEVALUATE, and visibility is decided per
        // order; an order that is not completed hides the button with GONE, so it takes no space.
        evaluate.setText(ConstantUtill.GOEVALUATE);
        evaluate.setVisibility(completed ? View.VISIBLE : View.GONE);

        // Each part goes through text, so a missing field shows as nothing instead of the word
        // null that string concatenation would produce.
        consignee.setText("收货人：" + text(gouliang.getFk_status_consignee()) + "  " + text(gouliang.getFk_status_mobile()));
        address.setText("收货地址：" + text(gouliang.getFk_status_province()) + text(gouliang.getFk_status_city())
                + text(gouliang.getFk_status_district()) + text(gouliang.getFk_status_address()));
        payway.setText("支付方式：" + text(gouliang.getFk_status_pay_name()));

        // Counts entries of goods_info, not units: two lines of 3 and 5 pieces show as 共2种商品, and
        // a null list shows 0.
        int num = gouliang.getGoods_info() == null ? 0 : gouliang.getGoods_info().size();
        goods_num.setText("共" + num + "种商品");

        // Each amount is formatted by Utill.get_two_float before the currency sign is put in
        // front.
        goods_amount.setText("商品金额：￥" + Utill.get_two_float(gouliang.getStatus_goods_amount()));
        shipping_fee.setText("运费：￥" + Utill.get_two_float(gouliang.getStatus_shipping_fee()));
        amount.setText("实付款：￥" + Utill.get_two_float(gouliang.getStatus_amount()));

        add_time.setText("下单时间：" + text(gouliang.getStatus_add_time()));
        pay_time.setText("付款时间：" + text(gouliang.getStatus_pay_time()));
        shipping_time.setText("送货时间：" + text(gouliang.getStatus_shipping_time()));
        confirm_time.setText("收货时间：" + text(gouliang.getStatus_confirm_time()));
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_back:
                finish();
                break;
            case R.id.order_detail_goods://商品清单
                // With no goods list the tap does nothing; otherwise the list is copied into an
                // ArrayList so it can go into the Bundle as a Serializable under info.
                if (gouliang.getGoods_info() != null) {
                    Intent i = new Intent(OrderDetailActivity.this, OrderDetailListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", new ArrayList<goods_info>(gouliang.getGoods_info()));
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;
            case R.id.order_detail_evaluate://去评价
                // EvaluateActivity is started without extras, so it receives nothing about this
                // order from here.
                Intent intent = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
                startActivity(intent);
                break;
        }
    }
}
