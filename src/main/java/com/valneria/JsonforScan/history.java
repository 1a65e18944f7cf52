/*
 * Serializable holder for one item's id, name, shop price and first picture, where the price,
 * unlike in the sibling data class, is a String.
 */
package com.valneria.JsonforScan;

import java.io.Serializable;

public class history implements Serializable {


    private int goods_id;

    private String goods_name;

    /**
     * Kept as text, so any arithmetic on it needs parsing first, and getGoods_shop_price returns
     * null if the setter never ran.
     */
    private String goods_shop_price;

    private String goods_picture1;

    public int getGoods_id() {

        return goods_id;

    }

    public String getGoods_name() {

        return goods_name;

    }

    public String getGoods_shop_price() {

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

    public void setGoods_shop_price(String goods_shop_price) {

        this.goods_shop_price = goods_shop_price;

    }

    public void setGoods_picture1(String goods_picture1) {

        this.goods_picture1 = goods_picture1;

    }
}
