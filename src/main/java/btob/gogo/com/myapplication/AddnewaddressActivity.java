/*
 * Creates a delivery address or edits an existing one, then posts it to the server. onCreate reads
 * "flag" from the intent; flag 1 pre-fills the form from a serialized address and stores its
 * province, city and district in WheelBaseActivity's static fields. The user can fill the
 * consignee and phone from a contact, which first requests READ_CONTACTS if needed, and picks the
 * region in wheelActivity. Saving validates the fields and copies them into instance fields. It
 * then hands the addAddress or updateAddress Runnable to ThreadUtils, and each Runnable posts a
 * JSON string with xUtils HttpUtils. Each request's callbacks show a progress dialog on start,
 * dismiss it on completion, and re-enable the save button on failure.
 */
package btob.gogo.com.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.JSONforaddress.data;
import com.valneria.jsonObject.DataContextLoginin;
import com.valneria.jsonObject.Dataupdaaddress;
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

import wheel.activity.WheelBaseActivity;
import wheel.activity.wheelActivity;

public class AddnewaddressActivity extends Activity {
	private RelativeLayout back;
	private EditText number, person;
	private TextView nicheng;
	private ImageView contact;
	/**
	 * Public and static, so the region field can be reached from outside this activity. It is
	 * reassigned on every intview call.
	 */
	public static EditText area;
	private EditText address;
	private Intent i;
	/**
	 * Stays -1 when the intent has no extras. A value of 1 means edit mode and switches saving to
	 * updateAddress. A value of 2 makes a successful add return result code 2 to the caller.
	 */
	private int flag=-1;
	private TextView saveaddress;
	private int screenWidth;
	private int screenHeight;
	String name;
	String number1;
	private String Province;
	private String city;
	private String district;
	private String address1;
	private String nicheng1;
	private ProgressDialog dialog;
	private DataContextLoginin dataContextLoginin;
	private String Address_id;
	private Dataupdaaddress dataupdaaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnewaddress);
		 i=getIntent();
		Bundle bundle = i.getExtras();
		if(null!=bundle){
			flag = bundle.getInt("flag",-1);
		}
		intview();
		if(flag==1){
			// In edit mode the bundle must carry a "address" Serializable of type data. The
			// province, city and district go into WheelBaseActivity's statics, because the save
			// handler reads the region from there and not from the area text.
			data datas = (data) bundle.getSerializable("address");
			name = datas.getAddress_user_shop();
			number1 = datas.getAddress_mobile();
			address1 = datas.getAddress();
			Address_id = datas.getAddress_id();
			WheelBaseActivity.mCurrentProviceName = datas.getAddress_province();
			WheelBaseActivity.mCurrentCityName = datas.getAddress_city();
			WheelBaseActivity.mCurrentDistrictName = datas.getAddress_district();
			nicheng1 = datas.getAddress_consignee();
			person.setText(name);
			number.setText(number1);
			nicheng.setText(nicheng1);
			area.setText(WheelBaseActivity.mCurrentProviceName + WheelBaseActivity.mCurrentCityName
					+ WheelBaseActivity.mCurrentDistrictName);
			address.setText(address1);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		initListener();

	}

	// 取得联系人姓名
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and requestCode is not checked, so any successful result is
		// read as a contact pick. The first row gives the display name and contact id, and the
		// phones query filters on that id.
		if (resultCode == RESULT_OK) {

			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			name = username;
			String contactId = cursor.getString(cursor
					.getColumnIndex(Contacts._ID));
			Cursor phone = contentResolver.query(
					Phone.CONTENT_URI,
					null,
					Phone.CONTACT_ID + " = " + contactId,
					null, null);
			// Each phone row overwrites number1 and the fields, so the last row wins: a contact
			// with numbers A then B ends with B shown.
			while (phone.moveToNext()) {
				String usernumber = phone
						.getString(phone
								.getColumnIndex(Phone.NUMBER));
				number1 = usernumber;
				person.setText(name);

				number.setText(number1);
			}
			phone.close();
		}
	}

	public void intview() {
		number = (EditText) findViewById(R.id.addaddressnumber);
		person = (EditText) findViewById(R.id.addaddressperson);
		contact = (ImageView) findViewById(R.id.addaddresscontact);
		area = (EditText) findViewById(R.id.addaddress_area);
		address = (EditText) findViewById(R.id.addaddress_address);
		saveaddress = (TextView) findViewById(R.id.saveaddress);
		nicheng = (TextView) findViewById(R.id.addressnicheng);

		back = (RelativeLayout) findViewById(R.id.iamge_back);
	}

	public void initListener() {
		contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without permission, this tap only requests it. onRequestPermissionsResult then
				// calls doNext, which opens the picker once access is granted, so the user does
				// not need to tap again.
				if (ContextCompat.checkSelfPermission(
						AddnewaddressActivity.this, Manifest.permission.READ_CONTACTS)
						!= PackageManager.PERMISSION_GRANTED) {
					// 没有授权，申请权限
					ActivityCompat.requestPermissions(AddnewaddressActivity.this,
							new String[]{Manifest.permission.READ_CONTACTS},
							ConstantUtill.permission_code);
				}else{
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							Contacts.CONTENT_URI), 0);
				}
			}
		});
		area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				add_address(v);
			}
		});

		saveaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving runs only when Dapplacation.dataUserinfo has errcode 0; otherwise the tap
				// does nothing.
				if(Dapplacation.dataUserinfo.getErrcode()==0){
					name=person.getText().toString().trim();
					number1=number.getText().toString().trim();
					Province=WheelBaseActivity.mCurrentProviceName;
					city=WheelBaseActivity.mCurrentCityName;
					district=WheelBaseActivity.mCurrentDistrictName;
					address1=address.getText().toString().trim();
					nicheng1=nicheng.getText().toString().trim();

					// Checks run in order (name, phone, region text, detail address, shop name,
					// then mobile format through Utill.isMobileNO), and only the first failure is
					// shown. For example, an empty name with a bad phone reports just the name.
					if(name.equals("")){
						Toast.makeText(AddnewaddressActivity.this,"请填写收货人姓名",Toast.LENGTH_SHORT).show();
						saveaddress.setClickable(true);
					}else if(number1.equals("")){
						Toast.makeText(AddnewaddressActivity.this,"请填写电话号码",Toast.LENGTH_SHORT).show();
						saveaddress.setClickable(true);
					}else if(area.getText().toString().equals("")){
						Toast.makeText(AddnewaddressActivity.this,"请选择区域",Toast.LENGTH_SHORT).show();
						saveaddress.setClickable(true);
					}else if(address1.equals("")){
						Toast.makeText(AddnewaddressActivity.this,"请填写详细地址",Toast.LENGTH_SHORT).show();
						saveaddress.setClickable(true);
					}else if(nicheng1.equals("")){
						Toast.makeText(AddnewaddressActivity.this,"请填写店铺名",Toast.LENGTH_SHORT).show();
						saveaddress.setClickable(true);
					}else if(!Utill.isMobileNO(number1)){
						ToastUtill.Toastshort(AddnewaddressActivity.this,"请输入正确的手机号码");
						saveaddress.setClickable(true);
					}else {
						// The instance fields assigned above are what both Runnables send, so they
						// must be set before either Runnable starts.
						if(flag==1){
							ThreadUtils.startThread(updateAddress);
						}else{
							ThreadUtils.startThread(addAddress);
						}
						// Disabling the button blocks repeat submits until a failure path in the
						// request callbacks enables it again.
						saveaddress.setClickable(false);

					}
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Clears the shared ConstantUtill.isedit flag when this screen is left through its
				// own back button.
				ConstantUtill.isedit=false;
			}
		});

	}

	/**
	 * 补充地址
	 */
	public void add_address(View v) {
		// Opens the region wheel. The chosen names are read later from WheelBaseActivity's static
		// fields.
		Intent i=new Intent(AddnewaddressActivity.this,wheelActivity.class);
		startActivity(i);
	}

	/**
	 * 转义JSON字符串值中的特殊字符
	 */
	private static String escapeJson(String value) {
		// Backslash is replaced first so the backslashes added for quotes and newlines are not
		// doubled again. For example, a"b becomes a\"b and a line break becomes \n. A null value
		// becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 添加地址信息
	 */
	private Runnable addAddress=new Runnable() {
		@Override
		public void run() {
			// Re-reads the form, but nicheng1 is not refreshed here, so it keeps the value the
			// save handler assigned.
			name=person.getText().toString().trim();
			number1=number.getText().toString().trim();
			Province=WheelBaseActivity.mCurrentProviceName;
			city=WheelBaseActivity.mCurrentCityName;
			district=WheelBaseActivity.mCurrentDistrictName;
			address1=address.getText().toString().trim();
			// Built by hand as a single JSON object, with every value escaped and quoted as a
			// string. The server receives it as the "data" body parameter next to "user_id".
			String data="{\"address_user_shop\":\""
					+ escapeJson(name)
					+ "\",\"address_mobile\":\""
					+ escapeJson(number1)
					+ "\",\"address_province\":\""
					+ escapeJson(Province)
					+ "\",\"address_city\":\""
					+ escapeJson(city)
					+ "\",\"address_district\":\""
					+ escapeJson(district)
					+ "\",\"address\":\""
					+ escapeJson(address1)
					+ "\",\"address_consignee\":\""
					+ escapeJson(nicheng1)
					+ "\"}";
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", Dapplacation.User_id);
			Log.e("id",Dapplacation.User_id);
			params.addBodyParameter("data", data);
			Log.e("aaa",""+data);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					ConstantUtill.ADDADDRESS, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
											  boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> Info) {
							Log.d("添加地址返回信息","++++++++++"+Info.result);
							dialog.dismiss();
							JsonUtils jsonUtils2=new JsonUtils();
							dataContextLoginin=jsonUtils2.getLongin(Info.result);
							Log.e("添加地址返回码",""+dataContextLoginin.getErrcode());
							// errcode 0 means success, and when flag is 2 the caller receives
							// result 2 before finish. errcode 200 shows a failure message. Any
							// other code is shown as a number followed by a generic upload error,
							// and the button becomes clickable again in both failure cases.
							if(dataContextLoginin.getErrcode()==0){
								ToastUtill.Toastshort(AddnewaddressActivity.this,"添加地址信息成功");
								if(flag==2){
									setResult(2);
								}
								finish();
							}else if(dataContextLoginin.getErrcode()==200){
								ToastUtill.Toastshort(AddnewaddressActivity.this,"添加地址信息失败");
								saveaddress.setClickable(true);
							}
							else {
								ToastUtill.Toastshort(AddnewaddressActivity.this,dataContextLoginin.getErrcode()+"    ");
								ToastUtill.Toastshort(AddnewaddressActivity.this,"上传信息失败");
								saveaddress.setClickable(true);
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							// The dialog is created here and dismissed in onSuccess or onFailure,
							// so those callbacks depend on onStart having run first.
							dialog = ProgressDialog.show(AddnewaddressActivity.this,"上传数据中", "请稍后。。。",false, true);
						}

						@Override
						public void onFailure(HttpException error,
											   String msg) {
							dialog.dismiss();
							saveaddress.setClickable(true);
							ToastUtill.Toastshort(AddnewaddressActivity.this,"连接服务器失败，请稍后再试！");
						}
					});
		}
	};
	/**
	 * 修改地址信息
	 */
	private Runnable updateAddress=new Runnable() {
		@Override
		public void run() {
			// Takes no values from the form itself; it sends the fields set by the save handler
			// plus Address_id from the address being edited.
			String data="{\"address_user_shop\":\""
					+ escapeJson(name)
					+ "\",\"address_mobile\":\""
					+ escapeJson(number1)
					+ "\",\"address_province\":\""
					+ escapeJson(Province)
					+ "\",\"address_city\":\""
					+ escapeJson(city)
					+ "\",\"address_district\":\""
					+ escapeJson(district)
					+ "\",\"address\":\""
					+ escapeJson(address1)
					+ "\",\"address_consignee\":\""
					+ escapeJson(nicheng1)
					+ "\",\"address_id\":\""
					+ escapeJson(Address_id)
					+ "\"}";
			RequestParams params=new RequestParams();
			params.addBodyParameter("user_id",Dapplacation.User_id);
			params.addBodyParameter("data",data);
			Log.e("aa",Dapplacation.User_id);
			Log.e("bb",data);
			HttpUtils httpUtils =new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,ConstantUtill.UPDATEADDRESS, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("修改地址返回信息","++++++++++"+responseInfo.result);
					dialog.dismiss();
					JsonUtils jsonUtils3=new JsonUtils();
					dataupdaaddress =jsonUtils3.getupdaaddress(responseInfo.result);
					Log.e("修改地址返回码",""+dataupdaaddress.getErrcode());
					// Only errcode 0 closes the screen, with no toast. Every other code keeps the
					// form open and re-enables saving.
					if(dataupdaaddress.getErrcode()==0){
						finish();
					}else {
						ToastUtill.Toastshort(AddnewaddressActivity.this,"修改地址失败");
						saveaddress.setClickable(true);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if(dialog!=null){
						dialog.dismiss();
					}
					ToastUtill.Toastshort(AddnewaddressActivity.this,"网络君又调皮了，请稍后在试！");
					saveaddress.setClickable(true);
					Log.e("bb",msg);
				}

				@Override
				public void onStart() {
					super.onStart();
					dialog = ProgressDialog.show(AddnewaddressActivity.this,"上传数据中", "请稍后。。。",false, true);
				}
			});
		}
	};

	/**
	 * 权限申请结果回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResult) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResult);
		// Passes the result on to doNext, which decides whether to open the contact picker.
		doNext(requestCode, grantResult);
	}

	/**
	 * 跳转
	 */
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == ConstantUtill.permission_code) {
			// An empty grantResults array, which Android gives when the request is interrupted,
			// counts as not granted, and no picker opens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						Contacts.CONTENT_URI), 0);
			}
		}
	}
}
