/*
 * Builds a reorder screen with categories in one list and their goods in another. On creation it
 * fetches the user's categories, selects the first one and loads its goods. Tapping a category
 * loads that category's goods instead. Quantities picked in a row or returned from the goods popup
 * are stored on the Goods objects in goodses, which getPrice totals. The join-cart button gathers
 * every positive quantity and posts them all in one add-to-cart request. cate_id, goodses, flag
 * and Tot_num are shared between the click handlers and the reply handlers.
 */
package com.valneria.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.GoodPopupActivity;
import btob.gogo.com.myapplication.GoodsDataileActivity;
import btob.gogo.com.myapplication.LogInActivity;
import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.ShoppingCartActivity;

import com.valneria.JsonforAlwaysbuyClassify.AlwaysbuyClassify;
import com.valneria.JsonforAlwaysbuyClassify.AlwaysbuyGoods;
import com.valneria.JsonforAlwaysbuyClassify.Classify;
import com.valneria.custom.CicleAddAndSubView;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.goods_norm_price;
import com.valneria.utills.BadgeView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows categories in the left list and that category's goods in the right list, lets the user
 * pick quantities, and sends all picked goods to the cart in one request. context is set again
 * in onCreate from the hosting activity, as a fragment the system recreates has gone through the
 * no-argument constructor; the cart button and category rows both use context.
 */
public class Alwaysbuyfragment extends Fragment{

    private ListView classify;
    private ListView list;

    private ImageView img_alwaybuy_che;
    private TextView tv_alwaybuy_joinshopping;
    private TextView tv_alwaybuy_buynumber;
    private RelativeLayout iamge_alwaysbuy_back;
    private BadgeView badgeView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Category of the latest request, written on each category choice; CATE reads it once when
     * building the request and again when the reply arrives.
     */
    private String cate_id;
    private GoodsListGridviewAdapter goodAdapter;
    /**
     * Replaced by a new list on each ALWAYSBUY reply; classify_adapter reads this field on every
     * call, so it follows the replacement without being rebuilt.
     */
    List<Classify> classifies=new ArrayList<>();
    /**
     * Holds the shown goods and, through getNumber, the picked quantities; the goods adapter wraps
     * this same list, so CATE clears and refills it in place rather than assigning a new list.
     */
    private List<Goods> goodses=new ArrayList<>();
    private TextView price;
    /**
     * Goods ids of the picked goods, filled by the join-cart click in the same order as the
     * quantities in nu; addCartAndroid sends both and clears them after a successful add.
     */
    List<Integer> id=new ArrayList<>();
    List<Integer> nu=new ArrayList<>();
    /**
     * Cart count from the last CATE or add-to-cart reply; onCreateView puts it on the badge, so a
     * count that arrived before the view existed still shows.
     */
    private int Tot_num=0;
 /**
  * The system uses this constructor when it recreates the fragment; onCreate fills in context
  * afterwards.
  */
 public Alwaysbuyfragment(){

 }

