/*
 * Lists the signed-in user's orders, filtered by status with a row of radio-button tabs. The tabs
 * map to status codes: all 9, wait_pay 0, wait_Receiving 1, wait_evaluate 4, and the "number"
 * extra 0 to 3 picks the starting tab. Order_state holds the chosen status; runOrder copies it on
 * a background thread, posts the user name, the status and page 1 to ORDER, and in the callback
 * fills the list with a new MyOrderAdapter. onResume sends the first request and reloads each time
 * the screen comes back into view.
 */
package btob.gogo.com.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valneria.JsonforOrder.DataOrdercheck;
import com.valneria.JsonforOrder.data;
import com.valneria.adapter.MyOrderAdapter;
import com.valneria.fragment.AllFragment;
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

import java.util.ArrayList;
import java.util.List;

public class MyorderActivity extends FragmentActivity {
	private ListView pager;
	private RelativeLayout relativeLayout;
	private RelativeLayout iamge_back;
	private RadioGroup host_radiogroup;
	private LinearLayout linear_title;
	private List<data> data;
	private Intent intent;
	private int number;
	private MyOrderAdapter myOrderAdapter;
	private DataOrdercheck dataOrdercheck;
	private ProgressDialog dialog;
	private List<Fragment> list;

	private int i = 0;
	private int order_info = 9;
	private boolean isfirst = true;
	/**
	 * The status last chosen; runOrder reads it when a request starts and compares against it when
	 * the reply arrives.
	 */
	private int Order_state = 9;
	/**
	 * Each tab change starts a new request without cancelling earlier ones. A response for a
	 * status that is no longer selected is dropped.
	 */
	RadioGroup.OnCheckedChangeListener click = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			switch (checkId) {
			case R.id.all:
				Order_state = 9;
				ThreadUtils.startThread(runOrder);

				break;
			case R.id.wait_pay:
				Order_state = 0;
				ThreadUtils.startThread(runOrder);

				break;
			case R.id.wait_Receiving:
				Order_state = 1;
				ThreadUtils.startThread(runOrder);

				break;
			case R.id.wait_evaluate:
				Order_state = 4;
				ThreadUtils.startThread(runOrder);

				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.activity_myorder);
		NetWorkUtill.checkNetwork(this);
		intview();
		// Runs before the change listener is set on the next line, so checking the starting button
		// here sends no request; onResume sends the first one.
		getintent();
		host_radiogroup.setOnCheckedChangeListener(click);
		intListener();
		getSupportFragmentManager();

	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			((RadioButton) host_radiogroup.getChildAt(arg0)).setChecked(true);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void getintent() {
		intent = getIntent();
		// Defaults to 0, the all tab; a value outside 0 to 3 matches no case, leaving Order_state
		// at 9 with no button checked.
		number = intent.getIntExtra("number", 0);
		Log.e("aa", "" + number);
		switch (number) {
		case 0:
			Order_state = 9;
			RadioButton rb = (RadioButton) host_radiogroup.getChildAt(0);
			rb.setChecked(true);

			break;

		case 1:
			Order_state = 0;
			RadioButton rb1 = (RadioButton) host_radiogroup.getChildAt(1);
			rb1.setChecked(true);
			break;
		case 2:
			Order_state = 1;
			RadioButton rb11 = (RadioButton) host_radiogroup.getChildAt(2);
			rb11.setChecked(true);
			break;
		case 3:
			Order_state = 4;
			RadioButton rb111 = (RadioButton) host_radiogroup.getChildAt(3);
			rb111.setChecked(true);
			break;

		}

	}

	@Override
	protected void onResume() {
		// Reloads the current tab every time the screen resumes, including when returning from a
		// screen opened from this list.
		ThreadUtils.startThread(runOrder);
		super.onResume();
	}

	private void intview() {

		pager = (ListView) this.findViewById(R.id.pager);
		host_radiogroup = (RadioGroup) this.findViewById(R.id.group);
		relativeLayout = (RelativeLayout) this.findViewById(R.id.relative);
		linear_title = (LinearLayout) this.findViewById(R.id.linear_title);
		iamge_back = (RelativeLayout) findViewById(R.id.iamge_back);

	}

	private void intListener() {
		iamge_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyorderActivity.this.finish();

			}
		});

	}

	private void data() {
		list = new ArrayList<Fragment>();
		list.add(new AllFragment());
		list.add(new AllFragment());
		list.add(new AllFragment());
		list.add(new AllFragment());

	}

private Runnable runOrder = new Runnable() {
		@Override
		public void run() {
			// 链接网络 获取订单状态
			final int state = Order_state;
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", Dapplacation.User_name);// 用户名
			params.addBodyParameter("order_status", "" + state);// 订单状态
			// Only the first page is ever requested.
			params.addBodyParameter("page_id", "1");// 页数
			Log.e("aaa", Order_state + "");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ORDER, params,
					new RequestCallBack<String>() {
						// Each request shows and dismisses its own progress dialog.
						private ProgressDialog dialog;

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A stale reply is dropped, but its progress dialog is still dismissed
							// so it does not stay on screen.
							if (state != Order_state) {
								dialog.dismiss();
								return;
							}
							Log.e("订单返回码", "++++++++++" + responseInfo.result);
							JsonUtils jsonUtils = new JsonUtils();
							dataOrdercheck = jsonUtils.getOrdercheck(responseInfo.result);
							Log.e("errcode", dataOrdercheck.getErrcode() + "");
							// 判断返回码，如果为0取出订单信息，赋值给List集合。初始化数据。notifydatasetchanged刷新
							// 返回码为100时显示空列表。连接网络失败，提示稍后重试
							if (dataOrdercheck.getErrcode() == 0) {
								data = dataOrdercheck.getData();// 订单列表集合
								myOrderAdapter = new MyOrderAdapter(MyorderActivity.this, data);
								pager.setAdapter(myOrderAdapter);
								myOrderAdapter.notifyDataSetChanged();
								Log.e("Data", data.size() + "");

							} else if(dataOrdercheck.getErrcode()==100){
								// An empty list replaces the orders of the previously shown tab,
								// so a status with no orders shows a blank list.
								data = new ArrayList<data>();
								myOrderAdapter = new MyOrderAdapter(MyorderActivity.this, data);
								pager.setAdapter(myOrderAdapter);
								myOrderAdapter.notifyDataSetChanged();
							} 
							else {
								// For any other error code the list keeps its previous contents
								// and only a short notice is shown.
								Toast.makeText(MyorderActivity.this, "查询失败",
										Toast.LENGTH_SHORT).show();
							}
							// Reached after all three branches, so the dialog from onStart closes
							// whatever the error code.
							dialog.dismiss();
						}

						@Override
						public void onStart() {
							// Opened when the request starts and closed in onSuccess or onFailure;
							// one request's dialog never closes another's.
							dialog = ProgressDialog.show(MyorderActivity.this,
									"加载中", "请稍候");
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On a failed connection the list is left unchanged and a short toast
							// asks the user to try again later.
							dialog.dismiss();
							ToastUtill.Toastshort(MyorderActivity.this,
									"连接服务器失败，请稍后再试！");

						}

					});

		}
	};

}
