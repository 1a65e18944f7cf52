/*
 * Lets the logged-in user change their password. The revise button reads the three fields into
 * oldPassword and newPassword, and only when the two new-password entries match does it start the
 * revisePassword runnable through ThreadUtils. That runnable POSTs the user name, old password and
 * new password to ConstantUtill.REVISEPASSWORD, and its callback maps the parsed error code to a
 * toast, closing the screen on success. The runnable reads the two password fields when it runs,
 * so the click handler must set them before it starts the runnable.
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
import android.widget.Toast;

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

public class RevisePasswordActivity extends Activity {
    /**
     * newpass is the new password and newpass2 its confirmation; only newpass2's text is sent.
     */
    private EditText oldpass,newpass,newpass2;
    private Button revise;
    /**
     * Written by the click handler and read by revisePassword; they hold the most recent click's
     * values.
     */
    private String oldPassword,newPassword;
    private RelativeLayout back;
    private DataContextLoginin dataContextLoginin;
    private Runnable revisePassword=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("user_old_password",oldPassword);
            params.addBodyParameter("user_new_password",newPassword);
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.REVISEPASSWORD, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("responseinfo",responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    // The reply is parsed with the login parser getLongin, and only its error code
                    // is read.
                    dataContextLoginin=jsonUtils.getLongin(responseInfo.result);
                    Log.e("code", "" + dataContextLoginin.getErrcode());
                    // Code 0 shows "changed" and finishes; 100 means a wrong old password; 300
                    // reports a server database failure; any other code shows nothing and leaves
                    // the screen open.
                    if (dataContextLoginin.getErrcode()==0){
                        Toast.makeText(RevisePasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        RevisePasswordActivity.this.finish();
                    }else if(dataContextLoginin.getErrcode()==100) {
                        Toast.makeText(RevisePasswordActivity.this,"请输入正确的原密码",Toast.LENGTH_SHORT).show();
                    }else if(dataContextLoginin.getErrcode()==300){
                        Toast.makeText(RevisePasswordActivity.this,"网络忙(添加数据库失败)",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(RevisePasswordActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        initview();
        initLinster();
    }

    public void initview(){
        oldpass=(EditText) findViewById(R.id.reviseoldpass);
        newpass=(EditText) findViewById(R.id.revisenewpass);
        newpass2=(EditText) findViewById(R.id.revisenewpass2);
        revise=(Button) findViewById(R.id.revisepassword);
        back=(RelativeLayout) findViewById(R.id.back_button);
    }

    public void initLinster(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RevisePasswordActivity.this.finish();
            }
        });

        revise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                oldPassword=oldpass.getText().toString().trim();
                String new1=newpass.getText().toString().trim();
                newPassword=newpass2.getText().toString().trim();
                // Only the two new entries are compared, after trimming, so "abc " and "abc" count
                // as equal. Two blank entries also match and pass this check; the old password is
                // not checked locally at all.
                if (new1.equals(newPassword)){
                    ThreadUtils.startThread(revisePassword);
                }else{
                    Toast.makeText(RevisePasswordActivity.this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
