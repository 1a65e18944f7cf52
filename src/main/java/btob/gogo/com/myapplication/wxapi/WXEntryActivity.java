package btob.gogo.com.myapplication.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Receives WeChat callbacks through WXCallbackActivity.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
