/*
 * Warns with a toast when the device has no connected network; it does not block or retry.
 */
package com.valneria.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check run when a screen opens.
 */
public class NetWorkUtill {

    /**
     * Shows ConstantUtill.CHECK_NETWORK as a short toast when no network is connected.
     */
    public static void checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, and a network that is present but not yet connected also
        // counts as offline.
        if (info == null || !info.isConnected()) {
            ToastUtill.Toastshort(context, ConstantUtill.CHECK_NETWORK);
        }
    }
}
