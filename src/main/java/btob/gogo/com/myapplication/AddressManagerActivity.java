/*
 * Shows the logged-in user's saved addresses, fetched from the server, in a list. onCreate,
 * onRestart and onResume each start the viewAddress runnable on a background thread through
 * ThreadUtils. The runnable POSTs the user id to ConstantUtill.VIEWADDRESS and parses the reply
 * with JsonUtils. On errcode 0 it builds a MyBaseAdapter over the returned data and attaches it to
 * the list. The parsed reply, its data list, the list view and the adapter are static fields, so
 * they are shared by every instance of this screen and outlive any one of them.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valneria.JSONforaddress.DataForaddreaaview;
import com.valneria.JSONforaddress.data;
import com.valneria.adapter.MyBaseAdapter;
import com.valneria.custom.HiddenLine;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.NetWorkUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class AddressManagerActivity extends Activity {

	private Intent intent;
	private Button addnewaddress;
	private RelativeLayout relativeLayout;
	private RelativeLayout iamge_back;
	private RelativeLayout relative_address;
	public static boolean loaded = false;
	/**
	 * Static, so a later instance of this screen still sees the last parsed reply and adapter,
	 * which onRestart and onResume reattach before the new request answers.
	 */
	public static DataForaddreaaview dataForaddreaaview;
	public static List<data> addressdata;
	public static ListView listView;
	public static MyBaseAdapter adapter;

	/**
	 * The address request body carries Dapplacation.User_id and a page number. The HttpUtils
	 * callback decides what the screen shows from the errcode in the reply.
	 */
	private Runnable viewAddress = new Runnable() {

		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", Dapplacation.User_id);
			// The page is fixed at "1", so only the first page of addresses is ever requested.
			params.addBodyParameter("page_id", "1");
			Log.e("aa", "ssss");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.VIEWADDRESS,
					params, new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							Log.d("用户地址信息返回码", "++++++++++" + responseInfo.result);
							dataForaddreaaview = new JsonUtils().getAddressview(responseInfo.result);
							
							// addressdata is replaced before errcode is checked, so it holds the
							// new reply's data even when no adapter is built from it.
							addressdata = dataForaddreaaview.getData();
							
							// errcode 0 rebuilds the list. 100 toasts that the address data could
							// not be fetched. Any other code toasts that no address has been set,
							// and the list keeps whatever adapter it had.
							if (dataForaddreaaview.getErrcode()==0) {
								
								setAdapter();
							}else if (dataForaddreaaview.getErrcode()==100) {
								Toast.makeText(AddressManagerActivity.this, "没有获得您的地址数据", Toast.LENGTH_SHORT).show();
								
							}else {
								Toast.makeText(AddressManagerActivity.this, "您还没有设置地址信息", Toast.LENGTH_SHORT).show();
							}
						}

						public void onStart() {

						};

						public void onFailure(HttpException error, String msg) {
							Log.e("aa", "ssss111");
							ToastUtill.Toastshort(AddressManagerActivity.this,
									"连接服务器失败，请稍后再试！");

						};
					});

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView adds content, so hiding the title
		// bar is the first step.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_manager);

		NetWorkUtill.checkNetwork(this);
		threadviewaddress();
		intview();
		addnewaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(AddressManagerActivity.this,
						AddnewaddressActivity.class);
				startActivity(i);

			}
		});

		HiddenLine.get_line_length(get_width());

	}

	/**
	 * Builds a fresh adapter on every successful reply and replaces the one on the list; it relies
	 * on listView having been assigned by intview.
	 */
	private void setAdapter() {

		adapter = new MyBaseAdapter(this, addressdata);
		listView.setAdapter(adapter);
	}

	// 获取屏幕宽度！
	private int get_width() {
		// Reads the pixel width of the default display, which onCreate passes to
		// HiddenLine.get_line_length.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		return width;
	}

	private void intview() {
		listView = (ListView) findViewById(R.id.address_listview);
		relative_address = (RelativeLayout) findViewById(R.id.relative_address);
		relativeLayout = (RelativeLayout) findViewById(R.id.relative);
		iamge_back = (RelativeLayout) findViewById(R.id.iamge_back);
		addnewaddress = (Button) findViewById(R.id.add_new_address);

		iamge_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private void threadviewaddress() {
		ThreadUtils.startThread(viewAddress);
	}

	@Override
	public void onRestart() {

		// Returning to this screen, for example after AddnewaddressActivity closes, starts a new
		// fetch so a newly added address can appear.
		threadviewaddress();
		if (adapter != null) {
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// onResume also follows onCreate, so every time the screen comes to the foreground a fetch
		// starts. Meanwhile the previous static adapter is reattached, so the old list shows until
		// the reply arrives.
		threadviewaddress();
		if (adapter != null) {
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

}
