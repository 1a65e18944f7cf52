/*
 * Shows the list of recommended shops for the logged-in user. onCreate sets up the layout and then
 * passes the USERRELATION runnable to ThreadUtils, which POSTs the user name and page "1" to
 * ConstantUtill.RECOMMEND. JsonUtils parses the reply twice: first for its error code, then, only
 * when that code is 0, for the recommendation list that feeds a Recommendadapter on the
 * recommendlist view. Any other code shows a toast saying there are no recommended shops yet. The
 * back bar just finishes the activity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valneria.JsonforRecommend.DataforRecommend;
import com.valneria.JsonforRecommend.data;
import com.valneria.adapter.Recommendadapter;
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

import java.util.List;

public class RecommendShopActivity extends Activity {
    private RelativeLayout back;
    private ListView recommendlist;
    private Recommendadapter recommendadapter;
    /**
     * Set only in the success callback, together with dataAuthCode and datas, so they stay null
     * until a reply with error code 0 arrives.
     */
    private DataforRecommend dataforRecommend;
    private List<data> datas;
    private DataAuthCode dataAuthCode;
    private Runnable USERRELATION=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            // Only the first page is ever requested, because fpage is fixed at "1".
            params.addBodyParameter("fpage", "1");
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.RECOMMEND,params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("userrelainfo", responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    dataAuthCode=jsonUtils.getAuthCode(responseInfo.result);
                    // Error code 0 is the only branch that builds the list; for example, a reply
                    // with errcode 100 skips list parsing and falls to the toast.
                    if (dataAuthCode.getErrcode()==0){
                        dataforRecommend=jsonUtils.getRecommend(responseInfo.result);
                        datas=dataforRecommend.getData();
                        // The list view is looked up here rather than in onCreate, so
                        // recommendlist stays null until a successful reply.
                        recommendlist=(ListView) findViewById(R.id.recommendlist);
                        recommendadapter=new Recommendadapter(RecommendShopActivity.this,datas);
                        recommendlist.setAdapter(recommendadapter);
                        recommendadapter.notifyDataSetChanged();
                    }else{
                        ToastUtill.Toastshort(RecommendShopActivity.this,"您还没有推荐的商家哦！");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(RecommendShopActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView; after it, the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_shop);
        // The request starts before the back listener is attached, so the user can leave while the
        // request is still in flight.
        ThreadUtils.startThread(USERRELATION);

        back=(RelativeLayout) findViewById(R.id.recommendback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendShopActivity.this.finish();
            }
        });
    }
}
