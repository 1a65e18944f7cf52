/*
 * Lets the user pick one of three payment methods and returns the choice to the calling activity
 * as a result. onCreate starts VIEWPAYMENT, which posts the user name, shows the account balance
 * and fills in an id and a name for each option from the server's list. Each option row puts its
 * id and name into an intent (the balance row also adds the shown balance), sets its own result
 * code of 1, 2 or 3, and then finishes. Until the reply arrives the ids and names are null, so a
 * tap before then returns null extras.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforPayment.DataForPayment;
import com.valneria.JsonforPayment.data;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PaywayActivity extends Activity{
    private RelativeLayout back,yuezhifu,huodaofukuan,alipay;
    /**
     * Suffixes 1, 2 and 3 match the rows yuezhifu, huodaofukuan and alipay and the result codes 1,
     * 2 and 3. They are set only by a reply whose errcode is 0.
     */
    private String paymeny_name1,paymeny_name2,paymeny_name3;
    private String payment_id1,payment_id2,payment_id3;
    private TextView yue;
    private List<data> datas;
    private DataForPayment dataForPayment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Started before the layout is set; the callback runs on the main thread after onCreate,
        // when the balance view below has been looked up.
        ThreadUtils.startThread(VIEWPAYMENT);
        setContentView(R.layout.activity_payway);
        back = (RelativeLayout) findViewById(R.id.payway_back);
        yuezhifu = (RelativeLayout) findViewById(R.id.yuezhifu);
        huodaofukuan = (RelativeLayout) findViewById(R.id.huodaofukuan);
        alipay = (RelativeLayout) findViewById(R.id.alipay);
        yue = (TextView) findViewById(R.id.yue);
        yuezhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("payment_id",payment_id1);
                // Sends the balance text currently shown, trimmed, so before the reply arrives it
                // is whatever text the layout holds.
                i.putExtra("yue",yue.getText().toString().trim());
                i.putExtra("paymeny_name",paymeny_name1);
                // The result code tells the caller which row was picked: 1 here, 2 and 3 for the
                // rows below.
                setResult(1,i);
                finish();
            }
        });
        huodaofukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("payment_id",payment_id2);
                i.putExtra("paymeny_name",paymeny_name2);
                setResult(2,i);
                finish();
            }
        });
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("payment_id",payment_id3);
                i.putExtra("paymeny_name",paymeny_name3);
                setResult(3,i);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaywayActivity.this.finish();
            }
        });
    }
    private Runnable VIEWPAYMENT = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.VIEWPAYMENT,params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("payway",responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    dataForPayment = jsonUtils.getPayment(responseInfo.result);
                    // A non-zero errcode leaves the balance, ids and names as they were.
                    if (dataForPayment.getErrcode() == 0) {
                        yue.setText(dataForPayment.getBalance()+"");
                        datas = dataForPayment.getData();
                        // The server list is not used in order: element 0 goes to the first row,
                        // element 2 to the second and element 1 to the third, and the list needs
                        // at least three entries. For example, [A, B, C] gives the rows A, C, B.
                        payment_id1 = datas.get(0).getPayment_id();
                        payment_id2 = datas.get(2).getPayment_id();
                        payment_id3 = datas.get(1).getPayment_id();
                        paymeny_name1 = datas.get(0).getPayment_name();
                        paymeny_name2 = datas.get(2).getPayment_name();
                        paymeny_name3 = datas.get(1).getPayment_name();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Only a toast is shown here, so the ids and names stay null.
                    ToastUtill.Toastshort(PaywayActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };
}
