/*
 * One Gson-filled record row. time, caption and price all stay strings, so no date or number
 * parsing happens here.
 */
package com.valneria.JsonforRechargeHistory;

/**
 * One recharge record.
 */
public class RechargeDate {

    private String time;
    private String caption;
    private String price;

    public String getTime() {
        return time;
    }

    public String getCaption() {
        return caption;
    }

    public String getPrice() {
        return price;
    }
}
