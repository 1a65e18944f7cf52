/*
 * Shows a short-duration Android toast with the given text in the given context.
 */
package com.valneria.utills;

import android.content.Context;
import android.widget.Toast;

/**
 *
 * Toast
 */
public class ToastUtill {

    public static void Toastshort(Context context,String name){
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();

    }
}
