/*
 * Holds a login response parsed by JsonUtils.getLongin: a nested data object plus the ints
 * payPassword and errcode, which read 0 when the JSON omits them.
 */
package com.valneria.jsonObject;

public class DataContextLoginin {

    private data data;
    private int payPassword;
    private int errcode;
    public data getData() {
        return data;
    }
    public void setData(data data) {
        this.data = data;
    }
    public int getPayPassword() {
        return payPassword;
    }
    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }
    public int getErrcode() {
        return errcode;
    }
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }




}
