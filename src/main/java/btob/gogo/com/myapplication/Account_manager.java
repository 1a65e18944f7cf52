/*
 * Shows the signed-in user's account page, lets the user open the screens for avatar, nickname,
 * login password and pay password, and handles logout. onCreate binds the views through intview,
 * fills them from the shared Dapplacation.datas only when Dapplacation.isload is set, and then
 * registers this activity as the click listener for every tappable row. onClick sends each row to
 * its own activity. Logout clears the static login state in Dapplacation and returns to
 * HomeActivity. The back button and the system back key both go to HomeActivity page 3 and close
 * this screen.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.custom.CircularImage;
import com.valneria.fragment.Homefragment;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.NetWorkUtill;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Account_manager extends Activity implements View.OnClickListener {
	private RelativeLayout relative_person_id, relative_nickname,
			relative_icon,relative_Account_security;
	private Button logout;
	private RelativeLayout shop_id;
	private RelativeLayout relativeLayout,paypassword;
	private CircularImage image_header;
	/**
	 * Public and static, so code outside this activity can reach the nickname view. It is
	 * reassigned each time intview runs.
	 */
	public static TextView text_two;
	private TextView text_one, text_three;
	private LinearLayout linearLayout;
	Bitmap bmpDefaultPic;
	private RelativeLayout back_button;
	private ImageLoader imageLoader;
	private TextView text_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature, called above, has to run before setContentView, because Android
		// rejects window features once content has been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		NetWorkUtill.checkNetwork(this);
		// Must run before inituserinfo and intlinstner, since both use the view fields that
		// intview assigns and would get a NullPointerException otherwise.
		intview();
		// When Dapplacation.isload is false, the texts and avatar keep whatever the layout
		// defines.
		if(Dapplacation.isload){
			inituserinfo();
		}
		intlinstner();
	}

	private void intview() {
		relative_icon = (RelativeLayout) findViewById(R.id.relative_icon);
		relative_person_id = (RelativeLayout) findViewById(R.id.relative_person_id);
		relative_nickname = (RelativeLayout) findViewById(R.id.relative_nickname);
		relative_Account_security= (RelativeLayout) findViewById(R.id.relative_Account_security);
		relativeLayout= (RelativeLayout) findViewById(R.id.relative);
		paypassword= (RelativeLayout) findViewById(R.id.relative_Pay_password);
		logout= (Button) findViewById(R.id.Logout);
		text_one = (TextView) findViewById(R.id.text_one);
		text_two = (TextView) findViewById(R.id.text_two);
		text_four= (TextView) findViewById(R.id.text_four);
		image_header = (CircularImage) findViewById(R.id.image_header);
		linearLayout= (LinearLayout) findViewById(R.id.linear);
		back_button= (RelativeLayout) findViewById(R.id.back_button);
	}

	private void intlinstner() {
		relative_icon.setOnClickListener(this);
		relative_person_id.setOnClickListener(this);
		relative_nickname.setOnClickListener(this);
		paypassword.setOnClickListener(this);
		relative_Account_security.setOnClickListener(this);
		back_button.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the seven views registered in intlinstner deliver clicks here, so any other id ends
		// at default.
		switch (v.getId()) {
		case R.id.back_button:
			// Opens HomeActivity on page 3 and finishes this activity, so the account page is not
			// left under the home screen.
			Intent i=new Intent(Account_manager.this,HomeActivity.class);
			i.putExtra("page",3);
			startActivity(i);
			finish();
			break;
		// 我的头像
		case R.id.relative_icon:
			Intent intent_one = new Intent(Account_manager.this,
					PhotoActivity.class);
			startActivity(intent_one);

			break;
		// 我的店铺
		case R.id.relative_nickname:
			Intent intent_three = new Intent(Account_manager.this,
					DataModificationActivity.class);
			// The nickname currently on screen is passed as "content", and "number" 3 tells
			// DataModificationActivity which field it is editing.
			intent_three.putExtra("content", text_two.getText().toString());
			intent_three.putExtra("number",3);
			
			startActivity(intent_three);
			break;
		// 账号安全
		case R.id.relative_Account_security:
			Intent intent=new Intent(Account_manager.this,RevisePasswordActivity.class);
			intent.putExtra("name",Dapplacation.User_name);
			intent.putExtra("type","1");
			startActivity(intent);
			break;
		// 支付密码
		case R.id.relative_Pay_password:
			Intent iforpaypass=new Intent(Account_manager.this,PaypasswordActivity.class);
			startActivity(iforpaypass);
			break;
		// 退出登录
		case R.id.Logout:
			// Logout clears the logged-in flag and the cached name, password and id, sets
			// Homefragment.index, stores isFirstIn=false in "first_pref", and then navigates home
			// exactly like the back button.
			Dapplacation.isload=false;
			SharedPreferences preferences=getSharedPreferences("first_pref",MODE_PRIVATE);
			Dapplacation.User_name="";
			Dapplacation.User_password="";
			Dapplacation.User_id="";
			Homefragment.index=true;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
			Intent j=new Intent(Account_manager.this,HomeActivity.class);
			j.putExtra("page",3);
			startActivity(j);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Each field is written only when its value is non-null, so a missing nickname or image leaves
	 * that view as it was. The method reads Dapplacation.datas directly, so it expects that object
	 * to exist whenever isload is true.
	 */
	public void inituserinfo(){

		if(Dapplacation.datas.getUser_name()!=null){
			text_one.setText(Dapplacation.datas.getUser_name());
		}

		if (Dapplacation.datas.getUser_nickname() != null)
			text_two.setText(Dapplacation.datas.getUser_nickname());
		if (Dapplacation.datas.getUser_img() != null) {
			imageLoader= ImageLoaderUtills.getImageLoader();
			imageLoader.displayImage(Dapplacation.datas.getUser_img(), image_header);

		}

	}
	
	/**
	 * Same navigation as the back_button row, so the hardware key also lands on HomeActivity page
	 * 3.
	 */
	@Override
	public void onBackPressed() {
		Intent i=new Intent(Account_manager.this,HomeActivity.class);
		i.putExtra("page",3);
		startActivity(i);
		finish();
	}
}
