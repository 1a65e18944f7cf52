/*
 * Gives static access to the shared Universal-Image-Loader singleton and to a set of options that
 * cache in memory and on disk.
 */
package com.valneria.utills;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Access to the Universal-Image-Loader instance that Dapplacation.initImageLoader() configures.
 */
public class ImageLoaderUtills {

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Options that keep the image in the memory and the disk cache, as the application's defaults.
     */
    public static DisplayImageOptions getOptions() {
        // A new options object is built on every call, and callers pass it to the loader
        // themselves.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /** Displays with the default options that Dapplacation configured. */
    public static void LoadDisplayImage(String url, ImageView imageView) {
        // The options from getOptions are not passed here, so only the loader's configured
        // defaults apply.
        getImageLoader().displayImage(url, imageView);
    }
}
