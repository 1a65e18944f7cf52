/*
 * Resets a pay password in two server calls: one asks for a verification code, the other sends
 * that code with the new password. initview reads the intent, where type "1" switches the title
 * and hint to the password variant and shows the number from the name extra; otherwise the
 * signed-in user name is shown. Both requests run on a ThreadUtils thread and post through xUtils
 * HttpUtils; the code request keys on Dapplacation.User_name and the reset on
 * Dapplacation.User_id, whatever number is displayed.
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

public class Forgetpaypassword extends Activity{
    private EditText code;
    private EditText paypass;
    private TimeButton getcode;
    private Button verify;
    private Intent i;
    private DataAuthCode dataAuthCode;
    private RelativeLayout back;
    /**
     * Parsed reply of the reset call, filled by getLongin and kept apart from the dataAuthCode
     * that the code request fills.
     */
    private DataContextLoginin dataContextLoginin;
    private TextView title,accpet_pay_number;
    /**
     * Both come from the intent and are null when those extras are absent.
     */
    String type,number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpaypassword);
        initview();
        initLinister();
    }

    public void initview(){
        code = (EditText) findViewById(R.id.code_forgetpaypass);
        paypass = (EditText) findViewById(R.id.setnew_paypass);
        getcode = (TimeButton) findViewById(R.id.text_Countdown);
        verify = (Button) findViewById(R.id.button_log_in);
        title = (TextView) findViewById(R.id.feedback);
        accpet_pay_number = (TextView) findViewById(R.id.accept_phone_number);
        back =(RelativeLayout) findViewById(R.id.back_button);
        // The chained setters set the label shown before a tap, the label after it and the run
        // length, given as 60 * 1000.
        getcode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
        i = getIntent();
        number = i.getStringExtra("name");
        type = i.getStringExtra("type");
        // String concatenation turns a null type into "nullaaa" in the log instead of throwing.
        Log.e("a",type+"aaa");
        // The null check comes first, so a missing type falls into the else branch rather than
        // throwing on equals.
        if (type!=null&&type.equals("1")){
            title.setText("修改密码");
            paypass.setHint("输入新密码");
            accpet_pay_number.setText(number);
        }else {

            accpet_pay_number.setText(Dapplacation.User_name);
        }
    }

    public void  initLinister(){
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // runAuthCode runs on its own thread via ThreadUtils, so the tap handler returns
                // at once.
                ThreadUtils.startThread(runAuthCode);

            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked after trimming, code first, so an empty code is reported
                // even when the password is empty too; the reset starts only when both hold text.
                if(code.getText().toString().trim().length() == 0){
                    Toast.makeText(Forgetpaypassword.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if(paypass.getText().toString().trim().length() == 0){
                    Toast.makeText(Forgetpaypassword.this,"请输入支付密码",Toast.LENGTH_SHORT).show();
                }else {
                    ThreadUtils.startThread(forgetPayPassword);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        }



    /**
     * 获取验证码
     */
    private Runnable runAuthCode = new Runnable(){

        @Override
        public void run() {
            // A non-zero errcode or a transport failure shows a toast.
            RequestParams params = new RequestParams();
            // Posts only the signed-in user name, not the number taken from the intent.
            params.addBodyParameter("user_name",Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.GET_AUTH_CODE,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {


                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("+++","++++"+ responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            // An errcode of 0 shows nothing here; the entered code is checked only
                            // by the later reset request.
                            dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);

                            Log.e("验证码返回码","-----------"+dataAuthCode.getErrcode());
                            if (dataAuthCode.getErrcode() != 0) {
                                ToastUtill.Toastshort(Forgetpaypassword.this, "获取验证码失败");
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtill.Toastshort(Forgetpaypassword.this, "连接服务器失败，请稍后再试！");
                        }
                    }
            );
        }
    };

    /**
     * 修改支付密码
     */

    private Runnable forgetPayPassword = new Runnable(){
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            // Posts user_id with the trimmed code and the trimmed new password.
            params.addBodyParameter("user_id",Dapplacation.User_id);
            params.addBodyParameter("code",code.getText().toString().trim());
            params.addBodyParameter("new_pay_password",paypass.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.FORGETPAYPASSWOED,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("修改支付密码返回",responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            // The reply is parsed with the login parser, and only its errcode is
                            // read.
                            dataContextLoginin = jsonUtils.getLongin(responseInfo.result);
                            // An errcode of 0 shows a toast and closes the screen. Any other value
                            // shows a failure toast and leaves both fields as they are.
                            if (dataContextLoginin.getErrcode() ==0){
                                ToastUtill.Toastshort(Forgetpaypassword.this,"修改支付密码成功");
                                finish();
                            } else {
                                ToastUtill.Toastshort(Forgetpaypassword.this,"修改支付密码失败");
                            }
                            // This still runs after finish, because finish only schedules the
                            // screen to close.
                            Log.e("修改支付密码返回码",""+ dataContextLoginin.getErrcode());

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Neither the exception nor the message is logged, only an empty text
                            // under this tag.
                            Log.e("修改支付密码异常","");
                            ToastUtill.Toastshort(Forgetpaypassword.this, "连接服务器失败，请稍后再试！");
                        }
                    }
            );
        }
    };


}
