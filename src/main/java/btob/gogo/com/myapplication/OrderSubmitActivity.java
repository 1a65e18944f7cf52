/*
 * Builds and places an order from the cart lines passed in under ordergoods. onCreate keeps their
 * cart ids and shows a locally computed count and sum, then starts two requests: one loads the
 * first saved address, the other asks the server for the savings and the payable amount, which
 * replaces total. The address, coupon and payment way are chosen on other screens whose results
 * return through onActivityResult, and a new coupon runs the price request again. Submitting needs
 * an address and a payment way; balance payment moves on to BalancePaymentActivity with all order
 * fields, while the other ways post the order here and open OrderSuccessActivity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.JSONforaddress.DataForaddreaaview;
import com.valneria.JSONforaddress.data;
import com.valneria.adapter.AdapterUtill;
import com.valneria.adapter.OrderSubmitAdapter;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.HdNamePrice;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.OrderPrivilege;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：收货地址、商品、优惠、优惠券、支付方式、送货时间和备注，提交订单。
 * Started by the cart with the Bundle extra "ordergoods" (the checked cart lines).
 */
public class OrderSubmitActivity extends Activity implements View.OnClickListener {

    // Request codes: the result codes of the screens below overlap (2, 3), so they are told apart
    // by the request code first.
    private static final int CHOOSE_ADDRESS = 100;
    private static final int ADD_ADDRESS = 200;
    private static final int CHOOSE_COUPON = 300;
    private static final int CHOOSE_PAYWAY = 400;

    private ImageView back;
    private LinearLayout address_layout, goods_layout, coupon_layout, payway_layout;
    private TextView consignee, address_text, goods_num, goods_sum, coupon_name, payway_name, amount;
    private ListView privilege_list;
    private EditText status_shipping_time, status_postscript;
    private Button submit;

    /**
     * Cart lines in checkout order; cart_ids mirrors them one to one and is sent in the list's
     * toString form, for example [12, 15].
     */
    private ArrayList<Goods> ordergoods = new ArrayList<Goods>();
    private List<String> cart_ids = new ArrayList<String>();
    private OrderSubmitAdapter orderSubmitAdapter;

