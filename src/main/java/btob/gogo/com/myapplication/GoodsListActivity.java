/*
 * Shows a paged list of goods from either a third-level category or keyword search results, lets
 * the user set per-item quantities, and sends the chosen items to the cart. Category pages come
 * from a GET request in ThirdCart and search pages from a POST in GOODSFIND; both run on a thread
 * from ThreadUtils and append into the shared list field. The inner adapter renders that same list
 * plus one trailing blank row. Quantity changes in rows, in the popup result and after a cart add
 * all flow through getPrice or newPrice, which recompute the total count and price labels.
 * Changing the sort order clears the list, resets paging and reloads from page 1.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.Jsonforthiregoodcate.DataContextThirdClassify;
import com.valneria.custom.CicleAddAndSubView;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.DataforSearch;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.goods_norm_price;
import com.valneria.library.GridViewWithHeaderAndFooter;
import com.valneria.library.PullToRefreshBase;
import com.valneria.library.PullToRefreshHeaderGridView;
import com.valneria.utills.BadgeView;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.NetWorkUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all paging, sort and selection state as fields, because the Runnables, listeners and
 * adapter are inner classes that read and write them directly.
 */
public class GoodsListActivity extends Activity {
    private GridViewWithHeaderAndFooter gridView;
    private LayoutInflater layoutInflater;
    private  RadioButton rb_Sales;
    private  RadioButton rb_price;
    /**
     * Click counters for the sales and price buttons; only their parity is used, so each click
     * flips between two sort directions.
     */
    private int isRb_Sales = 0;
    private int isRb_price = 0;
    private PullToRefreshHeaderGridView DgridView;
    private String goods_keyword;//搜索商品名
    private DataforSearch dataforSearch;
    /**
     * Stays -1 when the intent carries no category id, which onCreate reads as the sign that
     * search results were passed in instead.
     */
    private int third_cat_id = -1;
    /**
     * Last page number reported by the category endpoint; pull-up paging stops once pageid would
     * pass it.
     */
    private int pageid_from_server;
    private ImageView img_alwaybuy_che;
    /**
     * Sort code sent to the category endpoint: 1 from synthesize, 2 from new_goods, 3 from
     * sales_volume, and 4 or 5 for the two price directions.
     */
    private int orderby = 1;
    private int pageid = 1;
    private boolean ispull = false;
    /**
     * True until the first non-empty load creates and attaches the adapter; later loads only
     * notify it. Sort changes set it back to true so the next load builds a fresh adapter.
     */
    private boolean adapter_once = true;
    /**
     * Parallel lists of goods ids and quantities filled by the add-to-cart click and read by
     * addCartAndroid, so index i in both refers to the same item.
     */
    List<Integer> id = new ArrayList<>();
    List<Integer> nu = new ArrayList<>();
    private View view;
    private BadgeView badgeView;
    private RadioGroup host_radiogroup;
    private TextView number, price ,addtocart;
    private RelativeLayout relative;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private GoodsListGridviewAdapter adapter;
    private RelativeLayout relative_title, back;
    /**
     * Total page count for search results, taken from the launching extras.
     */
    private int allPage = 0;
    private List<Goods> list;
    /**
     * Selects which request pull-up paging issues: GOODSFIND when true, ThirdCart otherwise.
     */
    private boolean is_Search = false;
    private EditText search;
    /**
     * Cart count shown on the badge; it is set from the tot_num extra and from each category
     * response that reports a non-zero total.
     */
    private  int cart_num = 0;
    private int Tot_num;
    @Override
    protected void onCreate(Bundle arg0) {
        // Must come before setContentView, since the window title feature is fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        setContentView(R.layout.activity_goods_list);
        layoutInflater = LayoutInflater.from(this);
        // Has to run before the bundle check below, because that check relies on third_cat_id
        // already reflecting the intent.
        getintent();
        imageLoader = ImageLoaderUtills.getImageLoader();
        options = ImageLoaderUtills.getOptions();
        // Created before any request starts, so the callbacks and the adapter can always append to
        // it.
        list = new ArrayList<>();
        NetWorkUtill.checkNetwork(this);
        intview();
        // A single column makes the grid show goods as a vertical list.
        gridView.setNumColumns(1);
        intListener();
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // Extras present and no category id means the caller passed search results: the list is
        // filled from the serachDate extra and the sort bar is hidden. Otherwise the first
        // category page is requested.
        if(bundle != null && !bundle.isEmpty() && third_cat_id == -1){

            list.addAll((ArrayList<Goods>) bundle.getSerializable("serachDate"));
            allPage = bundle.getInt("allPage");
            goods_keyword = bundle.getString("goods_keyword");
            is_Search = true;
            Log.e("size",list.size() +"");
            // The sort radio group only affects ThirdCart requests, so it is hidden in search
            // mode.
            host_radiogroup.setVisibility(View.GONE);
            if (adapter_once) {
                adapter = new GoodsListGridviewAdapter(GoodsListActivity.this, list);
                gridView.setAdapter(adapter);
                adapter_once = false;
            } else adapter.notifyDataSetChanged();

        }else{
        ThreadUtils.startThread(ThirdCart);
        }

        // A tot_num extra seeds the cart badge independently of which branch above ran.
        if(bundle != null && bundle.get("tot_num") != null){
            cart_num = (Integer)bundle.get("tot_num");
            badgeView.setText("" + cart_num);
        }


    }

