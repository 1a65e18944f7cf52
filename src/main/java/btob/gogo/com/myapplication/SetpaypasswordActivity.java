/*
 * Lets the user set a payment password after requesting a verification code. onCreate hides the
 * title bar and inflates the layout. It then binds the widgets in initview before initLiniser
 * attaches the listeners that use them. The getcode button runs runAuthCode, which posts
 * Dapplacation.User_name to ConstantUtill.GET_AUTH_CODE. The verify button first checks the
 * password length, then runs setPayPasswordAndroid, which posts the user id, the typed code and
 * the password to ConstantUtill.SETPAYPASSWORDANDROID. Both runnables are handed to
 * ThreadUtils.startThread, and JsonUtils parses each reply into a field of this activity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.custom.TimeButton;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.DataContextLoginin;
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

public class SetpaypasswordActivity extends Activity {
    private RelativeLayout cancel;
    private EditText code;
    private EditText paypassword;
    private Button verify;
    //获取验证码
    private Runnable runAuthCode = new Runnable() {
        @Override
        public void run() {
            // Only the user name is posted. The parsed reply is kept in dataAuthCode; a non-zero
            // errcode or a transport failure shows a toast.
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            Log.e("name", Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GET_AUTH_CODE, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("+++", "++++" + responseInfo.result);
                    JsonUtils json = new JsonUtils();
                    // dataAuthCode is replaced on every reply and only its errcode is read, so a
                    // successful request shows nothing and the user sees a toast only when it
                    // fails.
                    dataAuthCode = json.getAuthCode(responseInfo.result);
                    Log.e("验证码返回码", "-----------" + dataAuthCode.getErrcode());
                    if (dataAuthCode.getErrcode() != 0) {
                        ToastUtill.Toastshort(SetpaypasswordActivity.this, "获取验证码失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("name", "设置失败");
                    ToastUtill.Toastshort(SetpaypasswordActivity.this, "连接服务器失败，请稍后再试！");
                }
            });

        }
    };
    /**
     * Holds the most recent parsed verification-code reply; it stays null until the first
     * successful response arrives.
     */
    private DataAuthCode dataAuthCode;

    // 设置支付密码的连接工具

    private Runnable setPayPasswordAndroid = new Runnable() {
        @Override
        public void run() {
         // The code and password fields are read when the runnable runs, not when the button was
         // tapped, and both are trimmed so surrounding spaces are not sent.
         RequestParams params=new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            params.addBodyParameter("code",code.getText().toString().trim());
            params.addBodyParameter("payPassword",paypassword.getText().toString().trim());
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.SETPAYPASSWORDANDROID, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("设置支付密码返回", responseInfo.result);
                    JsonUtils json = new JsonUtils();
                    dataContextLoginin=json.getLongin(responseInfo.result);
                    Log.e("修改支付密码返回码", dataContextLoginin.getErrcode()+"");
                    // Only errcode 0 closes the screen and sets Dapplacation.payPassword to 1. Any
                    // other errcode leaves the screen open with a failure toast.
                    if(dataContextLoginin.getErrcode()==0){
                        // The payPassword flag changes only on this path, so a rejected code or a
                        // failed connection leaves it as it was.
                        SetpaypasswordActivity.this.finish();
                        Dapplacation.payPassword=1;
                        ToastUtill.Toastshort(SetpaypasswordActivity.this,"设置支付密码成功");
                    } else {
                        ToastUtill.Toastshort(SetpaypasswordActivity.this,"设置支付密码失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("修改支付密码异常", "");
                    ToastUtill.Toastshort(SetpaypasswordActivity.this, "连接服务器失败，请稍后再试！");
                }
            });

        }
    };
    /**
     * Holds the parsed reply of the set-password request; only its errcode is consulted.
     */
    private DataContextLoginin dataContextLoginin;
    private TimeButton getcode;
    private TextView accpet_pay_number;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // This call must come before setContentView, because Android rejects a window feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //隐藏标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypassword2);
        // initview must run before initLiniser, because the listeners are attached to the widget
        // fields it fills.
        initview();
        initLiniser();
    }
//初始界面控件
    public void initview() {
        cancel = (RelativeLayout) findViewById(R.id.back_button);
        code = (EditText) findViewById(R.id.code_forpaypass);
        paypassword = (EditText) findViewById(R.id.paypassword);
        verify = (Button) findViewById(R.id.button_log_in);
        getcode = (TimeButton) findViewById(R.id.text_Countdown);
        accpet_pay_number = (TextView) findViewById(R.id.accept_phone_number);
        // Shows the same Dapplacation.User_name that runAuthCode posts, so the user sees which
        // account the code is requested for.
        accpet_pay_number.setText(Dapplacation.User_name);
        getcode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
    }
//    设置监听
    public void initLiniser() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sends nothing and leaves Dapplacation.payPassword unchanged.
                SetpaypasswordActivity.this.finish();
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.startThread(runAuthCode);
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only trimmed input shorter than six characters is rejected here: "12345" shows
                // the toast, while "123456" or anything longer starts the request. The code field
                // is not checked before sending.
                if(paypassword.getText().toString().trim().length()<6){
                    ToastUtill.Toastshort(SetpaypasswordActivity.this,"支付密码只能是6位");
                }else {
                    ThreadUtils.startThread(setPayPasswordAndroid);
                }
            }
        });
    }

}
