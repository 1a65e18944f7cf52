/*
 * Shows the login form, checks that both fields are filled and that the phone number passes
 * Utill.isMobileNO, then runs runLogIn through ThreadUtils to POST the credentials to
 * ConstantUtill.LOG_IN. The xUtils callbacks show and dismiss one shared ProgressDialog and read
 * errcode from the parsed response. On errcode 0 the user data is copied into the static
 * Dapplacation fields and the name is saved to the "first_pref" preferences. The flag read in
 * onCreate decides whether leaving, after a successful login or a back press, also opens
 * HomeActivity on page 3.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.fragment.Homefragment;
import com.valneria.jsonObject.DataContextLoginin;
import com.valneria.jsonObject.JsonUtils;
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
import java.util.HashMap;
import java.util.Map;

public class LogInActivity extends Activity {

    private EditText edit_phone;
    private EditText edit_password;
    private TextView registe_now;
    private TextView forget_password;
    private Button button_log_in;
    private ProgressDialog dialog;
    /**
     * Set from the "flag" intent extra and -1 when the extra is absent; -1 makes a successful
     * login and onBackPressed start HomeActivity with page 3 before finishing.
     */
    private int flag;
    private RelativeLayout back;
    /**
     * The "first_pref" preferences, opened in intview; written only after errcode 0.
     */
    private SharedPreferences sp;

    private DataContextLoginin dataContextLoginin;

    /**
     * Reads both EditTexts when it runs, so the request carries the trimmed text present at that
     * moment, with the phone number sent as user_name.
     */
    private  Runnable runLogIn = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();

            params.addBodyParameter("user_name",edit_phone.getText().toString().trim());
            params.addBodyParameter("user_password",edit_password.getText().toString().trim());
            Log.e("params",edit_phone.getText().toString().trim());

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.LOG_IN, params, new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The dialog is created in onStart, so this dismiss relies on onStart having
                    // run before the result arrives; onFailure depends on the same order.
                    dialog.dismiss();
                    String data = responseInfo.result;
                    Log.d("登录返回码","++++++++++" + data);
                    // errcode picks the branch: 0 is success, 100 shows a message asking the user
                    // to check the network, and any other value is reported as a wrong account or
                    // password.
                    dataContextLoginin = JsonUtils.getLongin(responseInfo.result);
                    Log.e("登录返回码",""+dataContextLoginin.getErrcode());
                    if(dataContextLoginin.getErrcode() == 0) {
                        // Copies the login result into the static Dapplacation state, which other
                        // screens read; for example, LuckDrawHistoryActivity sends User_id from
                        // here.
                        Dapplacation.dataUserinfo.setdata(dataContextLoginin.getData());
                        Dapplacation.dataUserinfo.setErrcode(dataContextLoginin.getErrcode());
                        Dapplacation.dataUserinfo.setPayPassword(dataContextLoginin.getPayPassword());
                        Dapplacation.User_password=edit_password.getText().toString().trim();
                        Toast.makeText(LogInActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        Dapplacation.isload = true;
                        Homefragment.index = true;
                        Dapplacation.User_name = edit_phone.getText().toString().trim();
                        Dapplacation.User_id = dataContextLoginin.getData().getUser_id();
                        Dapplacation.payPassword = dataContextLoginin.getPayPassword();
                        // Saves the user name, removes any stored "pass" entry and sets isFirstIn
                        // to true; commit writes synchronously, before the activity finishes.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("name", Dapplacation.User_name);
                        editor.remove("pass");
                        editor.putBoolean("isFirstIn", true);
                        editor.commit();

                        // With no "flag" extra the screen returns to HomeActivity page 3; with any
                        // other flag it only finishes and goes back to whatever started it.
                        if (flag==-1) {
                            Intent i = new Intent(LogInActivity.this,HomeActivity.class);
                            i.putExtra("page",3);
                            startActivity(i);
                        }
                        LogInActivity.this.finish();
                    }else if(dataContextLoginin.getErrcode()==100){
                        Toast.makeText(LogInActivity.this, "服务器没有接收到您的数据请检查您的网络", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(LogInActivity.this, "账号或密码错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    // The arguments are indeterminate false and cancelable true, so the user can
                    // dismiss the dialog; the request is not cancelled with it.
                    dialog = ProgressDialog.show(LogInActivity.this,"正在登陆","请稍候",false,true);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    Toast.makeText(LogInActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        intent();
        intview();
        intlistener();
    }

    private void intent() {
        flag = getIntent().getIntExtra("flag",-1);
    }

    private void intview() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        registe_now = (TextView) findViewById(R.id.registe_now);
        forget_password = (TextView) findViewById(R.id.forget_password);
        button_log_in = (Button) findViewById(R.id.button_log_in);
        back = (RelativeLayout) findViewById(R.id.back_button);
        sp = getSharedPreferences("first_pref", MODE_PRIVATE);
    }

    private void intlistener() {
        registe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogInActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_one = new Intent(LogInActivity.this, ForgetePasswordActivity.class);
                startActivity(intent_one);
            }
        });
        button_log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trimmed fields must be non-empty before the phone format is checked. An
                // empty or blank field gets the general message, and a badly formed number gets
                // the phone message; only input that passes both checks starts the request.
                if(!"".equals(edit_phone.getText().toString().trim()) && !"".equals(edit_password.getText().toString().trim())) {
                    if(!Utill.isMobileNO(edit_phone.getText().toString().trim())) {
                        ToastUtill.Toastshort(LogInActivity.this, "请输入正确的手机号码");
                    }else {
                        ThreadUtils.startThread(runLogIn);
                    }
                }else {
                    ToastUtill.Toastshort(LogInActivity.this,"请输入正确的登录信息");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike onBackPressed, this button only finishes, whatever the flag is.
                LogInActivity.this.finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Follows the same flag rule as a successful login.
        if (flag==-1){
            Intent intent = new Intent(this,HomeActivity.class);
            intent.putExtra("page",3);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Cursor转成ArrayList<Map<String,String>>
     */
    protected static ArrayList<Map<String,String>> cursorlist(Cursor cursor){
        // Maps each row's columns 1, 2 and 3 to "user_name", "user_pass" and "isload"; column 0 is
        // skipped.
        ArrayList<Map<String,String>>result =new ArrayList<Map<String,String>>();
        // Iterates from the cursor's current position, so rows before it are skipped; an empty
        // cursor returns an empty list, and the cursor is left open and at its end.
        while(cursor.moveToNext()){
            Map<String,String> map=new HashMap<String,String>();
            map.put("user_name", cursor.getString(1));
            map.put("user_pass", cursor.getString(2));
            map.put("isload", cursor.getString(3));
            result.add(map);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