    /**
     * Takes the context at once, so it is available before onCreate runs.
     */
    @SuppressLint("ValidFragment")
    public Alwaysbuyfragment(Context context) {
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // The adapter is built before onCreateView so it can be attached there; it wraps goodses
        // itself, not a copy.
        goodAdapter = new GoodsListGridviewAdapter(getActivity(), goodses);
        // The category request starts before the view exists, so its reply may find the lists
        // empty or already shown.
        ThreadUtils.startThread(ALWAYSBUY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_alwaysbuyfragment,container,false);
        classify=(ListView)v.findViewById(R.id.always_buy_fragment_classify);
        list=(ListView)v.findViewById(R.id.always_buy_fragment_list);
        tv_alwaybuy_joinshopping=(TextView)v.findViewById(R.id.tv_alwaybuy_joinshopping);
        tv_alwaybuy_buynumber=(TextView)v.findViewById(R.id.tv_alwaybuy_buynumber);
        img_alwaybuy_che=(ImageView)v.findViewById(R.id.img_alwaybuy_che);
        price=(TextView)v.findViewById(R.id.price);
        badgeView=(BadgeView)v.findViewById(R.id.badge_shop);
        // Shows whatever count is already known, which is 0 until a reply has set Tot_num.
        badgeView.setText(""+Tot_num);
        tv_alwaybuy_buynumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // shrink the font as the count gets longer
                if (tv_alwaybuy_buynumber.getText().toString().length()>2){
                    // For example, "1234" has four characters, giving 14-(4-2)*2 = 10; at two
                    // characters or fewer the size is left as it was.
                    tv_alwaybuy_buynumber.setTextSize(14-(tv_alwaybuy_buynumber.getText().toString().length()-2)*2);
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
                // shrink the font as the price gets longer
                if (price.getText().toString().length()>5){
                    // For example, "1234.56" has seven characters, giving 18-(7-5)*2 = 14; at five
                    // characters or fewer the size is left unchanged.
                    price.setTextSize(18-(price.getText().toString().length()-5)*2);
                }
            }
        });
        iamge_alwaysbuy_back=(RelativeLayout)v.findViewById(R.id.iamge_alwaysbuy_back);

        img_alwaybuy_che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart with page 2 and the shoppingcart flag set, using the context
                // filled in onCreate.
                Intent i=new Intent(context,ShoppingCartActivity.class);
                i.putExtra("page",2);
                i.putExtra("shoppingcart",true);
                context.startActivity(i);
            }
        });
        list.setAdapter(goodAdapter);
        classify.setAdapter(classify_adapter);
        tv_alwaybuy_joinshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Both lists are rebuilt on each click, so goods whose quantity went back to zero are
             // not sent again.
             id=new ArrayList<Integer>();
                nu=new ArrayList<Integer>();
                // Only a logged-in user can add to the cart; otherwise the login screen opens with
                // flag 1 and the picks stay on the goods.
                if (Dapplacation.isload) {
                for (int i = 0; i < goodses.size(); i++) {
                    // Only positive quantities count, so a row left at zero is skipped.
                    if (goodses.get(i).getNumber()>0) {
                        id.add(goodses.get(i).getGoods_id());
                        nu.add(goodses.get(i).getNumber());
                    }
                }
                    if (id.size()!=0) {
                        ThreadUtils.startThread(addCartAndroid);
                    }else {
                        ToastUtill.Toastshort(getActivity(),"请选择最少一种商品");
                    }
            }else {
                    Intent i=new Intent(getActivity(),LogInActivity.class);
                    i.putExtra("flag",1);
                    startActivity(i);
                }
            }
        });
        classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Records the tapped category before starting CATE, so the reply for this tap is
                // the one that is kept.
                cate_id=classifies.get(position).getFirst_cat_id();
                ThreadUtils.startThread(CATE);
                // Marks the tapped row and clears every other row, so exactly one category stays
                // highlighted.
                flag[position]=true;
                for (int i=0;i<flag.length;i++){
                    if (i!=position&&flag[i]){
                        flag[i]=false;
                    }
                }
                classify_adapter.notifyDataSetChanged();
            }
        });
        iamge_alwaysbuy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return v;
    }

    /**
     * Inflates a fresh row for each call and colours the selected category red and the others
     * black.
     */
    private BaseAdapter classify_adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return classifies.size();
        }

        @Override
        public Object getItem(int position) {
            return classifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=LayoutInflater.from(context).inflate(R.layout.item_list_layout,parent,false);
            TextView textView=(TextView)v.findViewById(R.id.text);
            textView.setText(classifies.get(position).getFirst_cat_name());
            textView.setGravity(Gravity.CENTER);
            // getView is only reached for positions below classifies.size(), which equals flag's
            // length because both are set in the same reply handler.
            if (flag[position]){
                textView.setTextColor(Color.RED);
            }else {
                textView.setTextColor(Color.BLACK);
            }
            return v;
        }
    };
    /**
     * Posts the user id, parses the reply into categories, and hands the first category on to
     * CATE.
     */
    private Runnable ALWAYSBUY=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_id",Dapplacation.User_id);
            HttpUtils http = new HttpUtils();
            System.out.println(Dapplacation.User_id);
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ALWAYSBUY, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("222222a",responseInfo.result);
                    AlwaysbuyClassify alwaysbuyClassify=JsonUtils.getAlwaysbuyClassify(responseInfo.result);
                    // Assigns a new list, which classify_adapter picks up on its next redraw
                    // because it reads the field directly.
                    classifies=alwaysbuyClassify.getCate();
                    // The first category, if there is one, is selected and its goods are loaded at
                    // once.
                    flag=new Boolean[classifies.size()];
                    for (int i=0;i<flag.length;i++){
                        flag[i]=false;
                    }
                    if (classifies.size()!=0){
                        flag[0]=true;
                        cate_id=classifies.get(0).getFirst_cat_id();
                        ThreadUtils.startThread(CATE);
                    }
                    // Redraws the category list even when it is empty, so a stale list does not
                    // remain.
                    classify_adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("s",s);
                    // The toast needs an activity, so it is skipped once the fragment has been
                    // detached.
                    if (getActivity()!=null){
                        ToastUtill.Toastshort(getActivity(),"连接服务器失败，请稍后再试！");
                    }
                }
            });
        }
    };
   /**
    * Posts the user id, the user name and the chosen category, then replaces the shown goods with
    * the reply.
    */
   private Runnable CATE =new Runnable() {
       @Override
       public void run() {
           RequestParams params=new RequestParams();
           // The category asked for; a reply for a category tapped before the latest is dropped.
           final String cate=cate_id;
           params.addBodyParameter("user_id",Dapplacation.User_id);
           params.addBodyParameter("cate_id",cate);
           params.addBodyParameter("user_name",Dapplacation.User_name);
           HttpUtils http=new HttpUtils();
           http.send(HttpRequest.HttpMethod.POST, ConstantUtill.CATE, params, new RequestCallBack<String>() {
               @Override
               public void onSuccess(ResponseInfo<String> responseInfo) {
                   Log.e("33333333a",responseInfo.result);
                   if (!cate.equals(cate_id)){
                       return;
                   }
                   System.out.println(responseInfo.result);
                   // Clears the list in place, keeping the same object the goods adapter holds.
                   goodses.removeAll(goodses);
                   AlwaysbuyGoods alwaysbuyGoods= JsonUtils.getAlwaysbuyGoods(responseInfo.result);
                   // The category reply also carries the cart count shown on the badge.
                   Tot_num=alwaysbuyGoods.getTot_num();

                   goodses.addAll(alwaysbuyGoods.getShop());
                   // badgeView is null until onCreateView has run; onCreateView then shows Tot_num
                   // itself.
                   if (badgeView!=null){
                       badgeView.setText(""+Tot_num);
                   }
                   goodAdapter.notifyDataSetChanged();

               }

               @Override
               public void onFailure(HttpException e, String s) {
                   Log.e("CATE","onFailure");
                   if (getActivity()!=null){
                       ToastUtill.Toastshort(getActivity(),"连接服务器失败，请稍后再试！");
                   }
               }
           });
       }
   };
    /**
     * One highlight entry per category, created in the ALWAYSBUY reply and null before it.
     */
    Boolean[] flag;

    /**
     * Draws one row per goods entry, with its picture, price, discount, standard and quantity
     * control; it writes quantity changes back into the Goods objects.
     */
    public class GoodsListGridviewAdapter extends BaseAdapter {

        ViewHolder viewHolder=null;
        ImageLoader imageLoader;
        private Context context;
        private List<Goods> list;
        private Goods goods;
        private LayoutInflater inflater;

        public GoodsListGridviewAdapter(Context context, List<Goods> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public void notifyDataSetChanged() {
            if (goods != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getGoods_id() == goods.getGoods_id()) {
                        CicleAddAndSubView snv = (CicleAddAndSubView) getView(i, null, null).findViewById(R.id.pay_number);
                        snv.editText.clearFocus();
                        snv.editText.setFocusableInTouchMode(true);
                    }
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Every call inflates a new row, so each row's listeners capture their own final
            // position.
            View view = inflater.inflate(R.layout.good_list_item, parent, false);

            viewHolder=new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon_of_goods);
            viewHolder.price = (TextView) view.findViewById(R.id.price);
            viewHolder.standard =(TextView) view.findViewById(R.id.goodstandard);
            viewHolder.linear=(LinearLayout)view.findViewById(R.id.goods_info_in_list);
            viewHolder.cuxiao=(TextView)view.findViewById(R.id.cuxiao);
            viewHolder.pay_number=(CicleAddAndSubView)view.findViewById(R.id.pay_number);
            viewHolder.name.setText(list.get(position).getGoods_name());
            imageLoader= ImageLoaderUtills.getImageLoader();
            // The picture is loaded only when the goods has a non-empty address; otherwise the
            // layout's own image stays.
            if (list.get(position).getGoods_picture1()!=null&&!"".equals(list.get(position).getGoods_picture1())) {
                imageLoader.displayImage(list.get(position).getGoods_picture1(), viewHolder.icon);
            }
            viewHolder.price.setText("￥" + Utill.get_two_float(list.get(position).getGoods_shop_price()));
            // The discount label shows only for goods_activity 1 with a positive price gap; for
            // example, shop price 12.5 and promote price 10 give "立减2.5元".
            if (list.get(position).getGoods_activity() == 1&&(0<Double.valueOf(Utill.get_one_float(list.get(position).getGoods_shop_price()-list.get(position).getGoods_promote_price())))) {
                viewHolder.cuxiao.setVisibility(View.VISIBLE);
                viewHolder.cuxiao.setText("立减" + Utill.get_one_float(list.get(position).getGoods_shop_price()-list.get(position).getGoods_promote_price()) + "元");
            }else {
                viewHolder.cuxiao.setVisibility(View.GONE);
            }
            viewHolder.standard.setText(list.get(position).getGoods_standard());

            // Tapping the picture opens the detail screen and also records the hosting activity in
            // Dapplacation.activities.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDataileActivity.class);

                intent.putExtra("goods", (Serializable) list.get(position));
                startActivity(intent);
                    Dapplacation.activities.add(getActivity());
                }
            });
            // The control starts at the quantity stored on the goods, so a redraw keeps the user's
            // picks.
            viewHolder.pay_number.setNum(list.get(position).getNumber(),0);
            // Tapping the info area opens the popup with the row position, the current norm_id and
            // the quantity; onActivityResult reads id, norm_id and num back.
            viewHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodPopupActivity.class);
                    intent.putExtra("goods", (Serializable) list.get(position));
                    intent.putExtra("id", position);
                    intent.putExtra("norm_id", list.get(position).getNorm_id());
                    intent.putExtra("num", list.get(position).getNumber());
                    startActivityForResult(intent,300);

                }
            });
            viewHolder.pay_number.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View view, int num) {
                    // The quantity is written into the shared Goods object, so both getPrice and
                    // the join-cart click see it.
                    list.get(position).setNumber(num);
                    getPrice();
                }
            });
            return view;
        }
        private class ViewHolder {
            private ImageView icon;
            private TextView name;
            private TextView price;
            private boolean flag;
            private TextView standard;
            private LinearLayout linear;
            private CicleAddAndSubView pay_number;
            private TextView cuxiao;
        }
    }
    /**
     * Multiplies each quantity by its shop price and sums the results; for example, 2 at 3.5 and 1
     * at 10 give a total of 17 and a count of 3.
     */
    public void getPrice() {
        float all_price=0;
        int all_number=0;
        for (int i=0;i<goodses.size();i++){

            double doubleValue = goodses.get(i).getGoods_shop_price();
            all_price+=goodses.get(i).getNumber()*doubleValue;
            all_number+=goodses.get(i).getNumber();
        }
        String all=Utill.get_two_float(all_price);
        tv_alwaybuy_buynumber.setText(""+all_number);
        price.setText(""+all);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 is handled, and the row is updated from the popup's extras.
        if (resultCode==0){
            System.out.println("+++++++++++++++++++++++=");
            int id=data.getIntExtra("id",0);
            int norm_id=data.getIntExtra("norm_id",0);
            // The returned id is the row position that the popup was given, used as an index into
            // goodses.
            Goods goods=goodses.get(id);
            if (goods.getGoods_norm_price() != null&& goods.getGoods_norm_price().size()!=0 ){
                // The returned norm_id is used as an index into this goods's norm price list; the
                // chosen norm replaces the price, norm id, standard and promote price.
                goods_norm_price goods_norm_price=goods.getGoods_norm_price().get(norm_id);
                goods.setGoods_shop_price(goods_norm_price.getPrice());
                goods.setNorm_id(goods_norm_price.getNorm_id());
                goods.setGoods_standard(goods_norm_price.getNorm());
                goods.setGoods_promote_price(goods_norm_price.getHd_price());
            }
            // A missing num extra sets the quantity to 0.
            goods.setNumber(data.getIntExtra("num",0));
            System.out.println(goods.getNumber()+"返回时设置的");
            getPrice();
            // Totals are recomputed before the redraw, so the summary and the rows agree.
            goodAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Sends the picked goods to the cart; norm ids are collected here, while ids and quantities
     * come from the click that started this runnable.
     */
    Runnable addCartAndroid=new Runnable() {
        @Override
        public void run() {
            List<Integer> norm=new ArrayList<>();
            for (int i=0;i<goodses.size();i++){
                if(goodses.get(i).getNumber()!=0) {
                    norm.add(goodses.get(i).getNorm_id());
                }
            }
            // ArrayList text forms are sent as they are, for example goods_id "[12, 34]",
            // cart_goods_num "[2, 1]" and goods_norm_id "[5, 7]", matched by position.
            String goods_id=String.valueOf(id);
            String goods_norm_id=String.valueOf(norm);
            String cart_goods_num=String.valueOf(nu);
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_name",Dapplacation.User_name);
            params.addBodyParameter("goods_id",goods_id);
            params.addBodyParameter("cart_goods_num",cart_goods_num);
            params.addBodyParameter("goods_norm_id",goods_norm_id);
            Log.e("a",goods_id);
            Log.e("b",cart_goods_num);
            Log.e("c",goods_norm_id);
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ADDCARTANDROID, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("添加购物车信息",responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    DataAuthCode dataAuthCode=jsonUtils.getAuthCode(responseInfo.result);
                    // The badge is updated from the reply's count before the errcode is checked.
                    Tot_num=Integer.valueOf(dataAuthCode.getTot_num());
                    badgeView.setText(""+Tot_num);
                     // A fragment that has left its screen meanwhile shows nothing more.
                     if (getActivity()==null){
                         return;
                     }
                     // On errcode 0, every quantity is reset and the picks are cleared; 100 and
                     // 300 show a failure toast, and any other code shows nothing.
                     if (dataAuthCode.getErrcode()==0){
                         newPrice();
                         ToastUtill.Toastshort(getActivity(),"加入购物车成功");
                         id.clear();
                         nu.clear();
                     }else if (dataAuthCode.getErrcode()==100){
                         ToastUtill.Toastshort(getActivity(),"加入购物车失败");
                     }else if (dataAuthCode.getErrcode()==300){
                         ToastUtill.Toastshort(getActivity(),"加入购物车失败");
                     }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("onFailure",s);
                    if (getActivity()!=null){
                        ToastUtill.Toastshort(getActivity(),"连接服务器失败，请稍后再试！");
                    }
                }
            });
        }
    };
    /**
     * Sets every quantity to zero, redraws the rows, and writes zero totals directly instead of
     * calling getPrice.
     */
    public void newPrice(){
        for (int i=0;i<goodses.size();i++){
            goodses.get(i).setNumber(0);
        }
        if (goodAdapter!=null){
            goodAdapter.notifyDataSetChanged();
        }
        tv_alwaybuy_buynumber.setText("0");
        price.setText("0.00");
    }
}
