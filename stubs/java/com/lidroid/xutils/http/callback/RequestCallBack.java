// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback): the callback the
// HttpUtils stand-in calls on the main thread. onStart and onLoading are optional hooks.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Progress: bytes sent (isUploading) or received so far out of total (-1 if unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
