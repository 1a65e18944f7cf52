/*
 * Scans a barcode or QR code from the camera preview and posts it as goods_sn to the goods search
 * service. Preview frames arrive on the main thread, and one at a time is handed to a
 * DecodeRunnable on a worker. Its outcome comes back through mHandler, which clears decoding and,
 * on the first text found, stops the frames and calls goodsSearch. The camera is opened in
 * onResume once the CAMERA permission is granted and released in onPause and onDestroy, while the
 * preview starts only when both the camera and the surface exist. The lookup's answer opens a
 * result screen and this activity finishes.
 */
package btob.gogo.com.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valneria.JsonforScan.DataforScan;
import com.valneria.JsonforScan.history;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：reads a barcode or QR code from the camera preview, looks the goods up and opens
 * ScanresultActivity (found) or ScanNoResultActivity (not found), then finishes.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {
    /**
     * These are the codes mHandler receives from DecodeRunnable; the obj of a success message is
     * the decoded text.
     */
    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;

    private ImageView back;
    private SurfaceView preview_view;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by the SurfaceHolder callbacks; openCamera and surfaceCreated each check the other's
     * side, so the preview starts whichever of the two comes second.
     */
    private boolean hasSurface = false;
    /**
     * Asking for the permission pauses and resumes the activity, so without this flag every
     * onResume would open the dialog again.
     */
    private boolean askedPermission = false;

    private Camera camera;
    private MultiFormatReader multiFormatReader;
    // One frame is decoded at a time; once a code is found no more frames are decoded.
    private boolean decoding = false;
    private boolean found = false;

    /**
     * The handler is created on the main thread, so its messages run there, and decoding and found
     * are only changed on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DECODE_SUCCEEDED:
                    decoding = false;
                    // found makes goodsSearch run at most once per activity, even if another
                    // success message arrives.
                    if (!found) {
                        found = true;
                        if (camera != null) {
                            // Removing the callback stops new frames from being handed out while
                            // the lookup runs.
                            camera.setPreviewCallback(null);
                        }
                        goodsSearch((String) msg.obj);
                    }
                    break;
                case DECODE_FAILED:
                    decoding = false;
                    break;
            }
        }
    };

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames that arrive while a decode is running are dropped, not queued, and nothing is
            // decoded after a code was found or from a null buffer.
            if (decoding || found || data == null) {
                return;
            }
            // The preview size is read for each frame so that width and height describe the buffer
            // just received.
            Camera.Size size = camera.getParameters().getPreviewSize();
            decoding = true;
            ThreadUtils.startThread(new DecodeRunnable(data, size.width, size.height));
        }
    };

    /**
     * Decodes one NV21 frame (its luminance plane) off the main thread and reports to mHandler.
     */
    private class DecodeRunnable implements Runnable {
        private final byte[] data;
        private final int width;
        private final int height;

        DecodeRunnable(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            String text = null;
            // The luminance source reads the first width*height bytes as the Y plane, which comes
            // first in an NV21 frame. For 640x480 that is 307200 of the 460800 bytes; a shorter
            // buffer is reported as a failure.
            if (data.length >= width * height) {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        0, 0, width, height, false);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // decodeWithState keeps the formats set in onCreate, and reset in finally
                    // clears the reader's per-decode state whether or not a code was found.
                    Result result = multiFormatReader.decodeWithState(bitmap);
                    text = result.getText();
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    multiFormatReader.reset();
                }
            }
            if (text != null) {
                // Both outcomes are reported, so the handler always clears decoding and the next
                // frame can be taken.
                Message.obtain(mHandler, DECODE_SUCCEEDED, text).sendToTarget();
            } else {
                mHandler.sendEmptyMessage(DECODE_FAILED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        back = (ImageView) findViewById(R.id.capture_back);
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = preview_view.getHolder();
        surfaceHolder.addCallback(this);

        // 条形码和二维码
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the camera is not opened here; onRequestPermissionsResult either
        // opens it or finishes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (!askedPermission) {
                askedPermission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        ConstantUtill.permission_code);
            }
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ConstantUtill.permission_code) {
            // An empty grantResults, which happens when the request is cancelled, counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtill.Toastshort(this, "无法打开相机");
                finish();
            }
        }
    }

    private void openCamera() {
        // Returns early when the camera is already open or a code was found, so resuming during
        // the lookup does not restart scanning.
        if (camera != null || found) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or unavailable, and
            // returns null when there is no back camera; both cases close the screen.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtill.Toastshort(this, "无法打开相机");
            finish();
            return;
        }
        camera.setPreviewCallback(previewCallback);
        if (hasSurface) {
            startPreview();
        }
    }

    /**
     * Needs a non-null camera and a live surface; a failed setPreviewDisplay is only logged and
     * leaves the screen without a preview.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("MipcaActivityCapture", "preview", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping so that no frame reaches a released camera,
            // and camera is set to null so openCamera can open it again on resume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is released in onPause and onDestroy.
        hasSurface = false;
    }

    /**
     * Looks the scanned code up (goods_sn) and opens the result screen.
     */
    private void goodsSearch(final String code) {
        // Posts the user's id and name with the code as goods_sn. Errcode 0 opens
        // ScanresultActivity with the data, the errcode and, when present, the history copied into
        // an ArrayList so it can go into the Bundle as a Serializable. Any other errcode opens
        // ScanNoResultActivity with the errcode and the scanned text. Every outcome, including a
        // failed connection, finishes this activity, so scanning never resumes here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", Dapplacation.User_id);
        params.addBodyParameter("user_name", Dapplacation.User_name);
        params.addBodyParameter("goods_sn", code);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GOODSSEARCH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("scan", responseInfo.result);
                DataforScan dataforScan = JsonUtils.getScanresult(responseInfo.result);
                if (dataforScan.getErrcode() == 0) {
                    Intent i = new Intent(MipcaActivityCapture.this, ScanresultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dataforScan.getData());
                    bundle.putInt("errcode", dataforScan.getErrcode());
                    if (dataforScan.getHistory() != null) {
                        bundle.putSerializable("history", new ArrayList<history>(dataforScan.getHistory()));
                    }
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    Intent i = new Intent(MipcaActivityCapture.this, ScanNoResultActivity.class);
                    i.putExtra("errcode", dataforScan.getErrcode());
                    i.putExtra("result", code);
                    startActivity(i);
                }
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtill.Toastshort(MipcaActivityCapture.this, "连接服务器失败，请稍后再试！");
                finish();
            }
        });
    }
}
