/*
 * Shows the screen reached after a prize is won and lets the user share it. On creation it asks
 * for a set of runtime permissions, binds the back area and share button, and wires their
 * listeners. Each tap on share inflates a fresh bottom popup whose radio buttons start a Umeng
 * ShareAction to WeChat, WeChat Moments or QQ, all with the same title, text, link and prize
 * image. Every share reports through the one umShareListener, which shows a toast, and
 * onActivityResult hands activity results to UMShareAPI so the SDK can finish its share flow.
 */
package btob.gogo.com.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * 获得奖品成功后调转的页面
 */

public class GetRewardsuccessActivity extends Activity {
    private Button share;
    private TextView money;
    private RadioGroup money_share_radiogroup;
    /**
     * Set again from the new popup's views on every share tap, so these two fields always refer to
     * the most recently opened popup.
     */
    private ImageView money_share_return;
    private RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_rewardsuccess);
        initview();
        initlininter();
    }

    public void initview() {
        // The system shows its permission dialog asynchronously for any of these not yet granted,
        // so the view binding below runs without waiting for the user's answer.
        String mPermissionList[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};
        ActivityCompat.requestPermissions(this, mPermissionList, 100);


        // A RelativeLayout acts as the back button; clicking it just finishes the activity.
        back = (RelativeLayout) findViewById(R.id.back_button_inshare);
        share = (Button) findViewById(R.id.share_for_reward);
        money = (TextView) findViewById(R.id.reward_message);
    }

    public void initlininter() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            // Decoded once, when the listener is created in initlininter, and reused for every
            // share from any popup.
            UMImage image = new UMImage(GetRewardsuccessActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.choujiang));
            @Override
            public void onClick(View v) {
                // A new layout and PopupWindow are built on every click, so listeners attached
                // below belong only to that popup.
                View view = getLayoutInflater().inflate(R.layout.popwindow_money_share, null);
                money_share_return = (ImageView) view.findViewById(R.id.money_share_return);
                money_share_radiogroup = (RadioGroup) view.findViewById(R.id.money_share_radiogroup);

                final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setFocusable(true);
                // Giving the popup a background, together with outside-touchable and focusable,
                // lets touches outside it or the back key dismiss it.
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setOutsideTouchable(true);
                // 显示窗口
                popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                money_share_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });

                // RadioGroup only reports changes of the checked id, so tapping the option that is
                // already checked does not share again; the popup stays open after a share starts.
                money_share_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is -1 when the selection is cleared; no case matches then and
                        // nothing is shared.
                        switch (checkedId) {
                            case R.id.money_share_weixin:
                                new ShareAction(GetRewardsuccessActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withTitle("趣进货分享")
                                        .withText("来自趣进货分享面板")
                                        .withTargetUrl("http://www.share.example")
                                        .withMedia(image)
                                        .share();
                                break;
                            case R.id.money_share_friend:
                                new ShareAction(GetRewardsuccessActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .withTitle("趣进货分享")
                                        .withText("来自趣进货分享面板")
                                        .withTargetUrl("http://www.share.example")
                                        .withMedia(image)
                                        .share();
                                break;
                            case R.id.money_share_qq:
                                new ShareAction(GetRewardsuccessActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withTitle("趣进货分享")
                                        .withText("来自趣进货分享面板")
                                        .withTargetUrl("http://www.share.example")
                                        .withMedia(image)
                                        .share();
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Initialised as a field, so it already exists before onCreate wires the buttons; all three
     * platform branches pass this same instance.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // None of the three platforms offered in the popup is WEIXIN_FAVORITE, so on this
            // screen a success shows the "shared" toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(GetRewardsuccessActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GetRewardsuccessActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(GetRewardsuccessActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GetRewardsuccessActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng SDK, which uses it to complete the share started from this
        // activity and report back to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
