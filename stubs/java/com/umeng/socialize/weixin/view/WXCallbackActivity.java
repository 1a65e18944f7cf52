// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view):
// the WeChat callback screen. No WeChat client talks to this app here, so it is a plain
// Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
