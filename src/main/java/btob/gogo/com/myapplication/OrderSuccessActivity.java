/*
 * Confirmation screen shown after an order is placed. It displays the total and a payment method
 * label, both taken from the launching intent's "total" and "payment_id" extras. Its two buttons
 * open the order list or the home screen and then close this screen.
 */
package btob.gogo.com.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class OrderSuccessActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView payment_order_success,money_order_success,check_order_order_success,homepage_order_success;
    private Intent intent;
    private String payment_id,total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        intent = getIntent();
        payment_id = intent.getStringExtra("payment_id");
        total = intent.getStringExtra("total");
        Intview();
    }

    private void Intview() {
        payment_order_success= (TextView) findViewById(R.id.payment_order_success);
        money_order_success = (TextView) findViewById(R.id.money_order_success);
        check_order_order_success = (TextView) findViewById(R.id.check_order_order_success);
        homepage_order_success = (TextView) findViewById(R.id.homepage_order_success);

        check_order_order_success.setOnClickListener(this);
        homepage_order_success.setOnClickListener(this);

        // The total is shown exactly as the caller sent it, with no formatting.
        money_order_success.setText(total);
        // Ids "4", "5" and "6" map to the balance payment, cash on delivery and Alipay labels; any
        // other id leaves the view's layout text unchanged.
        if (payment_id.equals("4")){
            payment_order_success.setText("余额付款");
        }else if (payment_id.equals("5")){
            payment_order_success.setText("货到付款");
        }else if (payment_id.equals("6")){
            payment_order_success.setText("支付宝支付");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_order_order_success://查看订单
                Intent intent_one = new Intent(OrderSuccessActivity.this,MyorderActivity.class);
                startActivity(intent_one);
                // Finishing after starting the next screen removes this one from the back stack,
                // so pressing back does not return to the confirmation.
                finish();
                break;
            case R.id.homepage_order_success://返回首页
                Intent intent_tow = new Intent(OrderSuccessActivity.this,HomeActivity.class);
                startActivity(intent_tow);
                finish();
                break;
        }
    }
}
