/*
 * Exposes methods to page JavaScript in a WebView. addGoodsCart parses the goods JSON and, when
 * Dapplacation.isload is true, starts an Addtocart request; otherwise it opens LogInActivity.
 * navList only parses and logs an errcode.
 */
package com.valneria.custom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.LogInActivity;

import com.valneria.JSlist.DataforJSlist;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.JsonUtils;

public class JavaScriptinterface {
    private Context context;

    public JavaScriptinterface(Context context) {
        this.context = context;
    }

    /**
     * Only public methods carrying this annotation are visible to page script.
     */
    @JavascriptInterface
    public void addGoodsCart(String str) {
        DataforJSlist dataforJSlist= JsonUtils.getDataforJSlist(str);
        Log.e("a",str);
        Log.e("b",String.valueOf(dataforJSlist.getGoods_id()));
        Log.e("c",String.valueOf(dataforJSlist.getGoods_num()));
        if (Dapplacation.isload){
            // Addtocart sends its request from its own constructor, so the new instance needs no
            // reference.
            new Addtocart(dataforJSlist.getGoods_id(),dataforJSlist.getGoods_num(),context);
        }else {
            Intent intent=new Intent(context, LogInActivity.class);
            context.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void navList(String str){
        DataAuthCode dataAuthCode= JsonUtils.getAuthCode(str);
        Log.e("a", dataAuthCode.getErrcode() + "");
    }
}
