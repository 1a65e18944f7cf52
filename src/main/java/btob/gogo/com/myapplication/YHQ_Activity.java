/*
 * Lets the user pick coupons for an order and hands the choice back to the caller. onCreate binds
 * the views and reads the order's goods from the launching intent. It then starts a background
 * task that posts the user name and each goods item's cart id to the coupon endpoint. A successful
 * response is split by coupon type into leftlist (type 1) and rightlist (type 2), and both lists
 * feed the two adapters that fill the two list views. Pressing the confirm button gathers the
 * checked coupons from both lists into an id string and a name string, which go back on the
 * launching intent with result code 3.
 */
package btob.gogo.com.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valneria.adapter.AdapterUtill;
import com.valneria.adapter.YHQadapter2;
import com.valneria.adapter.YHQlistAdapter;
import com.valneria.jsonObject.DataYHQ;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.user_coupon;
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

public class YHQ_Activity extends AppCompatActivity {

    private ListView YHQ_list_all,YHQ_list_zhiding;
    private Button YHQ_sure;
    /**
     * Both adapters are rebuilt on every coupon response; being static, the most recently built
     * ones stay reachable through the class.
     */
    public static YHQlistAdapter yhQlistAdapterall;
    public static YHQadapter2 yhQlistAdapterzhiding;
    private DataYHQ dataYHQ;
    /**
     * Coupons from the last successful response, before they are split by type.
     */
    private List<user_coupon> list=new ArrayList<>();
    private List<Goods> ordergoods=new ArrayList<>();
    /**
     * The launching intent, kept so the confirm handler can write the result onto it.
     */
    private Intent i;
    /**
     * Type 1 coupons; rightlist holds type 2. A coupon of any other type lands in neither list, so
     * it is never shown through these lists or gathered on confirm.
     */
    private List<user_coupon> leftlist=new ArrayList<>();
    private List<user_coupon> rightlist=new ArrayList<>();
    private RelativeLayout YHQ_back;
    private Runnable YHQ=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            // One cart_id[] field per goods item, all under the same key; three goods items send
            // three cart_id[] fields in list order.
            for(int i=0;i<ordergoods.size();i++) {
                params.addBodyParameter("cart_id[]",ordergoods.get(i).getCart_id());
            }
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.YHQ,params,new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("YHQ",responseInfo.result);
                    dataYHQ= JsonUtils.getYHQdata(responseInfo.result);
                    // On a non-zero errcode both lists stay as they were (empty on first load),
                    // yet the adapters below are still built, so empty lists are shown.
                    if(dataYHQ.getErrcode()==0)
                    {
                        list=dataYHQ.getUser_coupon();
                        for(int i=0;i<list.size();i++)
                        {
                            // Two passes over the same list: the first collects type 1 coupons and
                            // the second type 2, each keeping the server's order.
                            if(list.get(i).getType()==1)
                            {
                                leftlist.add(list.get(i));

                            }
                        }
                        for(int i=0;i<list.size();i++)
                        {
                            if(list.get(i).getType()==2)
                            {
                                rightlist.add(list.get(i));

                            }
                        }
                    }
                    // Both adapters receive both lists, with the order swapped for the second
                    // adapter; each height call runs after its setAdapter, so it works on the
                    // adapter just set.
                    yhQlistAdapterall=new YHQlistAdapter(YHQ_Activity.this,leftlist,rightlist);
                    YHQ_list_all.setAdapter(yhQlistAdapterall);
                    AdapterUtill.setListViewHeightBasedOnChildren(YHQ_list_all);
                    yhQlistAdapterzhiding=new YHQadapter2(YHQ_Activity.this,rightlist,leftlist);
                    YHQ_list_zhiding.setAdapter(yhQlistAdapterzhiding);
                    AdapterUtill.setListViewHeightBasedOnChildren(YHQ_list_zhiding);
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(YHQ_Activity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhq_);
        initview();
        // initview must run first, because the request reads ordergoods from the intent and the
        // callback fills the list views that initview binds.
        ThreadUtils.startThread(YHQ);
        initLinister();
    }

    private void initview() {
        YHQ_back=(RelativeLayout) findViewById(R.id.YHQ_back);
        YHQ_list_all=(ListView) findViewById(R.id.YHQ_list_all);
        YHQ_list_zhiding=(ListView) findViewById(R.id.YHQ_list_zhiding);
        YHQ_sure=(Button) findViewById(R.id.YHQ_list_sure);
        i=getIntent();
        ordergoods=(List<Goods>) i.getSerializableExtra("yhqinfo");

    }

    private void initLinister() {
        YHQ_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        YHQ_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids and names of checked coupons are appended with no separator, left list
                // first; checked ids "4" and "9" give "49".
                String id="";
                String name="";
                for(int i=0;i<leftlist.size();i++)
                {
                    if(leftlist.get(i).getIschecked())
                    {
                        id+=leftlist.get(i).getId();
                        name+=leftlist.get(i).getCoupon_name();
                    }
                }
                for(int i=0;i<rightlist.size();i++)
                {
                    if(rightlist.get(i).getIschecked())
                    {
                        id+=rightlist.get(i).getId();
                        name+=rightlist.get(i).getCoupon_name();
                    }
                }
                // The id extra is written even when empty, onto the launching intent, which still
                // carries the yhqinfo goods list.
                i.putExtra("优惠券id",id);
                // With nothing checked a toast is shown and no result is set, but finish still
                // runs, so the caller gets neither result code 3 nor the name extra.
                if(id==null||"".equals(id))
                {
                    ToastUtill.Toastshort(YHQ_Activity.this,"请确认您选择了优惠券");
                }
                else
                {
                    i.putExtra("优惠券名字",name);
                    setResult(3,i);
                }
                finish();
            }
        });
    }
}