    /**
     * The chosen address: null until viewAddress or an address screen supplies one, and submit
     * refuses to go on while it is null.
     */
    private data address;
    /**
     * Coupon id sent to the price and order requests; it starts empty and is set only by the
     * coupon screen's result.
     */
    private String coupon = "";
    // 1 = 余额, 2 = 货到付款, 3 = 支付宝 (PaywayActivity's result code); 0 = none chosen yet.
    private int payway = 0;
    /**
     * payment_id from PaywayActivity's result; submit needs both this and payway.
     */
    private String payment_id;
    /**
     * Payable amount as formatted text, passed on as total by submit and dealOrder. setGoods sets
     * it first and a successful price answer overwrites it, so it holds whichever came last.
     */
    private String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        Bundle bundle = getIntent().getExtras();
        // Without the extra the list stays empty, so the order has no cart ids, a count of 0 and a
        // sum of 0.
        if (bundle != null && bundle.getSerializable("ordergoods") != null) {
            ordergoods = (ArrayList<Goods>) bundle.getSerializable("ordergoods");
        }
        for (int i = 0; i < ordergoods.size(); i++) {
            cart_ids.add(ordergoods.get(i).getCart_id());
        }
        initView();
        setGoods();
        // The address and price requests start together and may finish in any order; each one
        // updates only its own views and fields.
        ThreadUtils.startThread(viewAddress);
        ThreadUtils.startThread(yhPrice);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.order_submit_back);
        address_layout = (LinearLayout) findViewById(R.id.order_submit_address);
        consignee = (TextView) findViewById(R.id.order_submit_consignee);
        address_text = (TextView) findViewById(R.id.order_submit_address_text);
        goods_layout = (LinearLayout) findViewById(R.id.order_submit_goods);
        goods_num = (TextView) findViewById(R.id.order_submit_goods_num);
        goods_sum = (TextView) findViewById(R.id.order_submit_goods_sum);
        privilege_list = (ListView) findViewById(R.id.order_submit_list);
        coupon_layout = (LinearLayout) findViewById(R.id.order_submit_coupon);
        coupon_name = (TextView) findViewById(R.id.order_submit_coupon_name);
        payway_layout = (LinearLayout) findViewById(R.id.order_submit_payway);
        payway_name = (TextView) findViewById(R.id.order_submit_payway_name);
        status_shipping_time = (EditText) findViewById(R.id.status_shipping_time);
        status_postscript = (EditText) findViewById(R.id.status_postscript);
        amount = (TextView) findViewById(R.id.order_submit_amount);
        submit = (Button) findViewById(R.id.order_submit_sure);

        orderSubmitAdapter = new OrderSubmitAdapter(this);
        // The adapter starts with an empty list so the list view is valid before the price answer
        // fills it.
        orderSubmitAdapter.setData(new ArrayList<HdNamePrice>());
        privilege_list.setAdapter(orderSubmitAdapter);

        back.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        goods_layout.setOnClickListener(this);
        coupon_layout.setOnClickListener(this);
        payway_layout.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Count and sum of the goods, worked out as the cart does (promotion price when activity is 1),
     * until the price request answers with the sum before savings.
     */
    private void setGoods() {
        int num = 0;
        double sum = 0d;
        for (int i = 0; i < ordergoods.size(); i++) {
            Goods goods = ordergoods.get(i);
            // cart_goods_num is a string, and Integer.valueOf throws NumberFormatException if it
            // is not a whole number. Example: 2 units with activity 1 and a promote price of 9.9
            // add 19.8, and 1 unit with activity 0 and a shop price of 5 adds 5, giving 共3件 and a
            // sum of 24.8 formatted by Utill.get_two_float.
            int n = Integer.valueOf(goods.getCart_goods_num()).intValue();
            num += n;
            if (goods.getGoods_activity() == 1) {
                sum += n * goods.getGoods_promote_price();
            } else {
                sum += n * goods.getGoods_shop_price();
            }
        }
        goods_num.setText("共" + num + "件");
        goods_sum.setText("￥" + Utill.get_two_float(sum));
        total = Utill.get_two_float(sum);
        amount.setText("￥" + total);
    }

    private void setAddress() {
        // With no address the user is prompted to choose one and the second line is cleared.
        if (address == null) {
            consignee.setText("请选择收货地址");
            address_text.setText("");
        } else {
            consignee.setText(address.getAddress_user_shop() + "  " + address.getAddress_mobile());
            address_text.setText(address.getAddress_consignee() + "  " + address.getAddress_province()
                    + address.getAddress_city() + address.getAddress_district() + address.getAddress());
        }
    }

    /**
     * 默认地址：the first address of the list.
     */
    private Runnable viewAddress = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            // Only the first page is fetched, and its first entry is taken as the address to use.
            params.addBodyParameter("page_id", "1");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.VIEWADDRESS, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("用户地址信息返回码", "++++++++++" + responseInfo.result);
                    DataForaddreaaview dataForaddreaaview = JsonUtils.getAddressview(responseInfo.result);
                    if (dataForaddreaaview.getErrcode() == 0) {
                        List<data> addressdata = dataForaddreaaview.getData();
                        // An empty list sends the user straight to AddnewaddressActivity, whose
                        // result 2 reloads this list.
                        if (addressdata == null || addressdata.size() == 0) {
                            // 没有地址，跳转去新建地址
                            address = null;
                            setAddress();
                            addAddress();
                        } else {
                            address = addressdata.get(0);
                            setAddress();
                        }
                    } else if (dataForaddreaaview.getErrcode() == 100) {
                        Toast.makeText(OrderSubmitActivity.this, "没有获得您的地址数据", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderSubmitActivity.this, "您还没有设置地址信息", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtill.Toastshort(OrderSubmitActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    private void addAddress() {
        Intent i = new Intent(OrderSubmitActivity.this, AddnewaddressActivity.class);
        // flag 2 is passed to AddnewaddressActivity, and its result is matched under ADD_ADDRESS
        // in onActivityResult.
        i.putExtra("flag", 2);
        startActivityForResult(i, ADD_ADDRESS);
    }

    /**
     * 享受立降额度：the price of the chosen goods with the chosen coupon.
     */
    private Runnable yhPrice = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            // cart_id is sent as the list's toString, for example [12, 15], and coupon as the
            // current id, so the answer reflects the chosen coupon.
            params.addBodyParameter("cart_id", cart_ids.toString());
            params.addBodyParameter("coupon", coupon);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.YHPRICE, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("YHPRICE", responseInfo.result);
                    OrderPrivilege orderPrivilege = JsonUtils.getOrderPrivilege(responseInfo.result);
                    if (orderPrivilege.getErrcode() == 0) {
                        // A null privilege list keeps the rows already shown, while the amounts
                        // below are still updated.
                        if (orderPrivilege.getHd_name_price() != null) {
                            orderSubmitAdapter.setData(orderPrivilege.getHd_name_price());
                            AdapterUtill.setListViewHeightBasedOnChildren(privilege_list);
                        }
                        // goods_sum now shows the server's sum before savings and total shows the
                        // payable amount after them; a non-zero errcode leaves the locally
                        // computed values in place.
                        goods_sum.setText("￥" + Utill.get_two_float(orderPrivilege.getStatus_goods_amount()));
                        total = Utill.get_two_float(orderPrivilege.getStatus_amount());
                        amount.setText("￥" + total);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(OrderSubmitActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_submit_back:
                finish();
                break;
            case R.id.order_submit_address://收货地址
                // With no address the tap opens the new-address screen; otherwise it opens
                // OrderAddressChooseActivity, whose result 222 sets the address.
                if (address == null) {
                    addAddress();
                } else {
                    Intent i = new Intent(OrderSubmitActivity.this, OrderAddressChooseActivity.class);
                    startActivityForResult(i, CHOOSE_ADDRESS);
                }
                break;
            case R.id.order_submit_goods://商品清单
                Intent intent_goods = new Intent(OrderSubmitActivity.this, OrderDetailListActivity.class);
                Bundle bundle = new Bundle();
                // The cart lines go to OrderDetailListActivity under goods, whereas
                // OrderDetailActivity sends an order's lines under info.
                bundle.putSerializable("goods", ordergoods);
                intent_goods.putExtras(bundle);
                startActivity(intent_goods);
                break;
            case R.id.order_submit_coupon://优惠券
                Intent intent_coupon = new Intent(OrderSubmitActivity.this, YHQ_Activity.class);
                // The cart lines go to YHQ_Activity as yhqinfo; its result 3 carries back the
                // coupon id and name.
                intent_coupon.putExtra("yhqinfo", ordergoods);
                startActivityForResult(intent_coupon, CHOOSE_COUPON);
                break;
            case R.id.order_submit_payway://支付方式
                Intent intent_payway = new Intent(OrderSubmitActivity.this, PaywayActivity.class);
                startActivityForResult(intent_payway, CHOOSE_PAYWAY);
                break;
            case R.id.order_submit_sure://提交订单
                submit();
                break;
        }
    }

    private void submit() {
        // The checks run in this order, so a missing address is reported before a missing payment
        // way.
        if (address == null) {
            ToastUtill.Toastshort(OrderSubmitActivity.this, "请选择收货地址");
            return;
        }
        if (payway == 0 || payment_id == null) {
            ToastUtill.Toastshort(OrderSubmitActivity.this, "请选择支付方式");
            return;
        }
        // Balance payment does not place the order here; it forwards every order field to
        // BalancePaymentActivity, and this screen stays open.
        if (payway == 1) {
            // 余额支付: the pay password is asked on the next screen.
            Intent intent = new Intent(OrderSubmitActivity.this, BalancePaymentActivity.class);
            intent.putExtra("total", total);
            intent.putExtra("address_id", address.getAddress_id());
            intent.putExtra("cart_id", cart_ids.toString());
            intent.putExtra("coupon", coupon);
            intent.putExtra("status_shipping_time", status_shipping_time.getText().toString().trim());
            intent.putExtra("status_postscript", status_postscript.getText().toString().trim());
            startActivity(intent);
        } else {
            dealOrder();
        }
    }

    /**
     * 货到付款 / 支付宝：the order is placed from here (an Alipay order stays unpaid).
     */
    private void dealOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", Dapplacation.User_id);
        params.addBodyParameter("address_id", address.getAddress_id());
        params.addBodyParameter("payment_id", payment_id);
        params.addBodyParameter("cart_id", cart_ids.toString());
        params.addBodyParameter("coupon", coupon);
        params.addBodyParameter("status_shipping_time", status_shipping_time.getText().toString().trim());
        params.addBodyParameter("status_postscript", status_postscript.getText().toString().trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtill.DEALORDER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DataAuthCode dataAuthCode = JsonUtils.getAuthCode(responseInfo.result);
                // Only errcode 0 moves on and closes this screen. Codes 100 to 600 show fixed
                // messages, 700 shows the server's own message, and any other code shows nothing,
                // leaving the user here to retry.
                if (dataAuthCode.getErrcode() == 0) {
                    Intent intent = new Intent(OrderSubmitActivity.this, OrderSuccessActivity.class);
                    // payway 2 sends payment_id 5 to OrderSuccessActivity and any other way sends
                    // 6, together with the total last shown.
                    intent.putExtra("payment_id", payway == 2 ? "5" : "6");
                    intent.putExtra("total", total);
                    startActivity(intent);
                    finish();
                } else if (dataAuthCode.getErrcode() == 100) {
                    Toast.makeText(OrderSubmitActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 200) {
                    Toast.makeText(OrderSubmitActivity.this, "未查询到购物车商品信息", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 300) {
                    Toast.makeText(OrderSubmitActivity.this, "向服务器上传数据失败啦", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 400) {
                    Toast.makeText(OrderSubmitActivity.this, "支付密码错误", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 500) {
                    Toast.makeText(OrderSubmitActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 600) {
                    Toast.makeText(OrderSubmitActivity.this, "商品的库存不足", Toast.LENGTH_SHORT).show();
                } else if (dataAuthCode.getErrcode() == 700) {
                    ToastUtill.Toastshort(OrderSubmitActivity.this, dataAuthCode.getMassage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure keeps every choice, so the user can submit again.
                Toast.makeText(OrderSubmitActivity.this, "请求数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each case checks its own result code and, where needed, a non-null intent; a cancelled
        // screen leaves the state unchanged.
        switch (requestCode) {
            case CHOOSE_ADDRESS:
                if (resultCode == 222 && intent != null) {
                    // The chosen address comes back under Data as a Serializable and replaces the
                    // current one.
                    address = (data) intent.getExtras().getSerializable("Data");
                    setAddress();
                }
                break;
            case ADD_ADDRESS:
                // The new address was saved: load the list again.
                if (resultCode == 2) {
                    ThreadUtils.startThread(viewAddress);
                }
                break;
            case CHOOSE_COUPON:
                if (resultCode == 3 && intent != null) {
                    coupon = intent.getStringExtra("优惠券id");
                    coupon_name.setText(intent.getStringExtra("优惠券名字"));
                    // A new coupon runs yhPrice again, so total and the privilege rows reflect it
                    // before submission.
                    ThreadUtils.startThread(yhPrice);
                }
                break;
            case CHOOSE_PAYWAY:
                if ((resultCode == 1 || resultCode == 2 || resultCode == 3) && intent != null) {
                    // The result code itself becomes payway, so 1, 2 and 3 keep the meanings
                    // listed at the field; the name is read under the key paymeny_name.
                    payway = resultCode;
                    payment_id = intent.getStringExtra("payment_id");
                    payway_name.setText(intent.getStringExtra("paymeny_name"));
                }
                break;
        }
    }
}
