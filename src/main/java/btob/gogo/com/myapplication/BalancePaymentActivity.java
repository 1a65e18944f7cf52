/*
 * Shows the order total passed in through the launching intent and, when the user confirms, opens
 * a dimmed popup with a grid password field for a balance payment. Pressing pay in the popup reads
 * the password and posts it to ConstantUtill.DEALORDER, together with the address, cart, coupon,
 * shipping time and postscript extras and payment_id "4". An errcode of 0 sends message 1000 to
 * mHandler, which opens OrderSuccessActivity with the same payment_id and total, dismisses the
 * popup and finishes. Other known codes show a toast. The popup's buttons route back into the same
 * onClick, so the popup must have been shown before they can fire.
 */
package btob.gogo.com.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ToastUtill;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BalancePaymentActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds the launching intent during onCreate, then is overwritten with the intent that opens
     * the success screen.
     */
    private Intent intent;

    private String address_id;

    private String cart_id;

    private String coupon;

    /**
     * Raw string extra, shown with a ￥ prefix and forwarded unchanged to the success screen; if
     * the extra is absent, concatenation shows "￥null".
     */
    private String total;

    private String status_shipping_time;

    private String status_postscript;

    /**
     * Filled only from passwordtext when the popup's pay button is pressed, just before the
     * request is built.
     */
    private String payPassword;

    /**
     * A new popup is created on every confirm click; the close branch dismisses it and nulls it,
     * and the success path dismisses it before finishing.
     */
    private PopupWindow popupWindow;

    private DataAuthCode dataAuthCode;

    /**
     * Window attributes whose alpha is set to 0.7 while the popup shows; it is set back to 1.0
     * only in the close branch.
     */
    private WindowManager.LayoutParams params;

    private GridPasswordView passwordtext;

    /**
     * Built during construction on the main thread, so message 1000 is handled there and can start
     * activities and touch the popup.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    intent = new Intent(BalancePaymentActivity.this,OrderSuccessActivity.class);
                    // Uses the same payment_id "4" that GetYuEPay sends, so the success screen
                    // sees a balance payment.
                    intent.putExtra("payment_id","4");
                    intent.putExtra("total",total);
                    startActivity(intent);
                    // Dismissed before finish so no popup is left attached to the finishing
                    // activity's window.
                    if (popupWindow != null) popupWindow.dismiss();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_payment);
        intent = getIntent();

        total = intent.getStringExtra("total");

        address_id = intent.getStringExtra("address_id");

        cart_id = intent.getStringExtra("cart_id");

        coupon = intent.getStringExtra("coupon");
        status_shipping_time = intent.getStringExtra("status_shipping_time");
        status_postscript = intent.getStringExtra("status_postscript");
        // Called after the extras are read, because it puts total on screen.
        InitView();
    }

    private void InitView() {
        TextView tv_money_balance_payment = (TextView) findViewById(R.id.tv_money_balance_payment);
        RelativeLayout back_balance_payment = (RelativeLayout) findViewById(R.id.back_balance_payment);
        LinearLayout linear_sure__balance_payment = (LinearLayout) findViewById(R.id.linear_sure__balance_payment);

        back_balance_payment.setOnClickListener(this);
        linear_sure__balance_payment.setOnClickListener(this);

        tv_money_balance_payment.setText("￥"+ total);
    }

    /**
     * Posts the balance-payment order and turns the server's errcode into either the success
     * message or a toast.
     */
    private void GetYuEPay(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", Dapplacation.User_id);
        params.addBodyParameter("address_id", address_id);
        params.addBodyParameter("payment_id", "4");
        params.addBodyParameter("cart_id", cart_id);
        params.addBodyParameter("coupon", coupon);
        params.addBodyParameter("payPassword", payPassword);
        params.addBodyParameter("status_shipping_time", status_shipping_time);
        params.addBodyParameter("status_postscript", status_postscript);
        params.addBodyParameter("status_postscript", status_postscript);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtill.DEALORDER, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Maps errcode: 0 is success, 100 order creation failed, 200 no cart goods found,
                // 300 upload to server failed, 400 wrong payment password, 500 insufficient
                // balance, 600 insufficient stock, 700 shows the server's own message; any other
                // code shows nothing.
                dataAuthCode = JsonUtils.getAuthCode(responseInfo.result);
                if (dataAuthCode.getErrcode() == 0){
                    mHandler.sendEmptyMessage(1000);
                }else if (dataAuthCode.getErrcode() == 100){
                    Toast.makeText(BalancePaymentActivity.this,"生成订单失败",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 200){
                    Toast.makeText(BalancePaymentActivity.this,"未查询到购物车商品信息",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 300){
                    Toast.makeText(BalancePaymentActivity.this,"向服务器上传数据失败啦",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 400){
                    Toast.makeText(BalancePaymentActivity.this,"支付密码错误",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 500){
                    Toast.makeText(BalancePaymentActivity.this,"您的余额不足",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 600){
                    Toast.makeText(BalancePaymentActivity.this,"商品的库存不足",Toast.LENGTH_SHORT).show();
                }else if (dataAuthCode.getErrcode() == 700){
                    ToastUtill.Toastshort(BalancePaymentActivity.this,dataAuthCode.getMassage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network-level failure: a toast asks the user to check the network, and the popup
                // stays open so pay can be pressed again.
                Toast.makeText(BalancePaymentActivity.this,"请求数据失败，请检查网络",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles four ids: the two buttons on the screen, and the two popup buttons, which
        // register this activity as their listener when the popup is built.
        switch (v.getId()){
            case R.id.back_balance_payment://返回
                finish();
                break;
            case R.id.linear_sure__balance_payment://确认支付
                // Inflated fresh on each confirm, so passwordtext always points at the field of
                // the popup now showing.
                View pop_view = getLayoutInflater().inflate(R.layout.popwindow_balance_payment, null);
                ImageView back_popwindow_balance_payment = (ImageView) pop_view.findViewById(R.id.back_popwindow_balance_payment);
                LinearLayout linear_sure__popwindow_balance_payment = (LinearLayout) pop_view.findViewById(R.id.linear_sure__popwindow_balance_payment);
                passwordtext = (GridPasswordView)pop_view.findViewById(R.id.pswView);
                linear_sure__popwindow_balance_payment.setOnClickListener(this);
                back_popwindow_balance_payment.setOnClickListener(this);

                // Passing true as the focusable flag lets the password grid take keyboard input
                // inside the popup.
                popupWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,true);
                popupWindow.setFocusable(true);
                params = getWindow().getAttributes();
                params.alpha=0.7f;
                getWindow().setAttributes(params);
                // Centered on the decor view and moved 250 pixels upward, so it sits above the
                // middle of the screen.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,-250);
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context
                        .INPUT_METHOD_SERVICE);

                // toggleSoftInput flips the keyboard's state, so it appears for the password grid
                // if it was hidden.
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.back_popwindow_balance_payment://关闭
                // Reachable only from a showing popup, so popupWindow and params have both been
                // set by the confirm branch.
                popupWindow.dismiss();
                popupWindow = null;
                params.alpha=1.0f;
                getWindow().setAttributes(params);
                break;
            case R.id.linear_sure__popwindow_balance_payment://支付
                // The popup stays open while the request runs; it closes only on success or
                // through the close button.
                payPassword = passwordtext.getPassWord();
                GetYuEPay();
                break;
        }
    }
}
