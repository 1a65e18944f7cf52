/*
 * Holds a response made of an integer error code and a user URL, each with a plain getter and
 * setter and no checks.
 */
package com.valneria.jsonObject;

public class invate {
    private int errcode;
    private String user_url;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(String user_url) {
        this.user_url = user_url;
    }
}
