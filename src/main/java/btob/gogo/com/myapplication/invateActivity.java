/*
 * Shows a QR code for the user's invitation link. onCreate hides the title bar, binds the views
 * and decodes the app icon. It then starts a background task that posts the user name to the
 * invitation-code endpoint. The response's errcode picks the URL to encode, and the resulting 400
 * by 400 bitmap, built with the decoded icon, is put into the image view. The back area closes the
 * activity.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valneria.QRcode.QRCodeUtil;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.invate;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class invateActivity extends Activity {

    private ImageView codeima;
    private Bitmap image,icon;
    private RelativeLayout back;
    /**
     * Link to encode; it is set only inside the success callback, just before the QR image is
     * built.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // the rest of onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invate);
        codeima=(ImageView) findViewById(R.id.codeima);
        back=(RelativeLayout) findViewById(R.id.invate_back);
        // 二维码中间的小图标
        icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon256);
        // The icon is decoded before the request starts, so it is ready when the callback builds
        // the image.
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {
                RequestParams params=new RequestParams();
                params.addBodyParameter("user_name",Dapplacation.User_name);
                HttpUtils http=new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, ConstantUtill.InvitationCode,params,new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        invate i=JsonUtils.getInvate(responseInfo.result);
                        // Errcode 0 uses the user's own link and 100 falls back to a fixed
                        // download link. Any other code shows an error and builds no QR image.
                        if(i.getErrcode()==0)
                        {
                            url=i.getUser_url();
                        }
                        else if(i.getErrcode()==100)
                        {
                            url="http://downloads.example/app/latest.apk";
                        }
                        else
                        {
                            ToastUtill.Toastshort(invateActivity.this, "访问服务器失败，请稍后再试！");
                            // Returning here leaves the image view without a bitmap.
                            return;
                        }
                        // Width and height are both passed as 400, and the icon decoded in
                        // onCreate is handed in with the URL.
                        image= QRCodeUtil.createQRImage(url, 400, 400,
                                icon);
                        codeima.setImageBitmap(image);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed connection only shows a toast, and the image view stays empty.
                        ToastUtill.Toastshort(invateActivity.this, "连接服务器失败，请稍后再试！");
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
