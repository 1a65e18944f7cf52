/*
 * Wraps the list of CouponData rows; getData returns it as stored.
 */
package com.valneria.jsonObject;

import java.util.List;

/**
 * The user's coupons of one state.
 */
public class Coupon {

    private List<CouponData> data;

    public List<CouponData> getData() {
        return data;
    }
}
