/*
 * Shows a web page in a WebView with JavaScript enabled, and closes when the back area is tapped.
 * The address is ConstantUtill.use_ip followed by a fixed route query. After each page load, two
 * page-side JavaScript functions are called by name, and an object named "wst" is exposed to the
 * page.
 */
package btob.gogo.com.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.utills.ConstantUtill;

public class HowToGetCouponActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout;
    private WebView webView;
    private TextView title;


    private final String url = ConstantUtill.use_ip+"Home&c=Index&a=voucher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_get_coupon);

        findView();
    }

    private void findView(){

        title = (TextView)findViewById(R.id.title);

        relativeLayout = (RelativeLayout)findViewById(R.id.back);
        webView = (WebView)findViewById(R.id.how_to_get_coupon);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
        });
        //把当前连接页面的使用的webview
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //调用页面中有一个不带参数的js方法
                webView.loadUrl("javascript:javacalljs()");
                //调用页面中有一个带参数的js方法
                webView.loadUrl("javascript:javacalljswithargs('hello world')");

            }
        });
        webView.loadUrl(url);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // JSinterface declares no methods, so the page can call nothing on "wst".
        webView.addJavascriptInterface(new  JSinterface(),"wst");
    }
    public class JSinterface{


    }



}
