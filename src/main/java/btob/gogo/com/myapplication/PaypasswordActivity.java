/*
 * Lets a user change the payment password by entering the old password, a new one and a
 * confirmation. The confirm button checks the three fields on the main thread and only then starts
 * revisePayPassword on a worker thread. That runnable posts the user id and both passwords to the
 * server and turns the reply's errcode into a toast. Two text links open the screens for setting a
 * pay password and for a forgotten one. initview must run before initLinister, because the
 * listeners are attached to the views it looks up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.jsonObject.DataAuthCode;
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

public class PaypasswordActivity extends Activity{
    private RelativeLayout cancel;
    private Button verify;
    private TextView setpaypass;
    private TextView forgetpaypass;
    private EditText oldpaypass;
    private EditText newpaypass;
    private EditText surepaypass;
    /**
     * Holds the parsed reply of the latest request; it is written only in the success callback.
     */
    private DataAuthCode dataAuthCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypassword);
        initview();
        initLinister();
    }
    public void initview(){
        cancel = (RelativeLayout) findViewById(R.id.back_button);
        setpaypass= (TextView) findViewById(R.id.setpaypassword);
        forgetpaypass= (TextView) findViewById(R.id.forgetpaypassword);
        oldpaypass= (EditText) findViewById(R.id.oldpaypass);
        newpaypass= (EditText) findViewById(R.id.newpaypass);
        surepaypass= (EditText) findViewById(R.id.surenewpaypass);
        verify = (Button) findViewById(R.id.button_setpaypass);
    }
    public void initLinister(){
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaypasswordActivity.this.finish();
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (all three filled after trimming, then length, then
                // match), and the first one that fails shows its toast and stops. For example,
                // "123456", "654321" and "654320" pass the first two checks and fail the match.
                if (!oldpaypass.getText().toString().trim().equals("")&&!newpaypass.getText().toString()
                        .trim().equals("")&&!surepaypass.getText().toString().trim().equals("")){
                    // The length test covers the old and new fields. The confirmation is held to
                    // the same length by the equality check that follows.
                    if (oldpaypass.getText().toString().trim().length()==6&&newpaypass.getText().toString().trim().length()==6&&
                            newpaypass.getText().toString().trim().length()==6)
                    {
                        if (newpaypass.getText().toString().trim().equals(surepaypass.getText().toString().trim())) {
                            // This is the only path that sends a request; every failed check
                            // leaves the user on the form.
                            ThreadUtils.startThread(revisePayPassword);
                        }else {
                            Toast.makeText(PaypasswordActivity.this,"请输入2次相同的密码",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(PaypasswordActivity.this,"密码的位数必须为六位",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(PaypasswordActivity.this,"请输入信息",Toast.LENGTH_SHORT).show();
                }
            }
        });
        setpaypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaypasswordActivity.this,SetpaypasswordActivity.class);
                startActivity(i);
            }
        });
        forgetpaypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(PaypasswordActivity.this,Forgetpaypassword.class);
                startActivity(j);
            }
        });
    }
    /**
     * Reads the text fields when it runs, so it sends the values present at the moment the confirm
     * check passed.
     */
    private Runnable revisePayPassword = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            params.addBodyParameter("old_pay_password",oldpaypass.getText().toString().trim());
            // The confirmation field is sent as the new password; the check before this request
            // made it equal to the new field.
            params.addBodyParameter("new_pay_password",surepaypass.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.REVISEPAYPASSWOED,params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("修改支付密码返回",responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                    Log.e("fanhuima",dataAuthCode.getErrcode()+"");
                    // errcode 0 shows success and closes the screen; 200 shows that the old
                    // password was wrong; any other code shows a generic failure. Both error cases
                    // keep the screen open.
                    if (dataAuthCode.getErrcode() == 0){
                        ToastUtill.Toastshort(PaypasswordActivity.this,"修改支付密码成功");
                        PaypasswordActivity.this.finish();
                    }else if (dataAuthCode.getErrcode()==200){
                        ToastUtill.Toastshort(PaypasswordActivity.this,"原支付密码错误");
                    }else {
                        ToastUtill.Toastshort(PaypasswordActivity.this,"修改失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a connection or server error only a toast is shown, and the fields keep
                    // their text so the user can try again.
                    ToastUtill.Toastshort(PaypasswordActivity.this,"连接服务器失败，请稍后再试！");
                }
            });
        }
    };


}
