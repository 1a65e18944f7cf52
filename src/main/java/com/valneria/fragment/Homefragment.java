/*
 * Hosts a web home page in a WebView and bridges it to native screens through a JavaScript object
 * registered as "wst". Page scripts call back into JSinterface to open a goods list, add to the
 * cart, or open member screens, with a login screen shown instead when Dapplacation.isload is
 * false. A goods detail request stores the serial number in goods_sn and then runs ONEGOODSINFO,
 * which posts it with the user name and opens GoodPopupActivity from the first returned item. The
 * static index flag lets other code ask for a reload the next time this fragment resumes.
 */
package com.valneria.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import btob.gogo.com.myapplication.AlwaysBuyActivity;
import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.GoodPopupActivity;
import btob.gogo.com.myapplication.JSgoodslistActivity;
import btob.gogo.com.myapplication.LogInActivity;
import btob.gogo.com.myapplication.LuckyDrawActivity;
import btob.gogo.com.myapplication.MipcaActivityCapture;
import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.SearchActivity;
import btob.gogo.com.myapplication.SignInActivity;

import com.valneria.JSlist.DataforJSlist;
import com.valneria.JsonforOnegoodsinfo.OneGoodInfo;
import com.valneria.custom.Addtocart;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Goods;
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

public class Homefragment extends Fragment {
    private  final String TAG="MainActivity";
    private WebView indexview;
    public static TextView editaddressinhome;
    /**
     * Static, so it is shared by every instance; onResume reads it and clears it after reloading.
     */
    public static boolean index=false;
    private Context context;
    private ValueCallback<Uri> muploadMsg;
    private ImageView sweep_inphone,search_inhome;
    /**
     * Built once, when the instance is created, so it keeps the Dapplacation.User_id value of that
     * moment.
     */
    private String url=ConstantUtill.use_ip+"Home&user_id="+Dapplacation.User_id;
    /**
     * secondurl and thirdurl are appended to url with a type and an id; type "3" and id "7" give
     * url + "&c=Index&a=liebiao&type=3&id=7".
     */
    private String secondurl="&c=Index&a=liebiao&type=";
    private String thirdurl="&id=";
    private DataAuthCode dataAuthCode;
    private String goods_sn;
    private OneGoodInfo oneGoodInfo;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before any view exists; the click listeners, the JavaScript bridge and ONEGOODSINFO
        // all start activities with this context.
        context=getActivity();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.homefragment,container,false);
        indexview= (WebView)view.findViewById(R.id.indexhtml);
        // JavaScript has to be enabled for both the onPageFinished calls and the "wst" bridge to
        // work.
        indexview.getSettings().setJavaScriptEnabled(true);
        indexview.setWebChromeClient(new WebChromeClient());
        indexview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including the reloads from onResume, so both
                // page functions are called each time.
                indexview.loadUrl("javascript:javacalljs()");
                indexview.loadUrl("javascript:javacalljswithargs('hello world')");
            }
        });
        indexview.loadUrl(url);
        editaddressinhome= (TextView) view.findViewById(R.id.editaddressin_home);
        sweep_inphone= (ImageView) view.findViewById(R.id.sweep_inhome);
        search_inhome=(ImageView)view.findViewById(R.id.search_inhome);
        initLinister();
        // The bridge is added after loadUrl, but the page functions reach it only through later
        // script calls.
        indexview.addJavascriptInterface(new JSinterface(),"wst");
        return view;
    }
    /**
     * Wires the two header icons; it needs sweep_inphone and search_inhome already found, so
     * onCreateView calls it after findViewById.
     */
    public  void initLinister() {
       sweep_inphone.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context, MipcaActivityCapture.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               // Request code 1 identifies the scan result when it returns to this fragment.
               startActivityForResult(intent, 1);
           }
       });
        search_inhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, SearchActivity.class);
                startActivity(i);
                // The host activity is recorded in Dapplacation.activities after the search screen
                // starts.
                Dapplacation.activities.add(getActivity());
            }
        });
    }

    @JavascriptInterface
    public  void getgoodsinfo(String sn){
        // Writes the shared goods_sn that ONEGOODSINFO reads, so it must be set before the
        // runnable is started.
        goods_sn=sn;
        ThreadUtils.startThread(ONEGOODSINFO);
    }

    @Override
    public void onResume() {
        // Reloads at most once per request: the flag is cleared right after the reload.
        if (index==true){
            indexview.loadUrl(url);
            index=false;
        }
        super.onResume();
    }

    public class JSinterface{
        @JavascriptInterface
        public void accessGoodsDetial( String goodssn){
            Log.e("a",goodssn);
            goods_sn=goodssn;
            ThreadUtils.startThread(ONEGOODSINFO);
        }
        @JavascriptInterface
        public void accessGoodsList(String type,String id){
            Intent i=new Intent(context, JSgoodslistActivity.class);
            // Passes the full list address to JSgoodslistActivity under the "url" extra.
            i.putExtra("url",url+secondurl+type+thirdurl+id);
            startActivity(i);
        }
        @JavascriptInterface
        public void addGoodsCart(String json){
            JsonUtils jsonUtils= new JsonUtils();
            // The JSON is parsed into a goods id and a count before the login check.
            DataforJSlist data=jsonUtils.getDataforJSlist(json);
            Log.e("a",json);
            Log.e("b",data.getGoods_id()+"");
            Log.e("c",data.getGoods_num()+"");
            if(Dapplacation.isload){
                // With a login, an Addtocart is built from the parsed id, the count and the
                // context; without one, the login screen opens instead.
                Addtocart addtocart=new Addtocart(data.getGoods_id(),data.getGoods_num(),context);
            }else {
                Intent i=new Intent(context, LogInActivity.class);
                context.startActivity(i);
            }
        }
        @JavascriptInterface
        public void navList(String json){
            Log.e("a",""+json);
            // Codes "1", "2" and "3" open the always-buy, lucky-draw and sign-in screens; any
            // other code only shows a short toast.
            if(json.equals("1")){
                if(Dapplacation.isload){
                    Intent i=new Intent(context, AlwaysBuyActivity.class);
                    context.startActivity(i);
                    Dapplacation.activities.add(getActivity());
                }else {
                    Intent i=new Intent(context, LogInActivity.class);
                    context.startActivity(i);
                    // When not logged in, the host activity is finished after the login screen
                    // starts; when logged in, it is kept and recorded in Dapplacation.activities.
                    getActivity().finish();
                }
            }else if (json.equals("2")){
                if(Dapplacation.isload){
                    Intent i=new Intent(context, LuckyDrawActivity.class);
                    context.startActivity(i);
                    Dapplacation.activities.add(getActivity());
                }else {
                    Intent i=new Intent(context, LogInActivity.class);
                    context.startActivity(i);
                    getActivity().finish();
                }
            }else if (json.equals("3")){
                if(Dapplacation.isload){
                    Intent i=new Intent(context, SignInActivity.class);
                    context.startActivity(i);
                    Dapplacation.activities.add(getActivity());
                }else {
                    Intent i=new Intent(context, LogInActivity.class);
                    context.startActivity(i);
                    getActivity().finish();
                }
            }else {
                ToastUtill.Toastshort(context,"敬请期待");
            }
        }
    }

    /**
     * Sends one detail request for the current goods_sn and, on success, shows it in
     * GoodPopupActivity; a goods_sn that changes before run reads it is the one sent.
     */
    private Runnable ONEGOODSINFO =new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            Log.e("sn",goods_sn);
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_sn",goods_sn);
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ONEGOODSINFO, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("onegoodsinfo",responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    // The auth code is parsed first from the same response, and only its errcode
                    // decides whether the goods data is read.
                    dataAuthCode=jsonUtils.getAuthCode(responseInfo.result);
                    // A fragment that has left its screen meanwhile opens nothing.
                    if (dataAuthCode.getErrcode()==0&&getActivity()!=null){
                        oneGoodInfo=jsonUtils.getOneGoodInfo(responseInfo.result);
                        // Only the first entry of the returned data is shown.
                        Goods g=oneGoodInfo.getData().get(0);
                        Intent i=new Intent(context, GoodPopupActivity.class);
                        i.putExtra("goods",g);
                        i.putExtra("norm_id",g.getNorm_id());
                        // isHome true tells GoodPopupActivity that the request came from this
                        // page, along with the goods and its norm_id.
                        i.putExtra("isHome",true);
                        startActivity(i);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (getActivity()!=null){
                        ToastUtill.Toastshort(getActivity(), "连接服务器失败，请稍后再试！");
                    }
                }
            });
        }
    };
}
