/*
 * Lets the user pick a spec and quantity for one goods item passed in the launching intent.
 * initview reads the extras, shows name, price and picture, fills a grid of specs backed by a
 * parallel flags array, and preselects a spec from the "norm_id" extra or, when that is 0, the
 * first one; onActivity then shows that spec's price. In home mode the confirm button posts an
 * add-to-cart request from addCartAndroid on a worker thread; otherwise it returns the grid
 * position, id and quantity with result code 0. Cancel returns 300, and the backdrop or back key
 * return 100, each with the original intent.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.custom.CicleAddAndSubView;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.goods_norm_price;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodPopupActivity extends Activity {
    private Goods goods;
    /**
     * Read from the "id" extra and only passed back unchanged in the non-home result.
     */
    private int id;
    private ImageView good_pic,cancel;
    private TextView good_name1;
    private TextView good_price;
    private CicleAddAndSubView cicleAddAndSubView;
    private GridView standardLinear;
    /**
     * The launching intent, reused as result data by cancel, the backdrop and the back key.
     */
    private Intent i;
    /**
     * The norm id sent to the cart: that of the spec initview preselects or a grid item clicked, 1
     * when there is no spec.
     */
    private int Homeid = 1;
    /**
     * Boxed but always set from getBooleanExtra with default false, so the unboxing in the confirm
     * handler gets a value.
     */
    private Boolean isHome;
    /**
     * One entry per spec, true for the highlighted one; it stays null when the goods has no specs,
     * which is harmless because the adapter's getCount is then 0 and getView is never called.
     */
    private Boolean[] flags;
    private RelativeLayout alpha;
    private TextView sure;
    /**
     * Grid position of the chosen spec, not its getNorm_id(), though it is returned as "norm_id".
     * It is 0 unless initview preselects a spec or a grid item is clicked.
     */
    private int norm_position;
    private List<goods_norm_price> goods_norm_prices = new ArrayList<>();
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_popup);
        initview();
    }

    public void initview() {
        i = getIntent();
        // The "goods" extra must be present: the log call just below dereferences it.
        goods = (Goods) i.getSerializableExtra("goods");
        id = i.getIntExtra("id", 0);
        isHome = i.getBooleanExtra("isHome", false);
        // Default 0 means no preselected spec, which selects the first spec below.
        int norm_id=i.getIntExtra("norm_id", 0);
        Log.e("aaa", goods.getGoods_name() + goods.getGoods_norm_price().size());
        cicleAddAndSubView = (CicleAddAndSubView) findViewById(R.id.good_num);
        good_name1 = (TextView) findViewById(R.id.good_name11);
        good_price = (TextView) findViewById(R.id.good_price);
        good_pic = (ImageView) findViewById(R.id.imaofgood);
        standardLinear = (GridView) findViewById(R.id.standardLinear);
        sure = (TextView) findViewById(R.id.sure);
        cancel = (ImageView) findViewById(R.id.cancel_inpaopao);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 300 carries the unchanged launching intent back to the caller.
                setResult(300, i);
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In home mode the item goes straight into the cart from here and a quantity of 0
                // is refused; otherwise the choice is handed back to the caller.
                if (isHome) {
                    if (cicleAddAndSubView.getNum() != 0) {
                        ThreadUtils.startThread(addCartAndroid);
                    } else {
                        ToastUtill.Toastshort(GoodPopupActivity.this, "商品数量不能为0");
                    }
                } else {
                    // Shadows the field i, so the result carries only these three extras. For
                    // specs with norm ids 7 and 9 and the second picked, "norm_id" is 1, the
                    // position, while Homeid is 9.
                    Intent i = new Intent();
                    i.putExtra("norm_id", norm_position);
                    i.putExtra("id", id);
                    i.putExtra("num", cicleAddAndSubView.getNum());
                    setResult(0, i);
                    finish();
                }
            }
        });
        standardLinear.setAdapter(goods_norm_pricesAdapter);
        standardLinear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marking the clicked entry first and then clearing every other one leaves exactly
                // one true flag.
                flags[position] = true;
                norm_position=position;
                Homeid = goods_norm_prices.get(position).getNorm_id();
                for (int i = 0; i < flags.length; i++) {
                    if (i != position && flags[i]) {
                        flags[i] = false;
                    }
                }
                onActivity(position);
                goods_norm_pricesAdapter.notifyDataSetChanged();
            }
        });

        alpha = (RelativeLayout) findViewById(R.id.alphaRelative);
        alpha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(100, i);
                finish();
            }
        });
        good_name1.setText(goods.getGoods_name());
        // Shop price formatted by Utill.get_two_float; it is replaced by a spec price whenever a
        // spec gets selected below.
        good_price.setText(Utill.get_two_float(goods.getGoods_shop_price().doubleValue()));
        imageLoader = ImageLoaderUtills.getImageLoader();
        imageLoader.displayImage(goods.getGoods_picture1(), good_pic);
        if (goods.getGoods_norm_price().size() != 0) {
            goods_norm_prices = goods.getGoods_norm_price();
            flags = new Boolean[goods_norm_prices.size()];
            for (int i = 0; i < flags.length; i++) {
                flags[i] = false;
                // If several specs share norm_id, all are marked and the price shown is that of the
                // last match.
                if(norm_id==goods_norm_prices.get(i).getNorm_id()){
                    flags[i] = true;
                    norm_position = i; Homeid = norm_id;
                    Log.e("-----------",norm_id+"         "+goods_norm_prices.get(i).getNorm_id());
                    onActivity(i);
                }
            }
            // When norm_id is nonzero but matches no spec (5 against specs 7 and 9), no flag is
            // set, Homeid keeps 1, norm_position keeps 0 and the shop price stays shown.
            if(norm_id==0){
                // The enclosing size check already guarantees at least one spec, so this length
                // test always passes.
                if(flags.length>0)
                    flags[0] = true;
                Homeid = goods_norm_prices.get(0).getNorm_id();
                onActivity(0);
            }
            goods_norm_pricesAdapter.notifyDataSetChanged();
        }
        // Home mode always starts at quantity 1; otherwise the quantity comes from the "num"
        // extra, default 0.
        if (isHome) {
            sure.setText("加入购物车");
            cicleAddAndSubView.setNum(1);
        } else {
            cicleAddAndSubView.setNum(i.getIntExtra("num", 0), 1);
        }
    }

    /**
     * Shows the activity price (getHd_price) when goods_activity is 1, else the normal price, for
     * spec index i, which must be a valid index into goods_norm_prices. The value is concatenated
     * as is, without the two-decimal formatting used for the shop price.
     */
    private void onActivity(int i) {
        if (goods.getGoods_activity() == 1) {
            Log.e("-----------",goods_norm_prices.get(i).getHd_price()+"hdprice--------------");
            good_price.setText("" + goods_norm_prices.get(i).getHd_price());
        } else {
            Log.e("-----------",goods_norm_prices.get(i).getPrice()+"price----------------");
            good_price.setText("" + goods_norm_prices.get(i).getPrice());
        }
    }

    /**
     * Inflates a new item view on every call without reusing convertView, and colours it white on
     * orange when its flag is set, black on grey otherwise.
     */
    private BaseAdapter goods_norm_pricesAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return goods_norm_prices.size();
        }

        @Override
        public Object getItem(int position) {
            return goods_norm_prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(GoodPopupActivity.this).inflate(
                    R.layout.item_good_popup_gv, parent, false);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(goods_norm_prices.get(position).getNorm());
            if (flags[position]) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(0xFFFD790D);

            } else {
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(0xFF999999);
            }
            return v;
        }
    };
    /**
     * Each value is sent as a one-element bracketed list: goods 42, quantity 3 and spec 9 post
     * "[42]", "[3]" and "[9]". Homeid is 1 when no spec was selected.
     */
    private Runnable addCartAndroid = new Runnable() {

        @Override
        public void run() {
            String url = ConstantUtill.ADDCARTANDROID;
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_id", "[" + goods.getGoods_id() + "]");
            params.addBodyParameter("cart_goods_num", "[" + cicleAddAndSubView.getNum() + "]");
            params.addBodyParameter("goods_norm_id", "[" + Homeid + "]");
            Log.e("商品的id", String.valueOf(goods.getGoods_id()));
            Log.e("商品的数量", String.valueOf(cicleAddAndSubView.getNum()));
            Log.e("商品的规格", String.valueOf(Homeid));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("添加购物车信息", responseInfo.result);
                    JsonUtils json = new JsonUtils();
                    DataAuthCode auth = json.getAuthCode(responseInfo.result);
                    // Only errcode 0 finishes the activity; it calls finish without setResult, so
                    // the caller sees RESULT_CANCELED and no data. Codes 100 and 300 show a
                    // failure toast, and any other code shows nothing.
                    if (auth.getErrcode() == 0) {
                        ToastUtill.Toastshort(GoodPopupActivity.this, "加入购物车成功");
                        finish();
                    } else if (auth.getErrcode() == 100) {
                        ToastUtill.Toastshort(GoodPopupActivity.this, "加入购物车失败");
                    } else if (auth.getErrcode() == 300) {
                        ToastUtill.Toastshort(GoodPopupActivity.this, "加入购物车失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtill.Toastshort(GoodPopupActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        // Must come before super.onBackPressed, which finishes the activity; a result set after
        // finishing would not reach the caller.
        setResult(100, i);
        super.onBackPressed();
    }
}
