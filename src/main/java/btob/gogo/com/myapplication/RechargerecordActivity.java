/*
 * Shows the user's recharge history in a list. onCreate starts ANNAL, which posts the user name
 * with type "1"; when the reply's errcode is 0 it takes the returned list. The first successful
 * reply builds a RechargerecordlistAdapter on that list and attaches it to the ListView. initview
 * has to run before the reply handler uses recordlist, and that order holds because the callback
 * arrives on the main thread after onCreate returns. The back bar only finishes the activity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valneria.JsonforRechargeHistory.RechargeDate;
import com.valneria.JsonforRechargeHistory.RechargeHistory;
import com.valneria.adapter.RechargerecordlistAdapter;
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

public class RechargerecordActivity extends Activity{
    private RelativeLayout back;
    private ListView recordlist;
    private RechargerecordlistAdapter rechargerecordlistAdapter;
    private List<RechargeDate> rechargeDates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerecord);
        // Empty until a successful reply replaces it with the server's list.
        rechargeDates = new ArrayList<>();
        ThreadUtils.startThread(ANNAL);
        initview();
        initlinister();
    }

    public void initview(){
        back = (RelativeLayout) findViewById(R.id.back_button_inrechargerecord);
        recordlist = (ListView) findViewById(R.id.rechargerecordlist);
    }
    public void initlinister(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargerecordActivity.this.finish();
            }
        });
    }
    private Runnable ANNAL = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("type", "1");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ANNAL,params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("rechargerecord",responseInfo.result);
                    RechargeHistory rechargeHistory = JsonUtils.getRechargeHistory(responseInfo.result);
                    if (rechargeHistory.getErrcode() == 0){
                        rechargeDates = rechargeHistory.getData();
                        // If an adapter already exists, it is told to refresh. Otherwise one is
                        // built on the new list and set on the ListView, so the first successful
                        // reply always takes the else branch.
                        if (rechargerecordlistAdapter!=null){
                            rechargerecordlistAdapter.notifyDataSetChanged();
                        }else {
                            rechargerecordlistAdapter = new RechargerecordlistAdapter(RechargerecordActivity.this,rechargeDates);
                            recordlist.setAdapter(rechargerecordlistAdapter);
                        }
                    }
                }

                // A failed request leaves the list without an adapter, so nothing is shown beyond
                // the toast.
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("rechargerecord",s);
                    ToastUtill.Toastshort(RechargerecordActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };
}
