/*
 * Lets the user pick a delivery address for an order and hands the chosen entry back to the screen
 * that opened this one. Each onResume runs viewAddress, which POSTs the user id to the address
 * service, parses the reply with JsonUtils and replaces addressdata. The ListView's adapter reads
 * that shared field on every call. Tapping a row returns its data object in the result, while a
 * row's edit label opens AddnewaddressActivity. The following resume fetches again, so edits and
 * new addresses show up.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JSONforaddress.DataForaddreaaview;
import com.valneria.JSONforaddress.data;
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

public class OrderAddressChooseActivity extends Activity {

    private RelativeLayout back;
    private ListView addresslist;

    /**
     * Read by both the adapter and the click handlers. The fetch reassigns it wholesale rather
     * than filling it, so nothing else should keep a reference to the old list.
     */
    private List<data>addressdata = new ArrayList<>();
    /** Set once the new-address screen was opened for an empty list; back from it stays here. */
    private boolean addAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_address);

        findView();
    }

    private void findView() {
        back = (RelativeLayout) findViewById(R.id.iamge_back_delivery_address);
        addresslist = (ListView) findViewById(R.id.listview_delivery_address);
        // position indexes addressdata directly, so a tap only ever acts on the list as it was
        // last bound to the adapter.
        addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 将选中的地址返回给调用方
                data data=addressdata.get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("Data",data);
                Intent intent=new Intent();
                intent.putExtras(bundle);
                // The caller receives result code 222, with the selected data object stored under
                // the key "Data" in the extras bundle.
                setResult(222,intent);
                finish();
            }
        });
        // This adapter starts empty because the fetch has not yet returned; getCount reports 0
        // while addressdata is empty or null.
        addresslist.setAdapter(new addressListAdapter());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The only way to load addresses. It sends user_id from Dapplacation.User_id and asks for page
     * "1" only, so entries beyond the first page are never fetched.
     */
    private Runnable viewAddress = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            params.addBodyParameter("page_id", "1");
            Log.e("aa", "ssss");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.VIEWADDRESS, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("用户地址信息返回码", "++++++++++" + responseInfo.result);
                    // Log output only; it has no effect on the data flow.
                    System.out.println("user_id" + Dapplacation.User_id + "++++++++++" + responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    DataForaddreaaview dataForaddreaaview = null;
                    dataForaddreaaview = jsonUtils.getAddressview(
                            responseInfo.result);
                    // The list is replaced before errcode is checked, so a failed or empty
                    // response can leave it null; getCount guards against that, and the shown
                    // adapter is told.
                    addressdata = dataForaddreaaview.getData();
                    ((BaseAdapter) addresslist.getAdapter()).notifyDataSetChanged();
                    // Only errcode 0 and 100 are handled. Any other code updates the list as above
                    // but gives the user no message.
                    if (dataForaddreaaview.getErrcode() == 0) {
                        // With no saved addresses the user is sent to create one, once. This
                        // screen stays underneath, and its onResume fetches again when the user
                        // comes back; still none then shows the empty list.
                        if ((addressdata == null || addressdata.size() == 0) && !addAsked) {
                            // 没有地址，跳转去新建地址
                            addAsked = true;
                            Intent i = new Intent(OrderAddressChooseActivity.this,
                                    AddnewaddressActivity.class);
                            // addAsked was set first, so coming back from this screen and fetching
                            // again will not open it a second time.
                            startActivity(i);
                        } else {
                            // 地址列表
                            addresslist
                                    .setAdapter(new addressListAdapter());
                        }

                    } else if (dataForaddreaaview.getErrcode() == 100) {
                        // Errcode 100 only shows a short toast; the list keeps whatever the
                        // earlier assignment put in it.
                        ToastUtill.Toastshort(OrderAddressChooseActivity.this, "没有获得您的地址数据");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("连接服务器失败", "请稍后再试");
                    ToastUtill.Toastshort(OrderAddressChooseActivity.this, "连接服务器失败，请稍后再试");
                }

                @Override
                public void onStart() {
                    Log.e("开始查询地址", "");
                    System.out.println("查询地址开始");
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {

                }
            });

        }
    };

    @Override
    protected void onResume() {
        // The fetch starts on every resume, not just the first. This covers returning from
        // AddnewaddressActivity after adding or editing, and the list refreshes each time.
        ThreadUtils.startThread(viewAddress);
        super.onResume();
    }

    class addressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check matters because the fetch can assign null when the response carries
            // no data.
            return addressdata == null ? 0 : addressdata.size();
        }

        @Override
        public Object getItem(int i) {
            return addressdata.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it is not tied to any server-side address id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused, so every row gets
            // its own info holder and listeners.
            LinearLayout root = (LinearLayout) LayoutInflater.from(
                    OrderAddressChooseActivity.this).inflate(
                    R.layout.item_delivery_address_lv, parent, false);
            info i = new info();
            i.findView(root);
            i.setData(addressdata.get(position));

            i.editor_delivery_address
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent i = new Intent(
                                    OrderAddressChooseActivity.this,
                                    AddnewaddressActivity.class);
                            Bundle bundle = new Bundle();
                            // The edit screen gets the row's data under "address" together with
                            // flag 1. A fresh add from the empty-list path passes neither.
                            bundle.putSerializable("address",
                                    addressdata.get(position));
                            bundle.putInt("flag", 1);

                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    });

            return root;
        }

       /**
        * Holds the five TextViews of one row. findView must run before setData, since setData
        * writes into the fields that findView assigns.
        */
       class info {
            TextView shop_name_delivery_address;
            TextView people_name_delivery_address;
            TextView phone_delivery_address;
            TextView address_delivery_address;
            TextView editor_delivery_address;

            public void findView(View v) {

                shop_name_delivery_address = (TextView) v
                        .findViewById(R.id.shop_name_delivery_address);
                people_name_delivery_address = (TextView) v
                        .findViewById(R.id.people_name_delivery_address);
                phone_delivery_address = (TextView) v
                        .findViewById(R.id.phone_delivery_address);
                address_delivery_address = (TextView) v
                        .findViewById(R.id.address_delivery_address);
                editor_delivery_address = (TextView) v
                        .findViewById(R.id.editor_delivery_address);

            }

            public void setData(data data) {
                shop_name_delivery_address.setText(data
                        .getAddress_user_shop());
                people_name_delivery_address.setText(data
                        .getAddress_consignee());
                phone_delivery_address.setText(data.getAddress_mobile());
                // The four address parts are joined with no separator. For example, province
                // "Zhejiang", city "Hangzhou", district "Xihu" and address "No. 1 Road" show as
                // "ZhejiangHangzhouXihuNo. 1 Road".
                address_delivery_address.setText(data.getAddress_province()
                        + data.getAddress_city()
                        + data.getAddress_district() + data.getAddress());
            }
        }

    }

}
