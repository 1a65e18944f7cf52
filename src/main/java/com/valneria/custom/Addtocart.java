/*
 * Posts a batch of goods to the add-to-cart endpoint as soon as it is constructed. The constructor
 * stores the caller's id and quantity lists and hands the Runnable to ThreadUtils.startThread.
 * That Runnable builds form parameters and sends them with xUtils HttpUtils. The lists are shared
 * with the caller, not copied, and they are emptied after a response is parsed. The outcome is
 * reported only through toasts.
 */
package com.valneria.custom;

import android.content.Context;
import android.util.Log;

import btob.gogo.com.myapplication.Dapplacation;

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

import java.util.ArrayList;
import java.util.List;

public class Addtocart {
    /**
     * Gets one entry of 1 per goods id when the request is built, so its text lines up index for
     * index with id and nu.
     */
    public List<Integer>norm_id=new ArrayList<>();
    public List<String> id;//商品的id
    public List<String>nu;//商品的数量
    private  Context context;
    private DataAuthCode dataAuthCode;
    private Runnable addCartAndroid=new Runnable() {
        @Override
        public void run() {
            for (int i=0;i<id.size();i++){
                norm_id.add(1);
            }
            // Each list goes over the wire as its toString text. For an ArrayList with ids 12 and
            // 7 and quantities 2 and 1, this sends goods_id "[12, 7]", cart_goods_num "[2, 1]" and
            // goods_norm_id "[1, 1]".
            String goods_id=String.valueOf(id);
            String cart_goods_num=String.valueOf(nu);
            String goods_norm_id=String.valueOf(norm_id);
            //默认为1；
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_id", goods_id);
            params.addBodyParameter("cart_goods_num",cart_goods_num);
            params.addBodyParameter("goods_norm_id", goods_norm_id);
            Log.e("a",goods_id);
            Log.e("b",cart_goods_num);
            Log.e("e",goods_norm_id);

            HttpUtils httpUtils=new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtill.ADDCARTANDROID, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("添加购物车信息",responseInfo.result);
                    dataAuthCode= JsonUtils.getAuthCode(responseInfo.result);
                    id.clear();
                    nu.clear();
                    // The caller's lists are cleared on any parsed response, before errcode is
                    // checked; only errcode 0 shows the confirmation toast.
                    if (0==dataAuthCode.getErrcode()){
                        ToastUtill.Toastshort(context,"已经加入购物车");
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("aa","caocaocaocoac");
                    ToastUtill.Toastshort(context,"连接服务器失败，请稍后再试！");
                }
            });

        }
    };
    public Addtocart(List<String> baby_id, List<String> baby_num,Context context){
        this.id=baby_id;
        this.nu=baby_num;
        this.context=context;
        ThreadUtils.startThread(addCartAndroid);

    }
}
