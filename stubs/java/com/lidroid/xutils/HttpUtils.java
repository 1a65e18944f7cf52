// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): sends a GET or POST over
// HttpURLConnection on a small pool of background threads and reports onStart, onLoading,
// onSuccess (body decoded as UTF-8) and onFailure (I/O error or non-2xx status) on the main
// looper, where the app's callbacks touch views.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    public HttpUtils() {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Nothing is returned in this stub, so a started request cannot be cancelled; in xUtils 2,
     * send returns an HttpHandler through which the request can be cancelled.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    final String body = request(method, url, params, callBack, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e
                            : new HttpException(String.valueOf(e), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
                                  RequestCallBack<?> callBack, Handler main) throws Exception {
        byte[] body = params == null ? new byte[0] : params.getBody();
        if (method == HttpRequest.HttpMethod.GET && params != null && !params.hasFile()) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + new String(body, "UTF-8");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", params == null
                        ? "application/x-www-form-urlencoded; charset=UTF-8" : params.getContentType());
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    int sent = 0;
                    do {
                        int n = Math.min(8192, body.length - sent);
                        out.write(body, sent, n);
                        sent += n;
                        postLoading(main, callBack, body.length, sent, true);
                    } while (sent < body.length);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
            }
            long total = conn.getContentLengthLong();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    data.write(buf, 0, n);
                    postLoading(main, callBack, total, data.size(), false);
                }
            } finally {
                in.close();
            }
            return new String(data.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void postLoading(Handler main, final RequestCallBack<?> callBack,
                                    final long total, final long current, final boolean isUploading) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }
}
