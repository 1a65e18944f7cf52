// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize): no platform client is
// ever started by the stand-in ShareAction, so there is no activity result to pass on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing to do: no share was started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
