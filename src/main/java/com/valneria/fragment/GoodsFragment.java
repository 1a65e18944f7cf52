/*
 * Shows one product's detail page with a picture carousel, name, price, spec and a count control,
 * taking the product from either a Goods object or a cart data entry passed in the arguments.
 * onCreate reads the arguments and builds the banner list before any view exists. onCreateView
 * then binds the views, makes one ImageView per banner entry, and starts a single-thread scheduler
 * that advances the carousel through a Handler. Whether goods is null decides the source of every
 * field, the visibility of the spec-change row and the content of the add-to-cart request. Adding
 * to the cart needs a login and a non-zero count, then posts the id, count and norm id with xUtils
 * HttpUtils and reports the reply as a toast.
 */
package com.valneria.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.GoodPopupActivity;
import btob.gogo.com.myapplication.LogInActivity;
import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.ShoppingCartActivity;

import com.valneria.Jsonforcart.data;
import com.valneria.custom.CicleAddAndSubView;
import com.valneria.custom.MyListView;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.goods_norm_price;
import com.valneria.utills.AdDomain;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GoodsFragment extends Fragment{
    private Context context;
    private ViewPager adViewPager;
    private MyListView listView;
    private TextView name;
    private TextView price;
    private ImageView icon;
    private TextView tv_tiaoxingma;
    private TextView addtoshopcart;
    private TextView seeshopingcart;
    /**
     * Written by ScrollTask on the scheduler thread and read by the handler when it moves the
     * pager; it wraps to 0 after the last picture.
     */
    private int currentItem  = 0; // 当前图片的索引号
    private CicleAddAndSubView cicleAddAndSubView;//控制商品数量的自定义控件
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * A new executor is created in each startAd call and shut down in onDestroyView, so there is
     * one per created view.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * adList and imageViews must keep the same length and order, because the adapter counts pages
     * by adList but fetches each page from imageViews at the same index.
     */
    private List<AdDomain> adList;
    private List<ImageView> imageViews ;
    DataAuthCode dataAuthCode;
    private data datas;
    private Goods goods;
    /**
     * Count shown in the counter when goods carries no cart count of its own.
     */
    private int number;
    private TextView stanard;
    private RelativeLayout relative_change_guige;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host activity is kept as the context for views, toasts and intents; onCreate runs
        // after the fragment is attached, so getActivity is already set here.
        context = getActivity();
        super.onCreate(savedInstanceState);
        mImageLoader = ImageLoaderUtills.getImageLoader();
        options = ImageLoaderUtills.getOptions();
        // getgoods must run before getBannerAd, which reads goods or datas to list the banner
        // pictures.
        getgoods();
         adList = getBannerAd();
         imageViews = new ArrayList<ImageView>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.goods_fragment,container,false);
        // intview fills imageViews before startAd begins scrolling, so the first ScrollTask run
        // sees the pictures built for this view.
        intview(view);
        startAd();
        return view;
    }

    //获取从父页面传过来的值
    public void getgoods(){
        // The rest of the fragment treats a null goods as meaning the page shows datas instead.
        Bundle bundle = getArguments();
        goods = (Goods) bundle.getSerializable("goods");
        datas = (data) bundle.getSerializable("Data");
        number = bundle.getInt("number");

    }
    //控件初始化
    private void  intview(View view ){
        adViewPager = (ViewPager) view.findViewById(R.id.vp);
        listView = (MyListView) view.findViewById(R.id.listview);
        name =(TextView) view.findViewById(R.id.name);
        price = (TextView)view.findViewById(R.id.price);
        icon  = (ImageView) view.findViewById(R.id.icon);
        tv_tiaoxingma=(TextView) view.findViewById(R.id.tv_tiaoxingma);
        addtoshopcart = (TextView)view.findViewById(R.id.add_to_shoppingcart);
        cicleAddAndSubView = (CicleAddAndSubView) view.findViewById(R.id.cicle_add_and_sub);
        seeshopingcart = (TextView)view.findViewById(R.id.see_shoppingcart);
        stanard  =(TextView) view.findViewById(R.id.standad);
        relative_change_guige = (RelativeLayout) view.findViewById(R.id.relative_change_guige);
        // getCount reads adList, which onCreate already built; the pages themselves come from
        // imageViews, which addDynamicView fills later in this method.
        adViewPager.setAdapter(new GoodsFragment.MyAdapter());
        if(goods==null){
            // Cart data carries no specs, so there is no spec to change.
            relative_change_guige.setVisibility(View.GONE);
            name.setText(datas.getGoods_name());
            // Activity flag 1 selects the promote price and any other value selects the shop
            // price; e.g. activity 1 with promote 8.5 and shop 10 shows "￥:8.5".
            if (datas.getGoods_activity() == 1) {
                price.setText("￥:"+datas.getGoods_promote_price());
            }else {
                price.setText("￥:"+datas.getGoods_shop_price());
            }
            stanard.setText(datas.getGoods_standard());
        }else{
            name.setText(goods.getGoods_name());
            if (goods.getGoods_activity() == 1) {
                    price.setText("￥:"+goods.getGoods_promote_price());
            }else {
                    price.setText("￥:"+goods.getGoods_shop_price());
            }
            stanard.setText(goods.getGoods_standard());
            // A cart count from the server wins over the passed number; e.g. "3" sets 3, while
            // null or "" falls back to number. A non-numeric string makes parseInt throw.
            if(goods.getCart_goods_num()==null||"".equals(goods.getCart_goods_num())){
                cicleAddAndSubView.setNum(number);
            }else{
                cicleAddAndSubView.setNum(Integer.parseInt(goods.getCart_goods_num()));
            }

            tv_tiaoxingma.setText(goods.getGoods_sn());
        }




        addDynamicView();

        addtoshopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user can add items; anyone else is sent to the login screen and
                // nothing is posted.
                if(Dapplacation.isload){
                    if(cicleAddAndSubView.getNum()!=0){
                        // The request is handed to ThreadUtils.startThread instead of running
                        // inline; a count of 0 is refused with a toast.
                        ThreadUtils.startThread(addCartAndroid);
                    }else{
                        ToastUtill.Toastshort(context,"商品的数量不能为0");
                    }

                }else{
                    Intent i  =new Intent(context,LogInActivity.class);
                    startActivity(i);
                }

            }
        });

        seeshopingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i  = new Intent(context,ShoppingCartActivity.class);
                startActivity(i);
            }
        });

        //修改规格
        relative_change_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current goods, norm id and count so the popup starts from them;
                // onActivityResult handles the reply to request code 300. The row can only be
                // clicked when goods is set, because it is hidden otherwise.
                Intent i  =new Intent(getActivity(), GoodPopupActivity.class);
                i.putExtra("goods",goods);
                i.putExtra("norm_id",goods.getNorm_id());
                i.putExtra("num",cicleAddAndSubView.getNum());
                startActivityForResult(i,300);
            }
        });


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The reply is handled whenever resultCode is 0 and data is present, whatever the request
        // code.
        if (resultCode == 0 && data != null) {

            int norm_id = data.getIntExtra("norm_id",0);
            // The popup's norm_id is used as an index into the goods' norm price list, and the
            // chosen entry's own norm id is then stored on goods; e.g. index 2 picks the third
            // entry, whose id need not be 2.
            goods_norm_price goods_norm_price = goods.getGoods_norm_price().get(norm_id);

            price.setText("￥:"+goods_norm_price.getPrice());
            goods.setNorm_id(goods_norm_price.getNorm_id());
            stanard.setText(goods_norm_price.getNorm());
            // The count also comes back from the popup; if the extra is missing, the count is
            // reset to 0.
            cicleAddAndSubView.setNum(data.getIntExtra("num",0));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //动态添加轮播的ViewPager的view
    private void addDynamicView() {
        // A view built again gets new pictures; the old ones still belong to the old pager.
        imageViews.clear();
        // Builds one ImageView per ad in adList order, so pager position i shows the picture of
        // adList.get(i).
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(context);
            ImageLoaderUtills.LoadDisplayImage(adList.get(i).getImgUrl(), imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }

    // 开始广告滚动
    private void startAd() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first step comes after 1 second, then one every 2 seconds; each run only posts a
        // message, and the handler moves the page.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroyView() {
        // Stops further ScrollTask runs, so no messages reach the handler after the view is gone;
        // startAd starts a new executor with the next view.
        scheduledExecutorService.shutdown();
        super.onDestroyView();
    }
    //添加商品到购物车
    private Runnable addCartAndroid  = new Runnable() {
        @Override
        public void run() {
            if(goods==null){
                id.add(String.valueOf(datas.getGoods_id()));
                nu.add(String.valueOf(cicleAddAndSubView.getNum()));
            }else{
                id.add(String.valueOf(goods.getGoods_id()));
                nu.add(String.valueOf(cicleAddAndSubView.getNum()));
            }

            // String.valueOf on a list gives bracketed text; e.g. goods id 42 with count 3 and
            // norm 5 sends goods_id "[42]", cart_goods_num "[3]" and goods_norm_id "[5]".
            String goodsIds = String.valueOf(id);
            String goodsNums=String.valueOf(nu);
            List<Integer>  normIds = new ArrayList<>();
            // Cart data carries no norm: the default norm 1 is sent, as Addtocart does.
            normIds.add(goods==null?1:goods.getNorm_id());
            String normIdStr= String.valueOf(normIds);
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_id", goodsIds);
            params.addBodyParameter("cart_goods_num", goodsNums);
            params.addBodyParameter("goods_norm_id", normIdStr);
            Log.e("a",goodsIds);
            Log.e("b",goodsNums);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,ConstantUtill.ADDCARTANDROID,params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("添加购物车信息",responseInfo.result);
                    JsonUtils jsonUtils =new JsonUtils();
                    // Only errcode 0 shows the success toast; any other code ends quietly after
                    // the lists are cleared.
                    dataAuthCode= jsonUtils.getAuthCode(responseInfo.result);
                    id.clear();
                    nu.clear();
                    if(dataAuthCode.getErrcode()==0){
                        ToastUtill.Toastshort(context,"已经加入购物车");
                    }


                }
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("aa","caocaocaocoac");
                    id.clear();
                    nu.clear();
                    // getActivity is null once the fragment is detached, and in that case the
                    // toast is skipped.
                    if (getActivity()!=null){
                        ToastUtill.Toastshort(getActivity(),"连接服务器失败，请稍后再试！");
                    }

                }
            });
        }
    };
    /**
     * These lists are declared after addCartAndroid but are only read when it runs, by which time
     * field initialisation has finished.
     */
    List<String> id = new ArrayList<>();
    List<String> nu = new ArrayList<>();




    /**
     * Holds one review's star ratings, text, three image ids and review count; the constructor's
     * start_number is stored in start_number_evaluate.
     */
    public class GoodsdetaileContent{
        private float start_number_evaluate=0;
        private String evaluate;
        private int image_one;
        private int image_two;
        private int image_three;
        private int evaluate_number;
        private float start_number_Average=0;
        GoodsdetaileContent(float start_number,String evaluate,int image_one,int image_two,int image_three,int evaluate_number,float start_number_Average){
            this.start_number_evaluate=start_number;
            this.evaluate=evaluate;
            this.image_one=image_one;
            this.image_two=image_two;
            this.image_three=image_three;
            this.evaluate_number = evaluate_number;
            this.start_number_Average=start_number_Average;
        }
        public  void setEvaluate(String evaluate){
            this.evaluate = evaluate;
        }
        public void setStart_number_evaluate(float start_number) {
            this.start_number_evaluate = start_number;
        }
        public void setStart_number_Average(float start_number_Average) {
            this.start_number_Average = start_number_Average;
        }
        public float getStart_number_evaluate() {
            return start_number_evaluate;
        }
        public float getStart_number_Average() {
            return start_number_Average;
        }
        public int getEvaluate_number() {
            return evaluate_number;
        }
        public  void setEvaluate_number(int evaluate_number){
            this.evaluate_number = evaluate_number;
        }
        public String getEvaluate(){
            return evaluate;
        }
        public void setImage_one(int image_one){
            this.image_one = image_one;
        }
        public void setImage_two(int image_two){
            this.image_two = image_two;
        }
        public void setImage_three(int image_three){
            this.image_three = image_three;
        }

        public int getImage_one() {
            return image_one;
        }

        public int getImage_two() {
            return image_two;
        }

        public int getImage_three() {
            return image_three;
        }

    }

    /**
     * Pages are the prebuilt ImageViews, and each view serves as its own page key, which
     * isViewFromObject checks by identity.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return adList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The stored view for a position is added to the container and removed again by
            // destroyItem, so the same view can be added back when its page returns.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state when it is recreated.
            return null;
        }
    }

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper thread, so the pager is changed there and not on the
            // scheduler thread.
            adViewPager.setCurrentItem(currentItem);
        };
    };

    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (adViewPager) {
                // The index wraps modulo the picture count; e.g. with 3 pictures, starting from 0,
                // it goes 1, 2, 0, 1.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();

            }
        }
    }
    /* 当ViewPager中页面的状态发生改变时调用 */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {}

        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        /**
         * Copies the page the user picked into currentItem, so the next ScrollTask step continues
         * from that page.
         */
        public void onPageSelected(int position) {
            currentItem = position;
            oldPosition = position;
        }
    }

    /**
     * 获取轮播条广告数据
     */
    public List<AdDomain> getBannerAd() {
        // Creates one AdDomain per goods_picture2 entry, copying its id and picture URL from goods
        // if set and from datas otherwise; an empty picture list gives an empty banner.
        List<AdDomain> adList = new ArrayList<AdDomain>();
        if(goods==null){
            for (int i = 0; i < datas.getGoods_picture2().size(); i++) {
                AdDomain ad = new AdDomain();
                ad.setId(datas.getGoods_id());
                ad.setImgUrl(datas.getGoods_picture2().get(i).getPicture());
                adList.add(ad);
            }
        }else{

            for (int i = 0; i < goods.getGoods_picture2().size(); i++) {
                AdDomain ad = new AdDomain();
                ad.setId(goods.getGoods_id() + "");
                ad.setImgUrl(goods.getGoods_picture2().get(i).getPicture());
                adList.add(ad);
            }
        }

        return adList;
    }
}