    private void getintent() {

        // Defaults to -1 when the caller passes no category id.
        third_cat_id = getIntent().getIntExtra("third_cat_id", -1);
    }
    private void intview() {
        search = (EditText)this.findViewById(R.id.search);
        badgeView = (BadgeView) this.findViewById(R.id.badge_shop);
        img_alwaybuy_che = (ImageView)this.findViewById(R.id.img_alwaybuy_che);
        DgridView = (PullToRefreshHeaderGridView)this.findViewById(R.id.guide_view);
        gridView = DgridView.getRefreshableView();
        host_radiogroup = (RadioGroup)this.findViewById(R.id.group);
        relative = (RelativeLayout)this.findViewById(R.id.relative);
        number = (TextView)this.findViewById(R.id.tv_alwaybuy_buynumber);
        price = (TextView)this.findViewById(R.id.price);
        relative_title = (RelativeLayout)this.findViewById(R.id.relative_title);
        addtocart = (TextView)this.findViewById(R.id.tv_alwaybuy_joinshopping);
        // The price and sales buttons are taken by child position in the radio group, so
        // reordering the layout's children changes which buttons these are.
        rb_price = (RadioButton)host_radiogroup.getChildAt(3);
        rb_Sales = (RadioButton)host_radiogroup.getChildAt(2);
        // This no_more_data view is inflated here and kept in the view field.
        view = layoutInflater.inflate(R.layout.no_more_data,null);
        back = (RelativeLayout)this.findViewById(R.id.goodlist_back);

    }
    private void intListener() {
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shrinks the count text by one size unit per character beyond two; a
                // four-character count gets 14 - (4 - 2) = 12.
                if (number.getText().toString().length() > 2) {
                    number.setTextSize(14 - (number.getText().toString().length() - 2) * 1);
                }
            }
        });
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shrinks the price text by two units per character beyond five; a seven-character
                // price such as 1234.56 gets 18 - (7 - 5) × 2 = 14.
                if (price.getText().toString().length() > 5) {
                    price.setTextSize(18 - (price.getText().toString().length() - 5) * 2);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListActivity.this.finish();
            }
        });
        img_alwaybuy_che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart screen with page 2 and the shoppingcart flag set.
                Intent i = new Intent(GoodsListActivity.this,ShoppingCartActivity.class);
                i.putExtra("page",2);
                i.putExtra("shoppingcart",true);
               startActivity(i);
            }
        });
        DgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Advances the page first, then checks it against the limit for the current mode;
                // past the limit it is pulled back to the last page and no request is made. With
                // pageid_from_server 3 and pageid 3, the increment gives 4, which is reset to 3.
                ispull = true;
                pageid++;
                if(is_Search == false) {
                    if (pageid <= pageid_from_server) {
                        Log.e("pageid",pageid + "");
                        ThreadUtils.startThread(ThirdCart);
                        // The refresh indicator is closed right after the thread starts, not when
                        // the response arrives; new rows show up later when the callback notifies
                        // the adapter.
                        DgridView.onRefreshComplete();
                    } else {
                        pageid = pageid_from_server;
                        DgridView.onRefreshComplete();
                    }
                }else {
                    if (pageid <= allPage) {
                        ThreadUtils.startThread(GOODSFIND);
                        DgridView.onRefreshComplete();
                    } else {
                        pageid = allPage;
                        DgridView.onRefreshComplete();
                    }

                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to list.size() is the adapter's trailing blank row, which has
                // no goods behind it, so taps on it are ignored.
                if (position != list.size()) {
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDataileActivity.class);
                    intent.putExtra("goods", (Serializable) list.get(position));
                    GoodsListActivity.this.startActivity(intent);
                }
            }
        });

        host_radiogroup.setOnCheckedChangeListener(click);
        search.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent i = new Intent(GoodsListActivity.this,SearchActivity.class);
                startActivity(i);
            }
        });
        rb_Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRb_Sales++;
                // Both branches are empty; the counter changes but no request is sent.
                if(isRb_Sales % 2 == 0){}
                if(isRb_Sales % 2 == 1){}
            }
        });
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Odd click counts request order 5 and even counts request order 4, so the first
                // click sends 5, the second 4, and so on. Quantities and totals are zeroed and
                // paging restarts from page 1 before the reload.
                isRb_price++;
                newPrice(); pageid = 1;
                if(isRb_price % 2 == 0){
                    if(list != null ){orderby = 4; clearlist();}ThreadUtils.startThread(ThirdCart);
                }
                if(isRb_price % 2 == 1){
                    if(list != null){orderby = 5;clearlist (); }ThreadUtils.startThread(ThirdCart);
                }
            }
        });
        addtocart.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Fresh lists are built for each press, so items from an earlier press are not
                // carried over.
                id = new ArrayList<Integer>();
                nu = new ArrayList<Integer>();
                // Only a logged-in user can add to the cart; others are sent to the login screen
                // with flag 1.
                if (Dapplacation.isload) {
                    for (int i = 0; i < list.size(); i++) {
                        // Collects only rows with a positive quantity; adapter.getItem returns
                        // null only for the trailing blank row, whose index is never reached here.
                        if (list.get(i).getNumber() > 0 && adapter.getItem(i) != null) {
                            id.add(list.get(i).getGoods_id());
                            nu.add(list.get(i).getNumber());
                        }
                    }
                    if (id.size() > 0) {
                        ThreadUtils.startThread(addCartAndroid);
                    } else {
                        // Shown when nothing is selected; the text asks the user to choose at
                        // least one item.
                        ToastUtill.Toastshort(GoodsListActivity.this, "请选择最少一种商品");
                    }
                } else {
                    Intent i = new Intent(GoodsListActivity.this, LogInActivity.class);
                    i.putExtra("flag", 1);
                    GoodsListActivity.this.startActivity(i);
                }
            }
        });


    }
    /**
     * Each sort choice zeroes the selected quantities and clears the list before resetting pageid
     * to 1, so the next response fills an empty list starting from the first page.
     */
    RadioGroup.OnCheckedChangeListener click = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            switch (checkId) {
                case R.id.synthesize:
                    newPrice();
                    if(list != null ) clearlist();
                             orderby = 1;
                            pageid = 1 ;
                            // Switching to synthesize or new_goods resets both button counters, so
                            // the next price click starts again at order 5.
                            isRb_Sales = 0;
                            isRb_price = 0;
                            adapter_once = true;
                    ThreadUtils.startThread(ThirdCart);
                    break;
                case R.id.new_goods:
                    newPrice();
                    if(list != null) clearlist();
                             orderby = 2;
                             pageid = 1 ;
                             isRb_Sales = 0;
                             isRb_price = 0;
                             adapter_once = true;
                    ThreadUtils.startThread(ThirdCart);
                    break;
                case R.id.sales_volume:
                    newPrice();
                    if(list != null){ clearlist();}
                             orderby = 3;
                             pageid = 1 ;
                             // isRb_Sales is left as is here, unlike the other cases.
                             isRb_price = 0;
                             adapter_once = true;
                    ThreadUtils.startThread(ThirdCart);
                    break;
                // This case only clears the list and sets order 4; it starts no request itself.
                case R.id.radio_price:
                    newPrice();
                    if(list != null) clearlist();
                             orderby = 4;
                             pageid = 1 ;
                             isRb_Sales = 0;
                             adapter_once = true;
                     break;

                default:
                    break;
            }
        }
    };
    //清除当前数据
    private void clearlist() {
        // Notifying after clearing makes the grid drop the old rows at once, before the new page
        // arrives.
        list.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    private Runnable GOODSFIND = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            // Searches by the keyword passed in from the launching extras, one page per request.
            params.addBodyParameter("goods_keyword",goods_keyword);
            params.addBodyParameter("page_id", "" + pageid);
            Log.e("kaishisousuo",goods_keyword);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.GOODSFIND,
                    params,

                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("goodsfind",responseInfo.result);
                            // The dialog field is assigned in onStart, which runs before this
                            // callback, so it refers to the dialog shown for this request.
                            dialog.dismiss();
                            JsonUtils jsonUtils = new JsonUtils();
                            dataforSearch = jsonUtils.getSearchResult(responseInfo.result);
                            // Error code 0 appends the page and takes the server's page number as
                            // the current one; code 100 means no goods match and shows a toast.
                            // Any other code changes nothing.
                            if (dataforSearch.getErrcode() == 0) {
                                list.addAll(dataforSearch.getData());
                                pageid = dataforSearch.getPage();
                                if (list != null && list.size() != 0) {
                                    if (adapter_once) {
                                        adapter = new GoodsListGridviewAdapter(GoodsListActivity.this, list);
                                        gridView.setAdapter(adapter);
                                        adapter_once = false;
                                    } else adapter.notifyDataSetChanged();

                                }

                            } else if (dataforSearch.getErrcode() == 100) {
                                ToastUtill.Toastshort(GoodsListActivity.this, "没有您搜索的商品");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dialog.dismiss();
                            ToastUtill.Toastshort(GoodsListActivity.this,"连接服务器失败，请稍后再试！");
                        }

                        @Override
                        public void onStart() {
                            // Shows a cancelable, non-indeterminate progress dialog that the
                            // success or failure callback dismisses.
                            dialog = ProgressDialog.show(GoodsListActivity.this, "搜索中", "请稍后", false, true);
                            super.onStart();
                        }
                    });
        }

    };
        /**
         * Shared between request callbacks: onStart assigns them and onSuccess or onFailure
         * dismiss them, so each field refers to the dialog of the latest request of its kind.
         */
        private ProgressDialog dialog;
        private ProgressDialog dialog4;
    /**
     * 三级分类数据下载
     */
    private Runnable ThirdCart = new Runnable() {
        @Override
        public void run() {
            HttpUtils http = new HttpUtils();
            // Builds the GET URL from the constant parts plus third_cat_id, orderby, pageid and
            // the user name, so those fields must be set before the thread starts.
            http.send(HttpRequest.HttpMethod.GET,
                    ConstantUtill.THREEDCLASSIFYURL
                            + ConstantUtill.SUPERMAKETINDEXSECOND
                            + third_cat_id
                            + ConstantUtill.SUPERMAKETORDER
                            + orderby
                            + ConstantUtill.SUPERMAKET_PAGE_ID
                            + pageid
                            + "&user_name=" + Dapplacation.User_name,
                    new RequestCallBack<String>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                               dialog4.dismiss();

                                Log.e("刷新商品数据：",responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            DataContextThirdClassify dataContextThirdClassify = jsonUtils.getThirdClassify(responseInfo.result);
                                // A reported total of 0 keeps the previous cart count, which is
                                // then written to the badge again.
                                if(dataContextThirdClassify.getTot_num() != 0)cart_num = dataContextThirdClassify.getTot_num();
                                badgeView.setText("" + cart_num);
                            // Pages are appended, not replaced; sort changes rely on clearlist
                            // having emptied the list beforehand.
                            if(dataContextThirdClassify.getData() != null)list.addAll(dataContextThirdClassify.getData());
                                // Stores the server's page count, which pull-up paging uses as its
                                // upper limit.
                                pageid_from_server = dataContextThirdClassify.getPage();
                                // An empty result creates no adapter, so adapter_once stays true
                                // until a non-empty page arrives.
                                if (list != null && list.size() != 0) {
                                    if (adapter_once) {
                                        adapter = new GoodsListGridviewAdapter(GoodsListActivity.this, list);
                                        gridView.setAdapter(adapter);
                                        adapter_once = false;
                                    } else adapter.notifyDataSetChanged();

                                }
                        }
                        @Override
                        public void onStart() {
                           // Shown before the request goes out; its dismissal in the callbacks
                           // depends on this having run first.
                           dialog4 = ProgressDialog.show(GoodsListActivity.this, "加载中", "请稍候", false, true);
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                           dialog4.dismiss();
                            ToastUtill.Toastshort(GoodsListActivity.this,"连接服务器失败，请稍后再试！");
                        }
                    }
            );

    }

};
    // 选中商品，数量设为1
    public void getPosition(int pos) {
        // Marks the item at pos as selected with quantity 1 and then updates the grid and the
        // total labels.
        list.get(pos).setNumber(1);
        list.get(pos).setVisible(true);
        adapter.notifyDataSetChanged();
        getPrice();
    }
    /**
     * Running totals over the whole list, rebuilt from scratch by getPrice on each call.
     */
    private float all_price;
    private int all_number;

    /**
     * Zeroes every item's quantity and resets the labels to 0 and 0.00; with an empty list nothing
     * happens, so the labels keep their values.
     */
    public void newPrice() {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {

                list.get(i).setNumber(0);

            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            all_price = 0;
            all_number = 0;
            number.setText(all_number + "");
            price.setText("0.00");
        }
    }
    public void getPrice() {
        // Sums price times quantity over every item; items at 2.5 × 2 and 3.0 × 1 give a price of
        // 8.0 and a count of 3. The price is formatted by Utill.get_two_float.
        all_price = 0;
        this.all_number = 0;
        // With an empty list the totals are zeroed but the labels are not updated.
        if (list != null && list.size() != 0){
        for (int i = 0; i < list.size(); i++) {

            double shop_price = list.get(i).getGoods_shop_price();
            all_price = (float) (all_price + shop_price * list.get(i).getNumber());
            this.all_number += list.get(i).getNumber();
        }

        Log.v("aa", list.size() + "");
        String all = Utill.get_two_float(all_price);
            number.setText(all_number + "");
            price.setText(all + "");
    }
    }
    /**
     * Holds a price, a count and a position; the constructor sets only price and count, so pos
     * stays 0 until setPos is called.
     */
    private class GetPriceContent{
        private int number;
        private double price;
        private int pos;

        public GetPriceContent(double price,int number,int pos){
            this.number = number;
            this.price = price;

        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }
    }
    /**
     * Renders goods rows from the list it is given, which is the activity's own list, so items
     * appended by the requests become visible on the next notify.
     */
    public class GoodsListGridviewAdapter extends BaseAdapter {
        private List<Goods> list;
        private Context context;
        private LayoutInflater inflater;
        private Goods goods;
        public GoodsListGridviewAdapter(Context context, List<Goods> list) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        // 末尾多出一项作为底部空白项
        @Override
        public int getCount() {
            // One more than the goods count, reserving a trailing blank row that getItem and
            // getView treat as having no goods.
            return list.size() + 1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The goods field is checked here; when it is set, the matching rows have focus
            // cleared from their quantity editor before the normal notify.
            if(goods != null){
                for (int i = 0; i < list.size(); i++){
                    if(list.get(i).getGoods_id() == goods.getGoods_id()){
                        CicleAddAndSubView subView = (CicleAddAndSubView) getView(i,null,null).findViewById(R.id.pay_number);
                        subView.editText.clearFocus();
                        subView.editText.setFocusableInTouchMode(true);
                    }
                }
            }
           super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the trailing blank row and the goods item for every other position.
            return position == list.size() ? null : list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reused as a scratch holder: each goods row inflates a new view and overwrites this field
         * while binding it.
         */
        ViewHolder viewHolder = null;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // The trailing position gets the blank layout and no listeners; all other positions
            // bind one goods item.
            if (position == list.size()) {
                view = inflater.inflate(R.layout.goods_list_null_item, null);
            } else {
                view = inflater.inflate(R.layout.good_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.icon = (ImageView) view.findViewById(R.id.icon_of_goods);
                viewHolder.price = (TextView) view.findViewById(R.id.price);
                viewHolder.standard = (TextView) view.findViewById(R.id.goodstandard);
                viewHolder.linear = (LinearLayout) view.findViewById(R.id.goods_info_in_list);
                viewHolder.cuxiao = (TextView) view.findViewById(R.id.cuxiao);
                viewHolder.pay_number = (CicleAddAndSubView) view.findViewById(R.id.pay_number);
                // The quantity widget starts at the item's stored count, so counts survive rebinds
                // because they live in the goods objects, not in the views.
                viewHolder.pay_number.setNum(list.get(position).getNumber(),0);
                viewHolder.pay_number.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
                    @Override
                    public void onNumChange(View view, int num) {
                        // Writes the new count back to the item and recomputes the activity
                        // totals, keeping the labels in step with every row change.
                        list.get(position).setNumber(num);
                        getPrice();
                    }
                },0);
                viewHolder.name.setText(list.get(position).getGoods_name());
                if (list.get(position).getGoods_picture1() != null)
                    ImageLoaderUtills.LoadDisplayImage(list.get(position).getGoods_picture1(), viewHolder.icon);
                viewHolder.price.setText("￥:" + Utill.get_two_float(list.get(position).getGoods_shop_price()));
                // The discount line appears only for goods with activity flag 1 and a positive
                // difference between shop and promote price; shop 10.0 and promote 8.5 give a
                // difference of 1.5, otherwise the line is hidden.
                if(list.get(position).getGoods_activity() == 1 && 0 < Double.valueOf(Utill.get_one_float(list.get(position).getGoods_shop_price() - list.get(position).getGoods_promote_price()))){
                    viewHolder.cuxiao.setText("下单减:" + Utill.get_one_float(list.get(position).getGoods_shop_price() - list.get(position).getGoods_promote_price()) + "元");
                    viewHolder.cuxiao.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.cuxiao.setVisibility(View.GONE);
                }
                viewHolder.standard.setText(list.get(position).getGoods_standard());
                viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, GoodsDataileActivity.class);
                        i.putExtra("goods",(Serializable)list.get(position));
                        i.putExtra("number",list.get(position).getNumber());
                        startActivity(i);
                        // Adds this activity to Dapplacation.activities each time the detail
                        // screen is opened from an icon.
                        Dapplacation.activities.add(GoodsListActivity.this);
                    }
                });
                viewHolder.linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the option popup for this row, passing the row position as id so
                        // onActivityResult can find the same item; request code 300 is not checked
                        // on return.
                        Intent i = new Intent(GoodsListActivity.this,GoodPopupActivity.class);
                        i.putExtra("goods",(Serializable)list.get(position));
                        i.putExtra("id",position);
                        i.putExtra("norm_id",list.get(position).getNorm_id());
                        i.putExtra("num",list.get(position).getNumber());
                        startActivityForResult(i,300);
                    }
                });

            }

            return view;
        }
        private class ViewHolder {
            private ImageView icon;
            private TextView name;
            private TextView price;
            private TextView standard;
            private LinearLayout linear;
            private CicleAddAndSubView pay_number;
            private TextView cuxiao;
        }
    }
    @Override
    public void onBackPressed() {
        // Closes the screen directly on back.
        finish();
    }
    private Runnable addCartAndroid = new Runnable() {
        @Override
        public void run() {
            // Collects norm ids for items with a non-zero quantity, in list order, alongside the
            // id and nu lists built on the click.
            List<Integer> norm = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNumber() != 0) {
                    norm.add(list.get(i).getNorm_id());

                }

            }
            // Lists are sent as their toString form, so ids 12 and 15 go out as the string "[12,
            // 15]"; the server pairs the three lists by position.
            String goods_id = id.toString();
            String goods_norm_id = norm.toString();
            String cart_goods_num = nu.toString();
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_id", goods_id);
            params.addBodyParameter("cart_goods_num", cart_goods_num);
            params.addBodyParameter("goods_norm_id", goods_norm_id);
            Log.e("商品的id", goods_id);
            Log.e("商品的数量", cart_goods_num);
            Log.e("商品的规格", goods_norm_id);
            HttpUtils http = new HttpUtils();

            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ADDCARTANDROID, params,

                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("添加购物车信息", responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            DataAuthCode dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                            // On code 0 the badge shows the server's new total, all quantities and
                            // totals are reset and the pending lists are cleared. Codes 100 and
                            // 300 only show a failure toast.
                            if (dataAuthCode.getErrcode() == 0) {
                                badgeView.setText(dataAuthCode.getTot_num());
                                newPrice();
                                ToastUtill.Toastshort(GoodsListActivity.this, "加入购物车成功");
                                id.clear();
                                nu.clear();
                            } else if (dataAuthCode.getErrcode() == 100) {
                                ToastUtill.Toastshort(GoodsListActivity.this, "加入购物车失败");
                            } else if (dataAuthCode.getErrcode() == 300) {
                                ToastUtill.Toastshort(GoodsListActivity.this, "加入购物车失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e("onFailure", s);
                            ToastUtill.Toastshort(GoodsListActivity.this,"连接服务器失败，请稍后再试！");
                        }
                    });
        }

    };

    @Override
    protected void onActivityResult(int resqusetcode,int resultcode,Intent data){
        // Acts only on result code 0 with data; the id extra is the list position sent by the
        // popup request and is used directly as an index.
        if(resultcode == 0 && data != null) {
            int id = data.getIntExtra("id", 0);
            // Despite its key, this value is used as a position in the item's norm price list, not
            // as a norm id.
            int norm_position = data.getIntExtra("norm_id",0);
            Goods goods = list.get(id);
            // When the item has norm options, the chosen option replaces its price, norm id,
            // standard text and promote price before the quantity is applied.
            if(goods.getGoods_norm_price() != null && goods.getGoods_norm_price().size() != 0){
                goods_norm_price goods_norm_price1 = goods.getGoods_norm_price().get(norm_position);
                goods.setGoods_shop_price(goods_norm_price1.getPrice());
                goods.setNorm_id(goods_norm_price1.getNorm_id());
                goods.setGoods_standard(goods_norm_price1.getNorm());
                goods.setGoods_promote_price(goods_norm_price1.getHd_price());
            }
            goods.setNumber(data.getIntExtra("num",0));

            // Totals are recomputed before the grid is notified, so the labels already reflect the
            // new price and quantity.
            getPrice();
            adapter.notifyDataSetChanged();
        }

    }
}
