/*
 * Lists the signed-in user's lottery records. onCreate starts LuckDrawHistoryRun through
 * ThreadUtils, which POSTs Dapplacation.User_id to ConstantUtill.GetLottery. On errcode 0 it
 * appends the returned items to data and refreshes the adapter, which shows each record's text and
 * time in luck_draw_history_list. Any other errcode or a failed connection shows a toast and
 * leaves the list empty.
 */
package btob.gogo.com.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.LuckDrawHistory;
import com.valneria.jsonObject.LuckDrawHistoryData;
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

public class LuckDrawHistoryActivity extends AppCompatActivity {
    ListView list;
    /**
     * Backing list for the adapter; it is only appended to and never cleared, so each run of the
     * request adds its results after the existing rows.
     */
    List<LuckDrawHistoryData> data = new ArrayList<>();
    RelativeLayout back;
    Runnable LuckDrawHistoryRun = new Runnable() {
        @Override
        public void run() {
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            // User_id is the value stored by a successful login; the request is sent with whatever
            // value that static field holds.
            params.addBodyParameter("user_id", Dapplacation.User_id);
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GetLottery, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("LuckDrawHistory", responseInfo.result);
                    LuckDrawHistory luckDrawHistory = JsonUtils.getLuckDrawHistory(responseInfo.result);
                    if (luckDrawHistory.getErrcode() == 0) {

                        // Appends rather than replaces, so the list holds one copy of the records
                        // only because the request runs once per onCreate.
                        data.addAll(luckDrawHistory.getData());
                        LuckDrawHistoryAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtill.Toastshort(LuckDrawHistoryActivity.this, "访问出错了，请联系管理员！");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(LuckDrawHistoryActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };
    /**
     * Reads data directly; every row count and item comes from that list at the moment the
     * ListView asks.
     */
    BaseAdapter LuckDrawHistoryAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no row view is reused;
            // each row shows getRecord in name and getTime in time.
            convertView = LayoutInflater.from(LuckDrawHistoryActivity.this).inflate(R.layout.item__luck_draw_history, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            name.setText(data.get(position).getRecord());
            time.setText(data.get(position).getTime());
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request starts before the layout is set. This works because the adapter is a field
        // that already exists, and notifyDataSetChanged reaches the ListView once inintView has
        // attached the adapter.
        ThreadUtils.startThread(LuckDrawHistoryRun);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draw_history);
        inintView();
        onClick();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inintView() {
        list = (ListView) findViewById(R.id.luck_draw_history_list);
        back = (RelativeLayout) findViewById(R.id.back);
        list.setAdapter(LuckDrawHistoryAdapter);
    }

}
