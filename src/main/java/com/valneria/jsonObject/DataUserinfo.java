/*
 * Holds the error code, a value of type data and payPassword. The setters let the login path fill
 * it by hand, just as parsing would; setdata stores the given reference as is.
 */
package com.valneria.jsonObject;

/**
 * The logged-in user's info, parsed from userInfo or filled from the login reply.
 */
public class DataUserinfo {

    private int errcode;
    private data data;
    private int payPassword;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public data getData() {
        return data;
    }

    public void setdata(data data) {
        this.data = data;
    }

    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }
}
