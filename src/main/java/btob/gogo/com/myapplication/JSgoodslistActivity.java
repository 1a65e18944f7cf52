/*
 * Shows a goods list web page, whose address comes from the intent's "url" extra, and lets the
 * page call Java through an object named "wst". The page can ask to add an item to the cart, ask
 * for one item's details, or pass an auth-code string that is only parsed and logged. A detail
 * request stores the goods number in goods_sn and hands ONEGOODSINFO to ThreadUtils.startThread.
 * ONEGOODSINFO posts the number with the user name and, when the error code is zero, opens
 * GoodPopupActivity for the first item returned.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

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

public class JSgoodslistActivity extends Activity {  //商品列表的activity
    private DataAuthCode dataAuthCode;
    private Intent intent;  //从列表传过来的intent
    private String murl;    //网页链接
    private WebView jsgoodslist;    //商品列表的webview
    private RelativeLayout back;  //返回按钮
    private String goods_sn = "";   //出传 商品号
    private OneGoodInfo oneGoodInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE); //消除顶部标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsgoodslist);

        jsgoodslist = (WebView) findViewById(R.id.jsgoodlist);
        back = (RelativeLayout) findViewById(R.id.back_injsgoodlist);
        intent = getIntent();
        murl = intent.getStringExtra("url");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings indexviewsetting = jsgoodslist.getSettings();
        indexviewsetting.setJavaScriptEnabled(true);
        jsgoodslist.setWebChromeClient(new WebChromeClient() {
        });
        //把当前连接页面的使用的webview
        jsgoodslist.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //调用页面中有一个不带参数的js方法
                jsgoodslist.loadUrl("javascript:javacallsjs()");

            }
        });
        jsgoodslist.loadUrl(murl);
        jsgoodslist.addJavascriptInterface(new JavaScriptinterface(this), "wst");
    }

    //为js预留接口
    class JavaScriptinterface {
        private Context context;

        public JavaScriptinterface(Context context){
            this.context=context;
        }
        /**
         * The page passes a JSON string, which is parsed into DataforJSlist. When
         * Dapplacation.isload is true, the goods id, the quantity and the stored context go to a
         * new Addtocart; otherwise LogInActivity is started from that context.
         */
        @JavascriptInterface
        public void addGoodsCart(String gooodinfoinhtml) {
            JsonUtils jsonUtils = new JsonUtils();
            DataforJSlist dataforJSlist = jsonUtils.getDataforJSlist(gooodinfoinhtml);
            Log.e("a",gooodinfoinhtml);
            Log.e("b",String.valueOf(dataforJSlist.getGoods_id()));
            Log.e("c",String.valueOf(dataforJSlist.getGoods_num()));
            if (Dapplacation.isload) {
                Addtocart addtocart = new Addtocart(dataforJSlist.getGoods_id(),dataforJSlist.getGoods_num(),context);
            } else {
                Intent logintent = new Intent(context, LogInActivity.class);
                context.startActivity(logintent);
            }
        }

        @JavascriptInterface
        public void onegoodsinhtml(String goodssn) {

            // The number reaches the request through the goods_sn field, not an argument, so the
            // field must be set before the runnable is started.
            goods_sn = goodssn;
            ThreadUtils.startThread(ONEGOODSINFO);
        }

        @JavascriptInterface
        public void navList(String authcode) {
            // This local hides the field of the same name; only ONEGOODSINFO writes the field.
            DataAuthCode dataAuthCode = JsonUtils.getAuthCode(authcode);
            Log.e("a",dataAuthCode.getErrcode()+"");
        }
    }

    //添加 goods info 的  runable
    private Runnable ONEGOODSINFO = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            Log.e("sn",goods_sn);
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("goods_sn", goods_sn);
            HttpUtils http = new HttpUtils();
            // Posts user_name and goods_sn as body parameters to ConstantUtill.ONEGOODSINFO, and
            // the result arrives in one of the two callbacks below.
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ONEGOODSINFO, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("onegoodsinfo", responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                    // The response is parsed twice: first for its error code, and only when that
                    // code is 0 as a OneGoodInfo. Any other code changes nothing on screen and
                    // shows no message.
                    if (dataAuthCode.getErrcode() == 0) {
                        oneGoodInfo = jsonUtils.getOneGoodInfo(responseInfo.result);
                        // Only the first entry of the returned list is passed on, with its norm_id
                        // as a separate extra and isHome set to true.
                        Goods goods = oneGoodInfo.getData().get(0);
                        Intent i = new Intent(JSgoodslistActivity.this, GoodPopupActivity.class);
                        i.putExtra("goods", goods); //允许将 序列化的object 传过去
                        i.putExtra("norm_id", goods.getNorm_id()); //判断默认的属性
                        i.putExtra("isHome", true);
                        startActivity(i);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Every failure shows the same short toast, and the request is not repeated.
                    ToastUtill.Toastshort(JSgoodslistActivity.this,"连接服务器失败，请稍后再试！");
                }
            });

        }
    };


}
