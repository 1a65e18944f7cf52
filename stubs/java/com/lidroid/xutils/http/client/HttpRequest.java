// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client): the library is not
// available, and the app uses only the nested HttpMethod enum to pick GET or POST.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST exist here; the xUtils enum also lists PUT, DELETE and other methods.
     */
    public enum HttpMethod {
        GET, POST
    }
}
