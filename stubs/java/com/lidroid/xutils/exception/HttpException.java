// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception): the failure handed to
// RequestCallBack.onFailure by the HttpUtils stand-in (an HTTP error status or an I/O error).
package com.lidroid.xutils.exception;

/**
 * No numeric code is kept in this stub, and an HTTP status shows only in the message; xUtils's
 * HttpException also carries a code, read with getExceptionCode.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
