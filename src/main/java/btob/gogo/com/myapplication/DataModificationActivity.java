/*
 * Edits one profile value passed in by the caller and, for nickname and shop name, posts it to the
 * server. The intent supplies the starting text in "content" and a mode code in "number";
 * getintent fills the field and title from them, and the save handler branches on the same code.
 * Each request runs on a ThreadUtils thread and posts the signed-in user name from Dapplacation
 * with the trimmed field text; the reply is parsed into dataAuthCode, and errcode 0 counts as
 * success. intview must run before getintent and intlistenner, since both use the views it looks
 * up.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.KeyBoardUtils;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class DataModificationActivity extends Activity {
    private RelativeLayout image_back;
    private RelativeLayout relativeLayout;
    private TextView title;
    private TextView sava;
    private EditText editText;
    private Intent intent;
    /**
     * Mode code from the intent, read by title text as 2 user name, 3 nickname, 4 shop name, 5
     * password, and -1 when the extra is absent.
     */
    private int number;
    /**
     * Last parsed server reply; both request callbacks overwrite it.
     */
    private DataAuthCode dataAuthCode;
    private RelativeLayout relative_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because a window feature cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_modification);
        intview();
        getintent();
        intlistenner();
    }

    private void getintent() {
        intent = getIntent();
        String s = intent.getStringExtra("content");
        // Defaults to -1 when the extra is missing, which makes the save handler do nothing.
        number = intent.getIntExtra("number",-1);
        editText.setText(s);
        // The field takes focus first so the keyboard opened next attaches to it.
        editText.requestFocus();
      KeyBoardUtils.openKeybord(editText,this);
        // Any code outside 2 to 5 leaves the title text from the layout.
        if (number == 2){
            title.setText("用户名");
        }else if (number == 3){
            title.setText("昵称");
        }else if (number == 4){
            title.setText("店铺名");
        }else if (number == 5){
            title.setText("修改密码");
        }
        }

    private void intlistenner() {
        sava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only codes 2, 3 and 4 act; code 5 sets a title in getintent but has no branch
                // here, so tapping save does nothing for it.
                if (number != - 1){
                    if (number == 2){
                        // For user name the field is only made read-only, and no request is sent.
                        editText.setEnabled(false);
                    }else if (number == 3){
                        editText.setEnabled(true);
                         // The empty check uses the trimmed text, as the request sends it.
                         if(editText.getText().toString().trim().length()==0){
                            ToastUtill.Toastshort(DataModificationActivity.this,"昵称不能为空");
                        }else{
                            ThreadUtils.startThread(reviseNickname);
                        }
                    }else if (number == 4){
                        // For shop name the field is disabled while the request is sent, and a
                        // failed request enables it again.
                        if (editText.getText().toString().trim().length()==0){
                            ToastUtill.Toastshort(DataModificationActivity.this,"店铺名不能为空");
                        }else {
                            editText.setEnabled(false);
                            ThreadUtils.startThread(reviseShop);
                        }
                    }
                }
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void intview() {
        image_back = (RelativeLayout) findViewById(R.id.image_back);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        title = (TextView) findViewById(R.id.title);
        sava = (TextView) findViewById(R.id.sava);
        editText = (EditText) findViewById(R.id.edit);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
    }
    /**
     * 修改昵称
     */
    private Runnable reviseNickname = new Runnable(){

        @Override
        public void run() {
            // The body carries the login user name and the trimmed field text under user_nickname.
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name",Dapplacation.User_name);
            params.addBodyParameter("user_nickname",editText.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.REVISENICKNAME,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {


                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d("修改昵称","++++++++++"+ responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                            // With errcode 0 the new nickname is written straight into the static
                            // text_two view of Account_manager, so that screen shows it without
                            // reloading, and then this screen closes.
                            if(dataAuthCode.getErrcode()==0){
                                Toast.makeText(DataModificationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                Account_manager.text_two.setText(editText.getText().toString().trim());
                                DataModificationActivity.this.finish();
                            }else {
                                // On a non-zero errcode the screen stays open with the text kept,
                                // so the user can edit it and save again.
                                Toast.makeText(DataModificationActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure only shows a toast; the nickname field was never
                            // disabled, so there is nothing to restore.
                            ToastUtill.Toastshort(DataModificationActivity.this, "连接服务器失败，请稍后再试！");
                        }
                    }
            );

        }
    };

    /**
     * 修改店铺名
     */
    private Runnable reviseShop = new Runnable(){

        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name",Dapplacation.User_name);
            params.addBodyParameter("user_shop",editText.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.REVISESHOP,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {


                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d("修改店铺名","++++++++++"+ responseInfo.result);
                            JsonUtils jsonUtils = new JsonUtils();
                            dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                            Log.e("修改店铺名",dataAuthCode.getErrcode()+"");
                            // On success the field stays disabled and the screen stays open;
                            // unlike the nickname path, no other screen is updated.
                            if(dataAuthCode.getErrcode()==0){
                                Toast.makeText(DataModificationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(DataModificationActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                // Re-enabling here undoes the disable done before the request, so
                                // the user can correct the name and retry.
                                editText.setEnabled(true);
                            }


                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtill.Toastshort(DataModificationActivity.this, "连接服务器失败，请稍后再试！");
                            editText.setEnabled(true);
                        }
                    }
            );

        }
    };
}
