/*
 * Lets the signed-in user replace their avatar. onCreate shows the avatar URL held in
 * Dapplacation.datas, or a bundled default image. The choose button opens the system gallery
 * picker, and onActivityResult copies the picked image into a cache file and passes it to
 * reviseHead. reviseHead posts that file with the user's name and id. On errcode 0 it stores the
 * returned URL back into Dapplacation.datas and reopens Account_manager so it redraws; any other
 * result shows a failure toast.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.data;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的头像：shows the avatar, lets the user pick a picture from the gallery and uploads it.
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
    /**
     * Request code that ties onActivityResult to the picker started in onClick; results with any
     * other code are ignored there.
     */
    private static final int PICK_IMAGE = 1;

    private ImageView back;
    private ImageView photo_image;
    private Button photo_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because the framework rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        back = (ImageView) findViewById(R.id.photo_back);
        photo_image = (ImageView) findViewById(R.id.photo_image);
        photo_choose = (Button) findViewById(R.id.photo_choose);
        back.setOnClickListener(this);
        photo_choose.setOnClickListener(this);

        // A null, missing or empty URL falls back to the default image, so the loader is only ever
        // given a non-empty URL.
        if (Dapplacation.datas != null && Dapplacation.datas.getUser_img() != null
                && !"".equals(Dapplacation.datas.getUser_img())) {
            ImageLoaderUtills.getImageLoader().displayImage(Dapplacation.datas.getUser_img(), photo_image);
        } else {
            photo_image.setImageResource(R.mipmap.tx_mr2x);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_back:
                finish();
                break;
            case R.id.photo_choose://选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, or a result without a Uri, does nothing at all and shows no toast.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            // The copy runs on the main thread, and the whole image is copied before the upload
            // starts.
            File file = copyToCache(intent.getData());
            if (file == null) {
                ToastUtill.Toastshort(this, "图片读取失败");
            } else {
                reviseHead(file);
            }
        }
    }

    /**
     * The picker answers a content Uri: its bytes are copied to a file in the cache dir for the upload.
     */
    private File copyToCache(Uri uri) {
        // The name is fixed, so each pick overwrites the previous copy and this method only ever
        // writes this one file.
        File file = new File(getCacheDir(), "head.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream may answer null when the provider fails; that is treated like a read
            // error, and the caller shows a toast.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The loop copies in 8 KB chunks until read returns -1 at end of stream. Only the len
            // bytes actually read are written, so a short last chunk adds no stray bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            Log.e("PhotoActivity", "copy", e);
            // Any read or write error returns null. A partly written file may stay in the cache,
            // but it is not uploaded.
            return null;
        } finally {
            // Runs on every path, including the early null return, so an opened stream is always
            // closed here.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("PhotoActivity", "close", e);
            }
        }
    }

    /**
     * 修改头像：uploads the picture; the server answers the new avatar URL under "user_img".
     */
    private void reviseHead(File file) {
        RequestParams params = new RequestParams();
        // Text fields that identify the account. Adding the file part makes the request a
        // multipart form POST.
        params.addBodyParameter("user_name", Dapplacation.User_name);
        params.addBodyParameter("user_id", Dapplacation.User_id);
        params.addBodyParameter("user_img", file);
        HttpUtils http = new HttpUtils();
        // The request is asynchronous: reviseHead returns at once, and the buttons stay usable
        // while the upload runs.
        http.send(HttpRequest.HttpMethod.POST, ConstantUtill.REVISEHEAD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("reviseHead", responseInfo.result);
                DataAuthCode dataAuthCode = JsonUtils.getAuthCode(responseInfo.result);
                // Only errcode 0 counts as success. Any other code keeps the old avatar and shows
                // a failure toast.
                if (dataAuthCode.getErrcode() == 0) {
                    // The body is parsed a second time, now as the data type, to read the new URL.
                    String user_img = new Gson().fromJson(responseInfo.result, data.class).getUser_img();
                    // This is the same guard as in onCreate. Without cached user data the new URL
                    // is dropped, but the screen switch still happens.
                    if (Dapplacation.datas != null) {
                        Dapplacation.datas.setUser_img(user_img);
                    }
                    ToastUtill.Toastshort(PhotoActivity.this, "修改成功");
                    // Account_manager draws the avatar in onCreate: bring it back fresh.
                    Intent i = new Intent(PhotoActivity.this, Account_manager.class);
                    // CLEAR_TOP finishes the activities above an existing Account_manager. With
                    // the default launch mode it also recreates that activity, so its onCreate
                    // runs again.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    ToastUtill.Toastshort(PhotoActivity.this, "修改失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network or HTTP failure nothing changes, and the picked file stays in the
                // cache until the next pick overwrites it.
                ToastUtill.Toastshort(PhotoActivity.this, "连接服务器失败，请稍后再试！");
            }
        });
    }
}
