/*
 * Holds a coupon-list response from JsonUtils.getYHQdata: an errcode and a list of user_coupon
 * entries that is null when the JSON has no user_coupon key.
 */
package com.valneria.jsonObject;

import java.util.List;

public class DataYHQ {
    private int errcode;
    private List<user_coupon> user_coupon;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<com.valneria.jsonObject.user_coupon> getUser_coupon() {
        return user_coupon;
    }

    public void setUser_coupon(List<com.valneria.jsonObject.user_coupon> user_coupon) {
        this.user_coupon = user_coupon;
    }
}
