/*
 * Lets a user set a new password with an SMS-style verification code, for a phone number passed in
 * the "name" extra. initview reads the extras and wires up the views, and intLinister attaches the
 * click handlers. Each handler starts a Runnable on a worker through ThreadUtils: runAuthCode
 * requests a code, and forgetPassword posts the phone number, the new password and the code. Both
 * responses are parsed into the shared dataAuthCode field. Only a forgetPassword result of 0 leads
 * on to LogInActivity.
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

public class SetNewPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_password);
		initview();
        intLinister();
	}



	private EditText code, newpass;
	private Button send;
	private TextView accpet_pay_number;
	/**
	 * Shared by both requests, each of which overwrites it with its own parsed response.
	 */
	private DataAuthCode dataAuthCode;
	private Intent i;
	String phone_number;
	private RelativeLayout back;
	private TimeButton getcode;
	private TextView title;
	private String type;

	
    public void initview(){
          code=(EditText)findViewById(R.id.edit_code);
          newpass=(EditText)findViewById(R.id.newpassword);
          send=(Button)findViewById(R.id.postnewpass);
          getcode=(TimeButton)findViewById(R.id.getcode);
          accpet_pay_number=(TextView)findViewById(R.id.accept_phone_number);         
          title=(TextView)findViewById(R.id.feedback);
          back=(RelativeLayout)findViewById(R.id.back_button);
          i=getIntent();
          // The "name" extra supplies the phone number used as user_name in both requests.
          phone_number=i.getStringExtra("name");
          type=i.getStringExtra("type");
          Log.e("a", type+"aaa");
          //type表示是从密码修改界面进入，需更改布局内容
          if (type!=null&&type.equals("1")) {
        	  title.setText("修改密码");
        	  newpass.setHint("输入新密码");
        	  accpet_pay_number.setText(phone_number);
		}
          getcode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60000L);
    }
    
    
    public void intLinister(){
    	send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the trimmed password length is checked locally: "abc12" (5 characters) is
				// rejected, while the code field is sent without any check.
				if (newpass.getText().toString().trim().length()<6) {
					ToastUtill.Toastshort(SetNewPasswordActivity.this, "密码至少6位");
				}else {
					ThreadUtils.startThread(forgetPassword);
				}				
			}
		});
    	
    	getcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The code request starts on every click, alongside whatever countdown the
				// TimeButton itself runs.
				ThreadUtils.startThread(runAuthCode);
				
			}
		});
    	
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetNewPasswordActivity.this.finish();				
			}
		});
    }
	
	
	//获取验证码
	private Runnable runAuthCode = new Runnable() {

		public void run() {

			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", phone_number);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GET_AUTH_CODE,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtill.Toastshort(SetNewPasswordActivity.this,
									"连接服务器失败，请稍后再试！");
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("+++", "++++" + responseInfo.result);
							JsonUtils jsonUtils = new JsonUtils();
							// The result is only logged; success and error codes both leave the
							// screen unchanged.
							dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
							Log.e("验证码返回码", "-----------"+dataAuthCode.getErrcode());


						}
						@Override
						public void onStart() {

						}
					});

		}
	};
	
	
	
	
	//修改密码
	private Runnable forgetPassword = new Runnable() {

		public void run() {

			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", phone_number);
			// The password and code are trimmed when the request is built, so the values sent
			// match the length check above.
			params.addBodyParameter("user_password", newpass.getText().toString().trim());
			params.addBodyParameter("code", code.getText().toString().trim());
			Log.e("name",phone_number);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.FORGETPASSWORD,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtill.Toastshort(SetNewPasswordActivity.this,
									"网络连接不正常，请稍候再试");
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("+++", "++++" + responseInfo.result);
							JsonUtils jsonUtils = new JsonUtils();
							dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
							Log.e("shezhi", "-----------"+dataAuthCode.getErrcode());
							// Errcode 0 means the password was set, and errcode 200 means the code
							// was wrong. Any other code shows a general error and keeps the user
							// here.
							if (dataAuthCode.getErrcode()==0) {
								Toast.makeText(SetNewPasswordActivity.this, "设置新密码成功", Toast.LENGTH_SHORT).show();
								// After a successful change the login screen opens and this screen
								// finishes, so back does not return to the form.
								Intent i=new Intent(SetNewPasswordActivity.this, LogInActivity.class);
								startActivity(i);
								SetNewPasswordActivity.this.finish();
							}else if (dataAuthCode.getErrcode()==200) {
								Toast.makeText(SetNewPasswordActivity.this, "验证码错误",Toast.LENGTH_SHORT).show();
							}else {
								ToastUtill.Toastshort(SetNewPasswordActivity.this, "设置新密码出错，请联系管理员");
							}
						}
						@Override
						public void onStart() {

						}
					});

		}
	};
}
