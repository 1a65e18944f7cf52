/*
 * Completes registration of a phone number with an SMS verification code. The phone number,
 * password and shop id arrive as Intent extras from the launching screen. The countdown button
 * starts runAuthCode, which POSTs the phone number to ConstantUtill.GET_AUTH_CODE. The login
 * button starts Register, which POSTs the phone number, password, typed code and shop id to
 * ConstantUtill.REGISTER. Both requests share one progress dialog: it is created in onStart and
 * dismissed in onSuccess or onFailure. Each request runs on its own thread started by ThreadUtils.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.custom.TimeButton;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.DataContextRegister;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthCodeActivity extends Activity {

	private TimeButton timeButton;
	private RelativeLayout back;
	private TextView accept_phone_number;
	private String code;
	private Handler mhandler;
	/**
	 * The "first_pref" preferences; a successful registration writes the user name into it and
	 * clears any stored password.
	 */
	private SharedPreferences sp;
	private EditText edit_verification;
	private String phone_number;
	private String password;
	private Button login_in;
	private boolean flag = true;
	private Intent intent;
	private ProgressDialog dialog;
	private String shop_id;
	private String invate_code;
	private DataAuthCode dataAuthCode;
	private DataContextRegister dataContextRegister;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_code);

		timeButton = (TimeButton) findViewById(R.id.text_Countdown);
		sp = getSharedPreferences("first_pref", Context.MODE_PRIVATE);

		timeButton.onCreate(savedInstanceState);
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 0x111) {

					if (dataContextRegister.getErrcode() == 0) {
						Intent i = new Intent();
						i.setClass(AuthCodeActivity.this, HomeActivity.class);
						startActivity(i);
						Dapplacation.isload = true;
					}else if (dataContextRegister.getErrcode()==200) {
						Toast.makeText(AuthCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					}
					else {

						Toast.makeText(AuthCodeActivity.this, "网络忙", Toast.LENGTH_SHORT).show();
						Log.e("aa", "" + dataContextRegister.getErrcode());
					}

				} else {

					Toast.makeText(AuthCodeActivity.this, "再次失败", Toast.LENGTH_SHORT).show();
				}
			}

		};

		// getintent and intview must both run before the phone number is shown: the first reads
		// phone_number, the second finds the TextView it goes into.
		getintent();
		intview();
		intlistener();

		accept_phone_number.setText(phone_number);

	}

	private void getintent() {

		intent = getIntent();
		phone_number = intent.getStringExtra("phone_number");
		Log.e("aaa", phone_number);
		password = intent.getStringExtra("edit_password");
		// The "edit_shop_id" extra is what Register later sends as from_invite_code.
		shop_id = intent.getStringExtra("edit_shop_id");

	}

	private void intview() {

		login_in = (Button) findViewById(R.id.button_log_in);
		edit_verification = (EditText) findViewById(R.id.edit_verification);
		accept_phone_number = (TextView) findViewById(R.id.accept_phone_number);
		// The countdown length is in milliseconds, 60 * 1000 = 60 seconds. The before and after
		// texts are the button labels for idle and counting states.
		timeButton.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
		back = (RelativeLayout) findViewById(R.id.back_button_inauthcode);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}

	private void intlistener() {

		timeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap starts a new thread and a new request for a code sent to phone_number.
				ThreadUtils.startThread(runAuthCode);

			}

		});

		login_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				 // Register reads the verification field when its thread runs, so the code sent is
				 // what the field holds at that moment, with surrounding spaces trimmed.
				 ThreadUtils.startThread(Register);

			}
		});

	}
	

	/**
	 * Asks the server to send a verification code to phone_number. The dialog from onStart stays
	 * up until the request succeeds or fails.
	 */
	private Runnable runAuthCode = new Runnable() {

		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", phone_number);

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					ConstantUtill.GET_AUTH_CODE, params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							Log.e("+++", "++++" +responseInfo.result );
							dialog.dismiss();
							// The parsed reply is only logged; nothing on screen changes on its
							// errcode.
							dataAuthCode = new JsonUtils().getAuthCode(responseInfo.result);
							Log.e("验证码返回码", "-----------"+dataAuthCode.getErrcode());
						}

						public void onStart() {
							dialog = ProgressDialog.show(AuthCodeActivity.this, "加载中",
									"请稍候", false, true);

						};

						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							ToastUtill.Toastshort(AuthCodeActivity.this,
									"连接服务器失败，请稍后再试！");

						};
					});
		}
	};
	
	/**
	 * Sends the full registration and maps the reply's errcode to an outcome. Only errcode 0 moves
	 * on to HomeActivity.
	 */
	private Runnable Register = new Runnable() {

		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", phone_number);
			params.addBodyParameter("user_password", password);
			params.addBodyParameter("code",
					edit_verification.getText().toString().trim());
			// The shop id from the launching screen is sent as the invite code, which is why
			// errcode 400 is reported as a wrong invite code.
			params.addBodyParameter("from_invite_code", shop_id);
			Log.e("params", "" + params);

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.REGISTER,
					params, new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							Log.d("注册", "++++++++++"+responseInfo.result);
							dataContextRegister=new JsonUtils().getRegister(responseInfo.result);
							
							dialog.dismiss();
							Log.e("注册", ""+dataContextRegister.getErrcode());
							// Errcode 0 means success. 100 means the server did not receive the
							// data. 200 is a wrong verification code, 300 an account that is
							// already registered, 400 a wrong invite code and 500 a failed
							// registration. Any other value shows a generic failure toast.
							if (dataContextRegister.getErrcode()==0) {
								
								// The password and user name are kept in Dapplacation's static
								// fields for the rest of the session. The password is not saved to
								// preferences.
								Dapplacation.User_password=password;
								Toast.makeText(AuthCodeActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
								Dapplacation.User_name=phone_number;
								Intent i=new Intent(AuthCodeActivity.this, HomeActivity.class);
								// Saves the name, removes any saved "pass" and sets isFirstIn to
								// true. commit writes synchronously, so these values are on disk
								// before HomeActivity starts.
								Editor editor=sp.edit();
								editor.putString("name", phone_number);
								editor.remove("pass");
								editor.putBoolean("isFirstIn", true);
								editor.commit();
								// Dapplacation.isload is set before startActivity, so HomeActivity
								// already sees the user as logged in.
								Dapplacation.isload=true;
								Log.e("a", phone_number);
								startActivity(i);
								
							}else if (dataContextRegister.getErrcode()==100) {
								ToastUtill.Toastshort(AuthCodeActivity.this, "服务器未接收到您的数据");
							}else if (dataContextRegister.getErrcode()==200) {
								ToastUtill.Toastshort(AuthCodeActivity.this, "您输入的验证码错误了");
							}else if (dataContextRegister.getErrcode()==300) {
								ToastUtill.Toastshort(AuthCodeActivity.this, "已经注册的账号");
							}else if (dataContextRegister.getErrcode()==400) {
								ToastUtill.Toastshort(AuthCodeActivity.this, "邀请码错误");
							}else if (dataContextRegister.getErrcode()==500) {
								Toast.makeText(AuthCodeActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
							}
							
							else {
								Toast.makeText(AuthCodeActivity.this, "失败", Toast.LENGTH_SHORT).show();
							}

						};

						public void onStart() {
							dialog = ProgressDialog.show(AuthCodeActivity.this, "提交信息中",
									"请稍候", false, true);

						};

						public void onFailure(HttpException error, String msg) {
							Log.e("aa", msg);
							dialog.dismiss();
							ToastUtill.Toastshort(AuthCodeActivity.this,
									"连接服务器失败，请稍后再试！");

						};
					});
		}
	};

	/**
	 * 将指定的光标游标位置转换成 List类型的cursor数据
	 */
	protected static ArrayList<Map<String, String>> cursorlist(
			Cursor cursor) {
		// Turns each remaining row of a Cursor into a map. An empty cursor yields an empty list.
		// The cursor is not closed here, so the caller still owns it.
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();

		// moveToNext starts from the cursor's current position, so a cursor already moved past its
		// first row loses the rows before it.
		while (cursor.moveToNext()) {

			Map<String, String> map = new HashMap<String, String>();

			// Columns are read by index: column 0 is skipped, and columns 1, 2 and 3 become
			// user_name, user_pass and isload.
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
