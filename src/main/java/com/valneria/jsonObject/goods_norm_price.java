/*
 * Carries one specification option of a goods item: its name, its id, a sale price and a
 * discounted price. It implements Serializable so instances can be written in serialized form.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

public class goods_norm_price implements Serializable {
    private String norm;//规格名字
    private double price;//商品售价
    private double h_price;//商品优惠价
    private int norm_id;//规格ID

    public String getNorm() {
        return norm;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Reads the h_price field, but the accessor pair is named Hd_price, so callers must use
     * getHd_price and setHd_price to reach it.
     */
    public double getHd_price() {
        return h_price;
    }

    public int getNorm_id() {
        return norm_id;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setHd_price(double hd_price) {
        this.h_price = hd_price;
    }

    public void setNorm_id(int norm_id) {
        this.norm_id = norm_id;
    }
}
