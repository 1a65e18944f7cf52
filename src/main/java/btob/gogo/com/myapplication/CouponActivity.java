/*
 * Lists the user's coupons, filtered by a use type of 1, 2 or 3 chosen with three radio tabs. Each
 * tab change colors its underline view, stores the type in use_type and runs the shared runnable
 * through ThreadUtils. The runnable posts user_id and the type to ConstantUtill.COUPON, and a
 * successful reply replaces the list's adapter. inintView must run before onClick, because the
 * listeners it sets use the views and the runnable that inintView prepares.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valneria.adapter.CouponAdapter;
import com.valneria.jsonObject.Coupon;
import com.valneria.jsonObject.CouponData;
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
import java.util.List;

public class CouponActivity extends Activity {

    private RelativeLayout back;
    private ListView couponList;
    private RadioGroup couponRadio;
    private CouponAdapter adapter;
    /**
     * Replaced wholesale by each accepted response rather than cleared and refilled.
     */
    private List<CouponData> data;
    /**
     * Starts at 1 to match the first tab and the first load made from inintView; it is sent as the
     * "use" body parameter in string form.
     */
    private int use_type = 1;
    private RelativeLayout relativelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        inintView();
        onClick();
    }

    private void onClick() {
        couponRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The three underline views under the tabs: the chosen one is colored 0xffff6600,
                // the other two 0xffffffff.
                View v = findViewById(R.id.view);
                View v2 = findViewById(R.id.view2);
                View v3 = findViewById(R.id.view3);
                switch (checkedId) {
                    case R.id.coupon_radio:
                        v.setBackgroundColor(0xffff6600);
                        v2.setBackgroundColor(0xffffffff);
                        v3.setBackgroundColor(0xffffffff);
                        use_type = 1;
                        break;
                    case R.id.coupon_radio2:
                        use_type = 2;
                        v.setBackgroundColor(0xffffffff);
                        v2.setBackgroundColor(0xffff6600);
                        v3.setBackgroundColor(0xffffffff);
                        break;
                    case R.id.coupon_radio3:
                        use_type = 3;
                        v.setBackgroundColor(0xffffffff);
                        v2.setBackgroundColor(0xffffffff);
                        v3.setBackgroundColor(0xffff6600);
                        break;

                }
                // A request goes out after every check change; an id outside the three cases
                // leaves use_type as it was and reloads that type.
                ThreadUtils.startThread(runnable);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private  void inintView()
    {
        relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
        couponList = (ListView) findViewById(R.id.coupon_list);
        back = (RelativeLayout) findViewById(R.id.back);
        couponRadio = (RadioGroup) findViewById(R.id.coupon_radiogroup);
        // relativelayout is shown in place of the list whenever the adapter holds no rows,
        // including before the first response arrives.
        couponList.setEmptyView(relativelayout);
        data = new ArrayList<>();
        adapter = new CouponAdapter(CouponActivity.this, data);
        couponList.setAdapter(adapter);
        // First load, for use type 1.
        ThreadUtils.startThread(runnable);

    }

    /**
     * One runnable serves every load, so several runs can be in flight when the user switches tabs
     * quickly.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            // use_type is read when the request is built. Each tab change starts its own request,
            // and only a response for the tab still chosen fills the list.
            final int type = use_type;
            params.addBodyParameter("use", use_type+"");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.COUPON, params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Logs the raw reply alongside the type chosen at the moment it arrives.
                    Log.e("responseInfo",responseInfo.result+"            "+use_type);
                    if (type != use_type) {
                        return;
                    }
                    Coupon coupon = JsonUtils.getCoupon(responseInfo.result);
                    data = coupon.getData();
                    // A new adapter is built over the parsed list instead of updating the old one,
                    // so the previous rows are discarded.
                    adapter = new CouponAdapter(CouponActivity.this,data);
                    couponList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a connection failure the list keeps whatever the last accepted response
                    // showed.
                    ToastUtill.Toastshort(CouponActivity.this,"连接服务器失败，请稍后再试！");
                }
            });
        }
    };
}
