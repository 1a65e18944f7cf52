/*
 * Holds an order price breakdown parsed by JsonUtils.getOrderPrivilege: several totals, activity
 * name and price entries, coupon data and a total discount. The amounts are primitive doubles, so
 * a missing key gives 0.0, which cannot be told apart from a real zero. The class does no
 * arithmetic, so any relation between the totals comes only from the JSON that filled them.
 */
package com.valneria.jsonObject;

import java.io.Serializable;
import java.util.List;

public class OrderPrivilege implements Serializable {

    private int errcode;
    //商品总价
    private double status_goods_amount;
    //活动优惠
    private double status_hd_price;
    //满减优惠
    private double status_mj_price;
    //订单总价
    private double status_amount;
    //可用优惠券
    private double sy_coupon;

    /**
     * hd_name_price is null when absent; it holds HdNamePrice entries next to the single
     * status_hd_price value.
     */
    private List<HdNamePrice> hd_name_price;
    /**
     * Gson matches the key frist exactly, so the field's spelling must stay as it is for parsing
     * to fill it.
     */
    private int frist;
    /**
     * tot_yh is taken as-is; nothing here adds up the separate discounts to check it.
     */
    private double tot_yh;

    /**
     * Uses the same user_coupon element type as DataYHQ's list and is null when the key is
     * missing.
     */
    private List<user_coupon> user_coupon;

    /**
     * max_coupon is a String, unlike the double amounts, so numeric use needs parsing and a null
     * check.
     */
    private String max_coupon;


    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public double getStatus_goods_amount() {
        return status_goods_amount;
    }

    public void setStatus_goods_amount(double status_goods_amount) {
        this.status_goods_amount = status_goods_amount;
    }

    public double getStatus_hd_price() {
        return status_hd_price;
    }

    public void setStatus_hd_price(double status_hd_price) {
        this.status_hd_price = status_hd_price;
    }

    public double getStatus_mj_price() {
        return status_mj_price;
    }

    public void setStatus_mj_price(double status_mj_price) {
        this.status_mj_price = status_mj_price;
    }

    public double getStatus_amount() {
        return status_amount;
    }

    public void setStatus_amount(double status_amount) {
        this.status_amount = status_amount;
    }

    public double getSy_coupon() {
        return sy_coupon;
    }

    public void setSy_coupon(double sy_coupon) {
        this.sy_coupon = sy_coupon;
    }

    public String getMax_coupon() {
        return max_coupon;
    }

    public void setMax_coupon(String max_coupon) {
        this.max_coupon = max_coupon;
    }

    public List<HdNamePrice> getHd_name_price() {
        return hd_name_price;
    }

    public void setHd_name_price(List<HdNamePrice> hd_name_price) {
        this.hd_name_price = hd_name_price;
    }

    public int getFrist() {
        return frist;
    }

    public void setFrist(int frist) {
        this.frist = frist;
    }

    public double getTot_yh() {
        return tot_yh;
    }

    public void setTot_yh(double tot_yh) {
        this.tot_yh = tot_yh;
    }

    public List<com.valneria.jsonObject.user_coupon> getUser_coupon() {
        return user_coupon;
    }

    public void setUser_coupon(List<com.valneria.jsonObject.user_coupon> user_coupon) {
        this.user_coupon = user_coupon;
    }
}
