/*
 * Read-only holder of one coupon's six text fields; with no setters, values arrive only by writing
 * the fields directly.
 */
package com.valneria.jsonObject;

/**
 * One coupon row: use "2" = expired, "3" = used, else usable.
 */
public class CouponData {

    private String use;
    private String img;
    private String rebate;
    private String name;
    private String day;
    private String info;

    /**
     * use is text, so "2" and "3" must match as strings; null falls in with the other values.
     */
    public String getUse() {
        return use;
    }

    public String getImg() {
        return img;
    }

    public String getRebate() {
        return rebate;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public String getInfo() {
        return info;
    }
}
