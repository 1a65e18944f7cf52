// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http): carries the decoded response
// body to RequestCallBack.onSuccess in the public field the app reads.
package com.lidroid.xutils.http;

/**
 * Only the body is kept in this stub; xUtils's ResponseInfo also holds the response's status code
 * and headers.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
