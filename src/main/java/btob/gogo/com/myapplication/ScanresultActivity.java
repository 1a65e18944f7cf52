/*
 * Shows the product found by a scan along with the user's scan history. onCreate binds the views
 * and then takes one of two paths. When the launching intent carries extras, it rebuilds a
 * DataforScan from the "data", "errcode" and "history" entries and fills the name, price, image
 * and history directly. With no extras, it hides the result views and starts the onegoodinfo
 * runnable, which POSTs the user id and name to ConstantUtill.GOODSSEARCH and fills only the
 * history list from the reply. On both paths a ScanhistoryAdapter is built the same way whenever
 * the history is non-null.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforScan.DataforScan;
import com.valneria.JsonforScan.data;
import com.valneria.JsonforScan.history;
import com.valneria.adapter.ScanhistoryAdapter;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ScanresultActivity extends Activity {
    private TextView scanresult,scanresultprice;
    private ImageView scaima;
    private RelativeLayout back;
    private Intent i;
    /**
     * Obtained from ImageLoaderUtills only on the extras path, so it stays null when the screen is
     * filled by the network request.
     */
    ImageLoader imageLoader;
    //历史记录列表
    ListView scan_history;
    /**
     * Shared by both paths: onCreate builds it from the extras, while the network callback
     * replaces it with the parsed reply.
     */
    DataforScan dataforScan;
    data data;
    history history;
    private Runnable onegoodinfo=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            // Only the user's identity is sent, with no scanned code, so the reply is used for the
            // history list and error codes, not for product details.
            params.addBodyParameter("user_id", Dapplacation.User_id);
            params.addBodyParameter("user_name", Dapplacation.User_name);
            Log.e("user_id",Dapplacation.User_id);
            Log.e("user_name", Dapplacation.User_name);
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GOODSSEARCH, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("onegoodinfo",responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    dataforScan=jsonUtils.getScanresult(responseInfo.result);
                    // Error code 0 shows the history list if present; 100 hides the result text
                    // and block and toasts "query failed"; 200 hides the block and toasts "no
                    // product"; any other code does nothing.
                    if (dataforScan.getErrcode()==0){
                        if (dataforScan.getHistory()!=null){
                            ScanhistoryAdapter scanhistoryAdapter=new ScanhistoryAdapter(ScanresultActivity.this,dataforScan.getHistory());
                            scan_history.setAdapter(scanhistoryAdapter);
                            scanhistoryAdapter.notifyDataSetChanged();
                        }
                    }else if (dataforScan.getErrcode()==100){
                        findViewById(R.id.scan_result_text).setVisibility(View.GONE);
                        findViewById(R.id.scan_result).setVisibility(View.GONE);
                        ToastUtill.Toastshort(ScanresultActivity.this, "查询失败");
                    }else if (dataforScan.getErrcode()==200){
                        findViewById(R.id.scan_result).setVisibility(View.GONE);
                        ToastUtill.Toastshort(ScanresultActivity.this, "没有商品");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("失败",s);
                    ToastUtill.Toastshort(ScanresultActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("进来啦","进来了");
        super.onCreate(savedInstanceState);
        Log.e("进来啦","进来了");
        setContentView(R.layout.activity_scanresult);
        scanresult=(TextView) findViewById(R.id.scanresult);
        scaima=(ImageView) findViewById(R.id.scaima);
        scanresultprice=(TextView) findViewById(R.id.scanresultprice);

        back=(RelativeLayout) findViewById(R.id.scan_back);
        scan_history=(ListView) findViewById(R.id.scan_history);
        Log.e("进来啦","进来了");
        i=getIntent();
        // Extras count as present only when the bundle is non-null and non-empty; any extra at all
        // selects this path. The path expects "data" to be present, since its getters are called
        // below without a null check.
        if (i.getExtras()!=null&&!i.getExtras().isEmpty()) {
            Log.e("进来啦", "进来了");
            Bundle bundle = i.getExtras();
            dataforScan=new DataforScan();
            dataforScan.setData((data) bundle.getSerializable("data"));
            // Bundle.getInt returns 0 when "errcode" is absent; the value is stored but not
            // checked on this path.
            dataforScan.setErrcode(bundle.getInt("errcode"));
            // The cast is unchecked, so the sender must store an ArrayList of history. If the
            // entry is absent, getSerializable returns null and the history adapter below is
            // skipped.
            dataforScan.setHistory((ArrayList<history>) bundle.getSerializable("history"));
            data=dataforScan.getData();

            scanresult.setText(data.getGoods_name());
            // Concatenating "" turns the price into text, so setText always receives a string
            // whatever type the getter returns.
            scanresultprice.setText(data.getGoods_shop_price() + "");
            imageLoader=ImageLoaderUtills.getImageLoader();
            // The image is loaded asynchronously from the URL in goods_picture1 and appears in
            // scaima once it is fetched.
            imageLoader.displayImage(data.getGoods_picture1(), scaima);

            if (dataforScan.getHistory()!=null){
                ScanhistoryAdapter scanhistoryAdapter=new ScanhistoryAdapter(ScanresultActivity.this,dataforScan.getHistory());
                scan_history.setAdapter(scanhistoryAdapter);
                scanhistoryAdapter.notifyDataSetChanged();
            }
        }else{
            //如果没有扫描到商品，发生网络请求去查询
            findViewById(R.id.scan_result_text).setVisibility(View.GONE);
            findViewById(R.id.scan_result).setVisibility(View.GONE);
            // On this path the result views stay hidden, and only the history list can appear once
            // the reply arrives.
            ThreadUtils.startThread(onegoodinfo);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanresultActivity.this.finish();
            }
        });
    }
}
