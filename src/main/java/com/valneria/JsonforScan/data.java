/*
 * Serializable holder for one item's integer id, name, double shop price and first picture string,
 * each exposed through a getter and setter with no validation.
 */
package com.valneria.JsonforScan;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops older serialized forms from reading back.
 */
public class data implements Serializable {


    private int goods_id;

    private String goods_name;

    private double goods_shop_price;

    private String goods_picture1;

    public int getGoods_id() {

        return goods_id;

    }

    public String getGoods_name() {

        return goods_name;

    }

    public double getGoods_shop_price() {

        return goods_shop_price;

    }

    public String getGoods_picture1() {

        return goods_picture1;

    }

    public void setGoods_id(int goods_id) {

        this.goods_id = goods_id;

    }

    public void setGoods_name(String goods_name) {

        this.goods_name = goods_name;

    }

    public void setGoods_shop_price(double goods_shop_price) {

        this.goods_shop_price = goods_shop_price;

    }

    public void setGoods_picture1(String goods_picture1) {

        this.goods_picture1 = goods_picture1;

    }
}
