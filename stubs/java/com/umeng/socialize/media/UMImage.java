// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): holds the image a
// ShareAction would share. The SDK can't be had; nothing is shared here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
