/*
 * Serializable holder for one goods record: id, name, quantity, brand id, keywords, three prices,
 * brief, three picture fields, attribute and activity codes, description, sale and appraisal
 * counts, a cart quantity, a standard string and a checked flag. Every field is private and read
 * or written only through its own getter and setter, none of which validate, so an instance can
 * hold partial or mismatched values such as a null id. Strings and lists are stored and returned
 * by reference. Nothing in the class computes anything from its fields.
 */
package com.valneria.Jsonforcart;

import com.valneria.jsonObject.Picture;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping any field changes it and stops older serialized forms from reading back.
 */
public class data implements Serializable {


    /**
     * The id is a String here, unlike the int id in the scan data class, so comparisons need
     * equals rather than ==.
     */
    private String goods_id;

    private String goods_name;

    /**
     * goods_num is an int while cart_goods_num is a String; nothing in this class relates or
     * converts the two.
     */
    private int goods_num;

    private int fk_goods_brand_id;

    private String goods_keywords;

    /**
     * Three independent prices; nothing here enforces any order between market, shop and promote
     * price, and each defaults to 0.0.
     */
    private double goods_market_price;

    private double goods_shop_price;

    private double goods_promote_price;

    private String goods_brief;

    private String goods_picture1;

    /**
     * Both picture lists hold Picture elements; serializing this object succeeds only if the list
     * implementation and every element are serializable as well.
     */
    private List<Picture> goods_picture2;

    private List<Picture> goods_picture3;

    /**
     * Plain int code whose meaning is not defined in this class; it defaults to 0, as does
     * goods_activity.
     */
    private int goods_attr;

    private String goods_desc;

    /**
     * Sale and appraisal counts are Strings, so sorting or summing them needs parsing first, and
     * an unset value stays null.
     */
    private String goods_sale_count;

    private String goods_appraise_count;

    private String cart_goods_num;

    private String goods_standard;

    /**
     * Defaults to false; as a boolean it uses the is-prefixed getter isChecked, so its bean
     * property name is checked.
     */
    private boolean checked;

    private int goods_activity;


    public int getGoods_activity() {
        return goods_activity;
    }

    public void setGoods_activity(int goods_activity) {
        this.goods_activity = goods_activity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getGoods_standard() {
        return goods_standard;
    }

    public void setGoods_standard(String goods_standard) {
        this.goods_standard = goods_standard;
    }

    public String getGoods_id() {

        return goods_id;

    }

    public String getGoods_name() {

        return goods_name;

    }

    public int getGoods_num() {

        return goods_num;

    }

    public int getFk_goods_brand_id() {

        return fk_goods_brand_id;

    }

    public String getGoods_keywords() {

        return goods_keywords;

    }

    public double getGoods_market_price() {

        return goods_market_price;

    }

    public double getGoods_shop_price() {

        return goods_shop_price;

    }

    public double getGoods_promote_price() {

        return goods_promote_price;

    }

    public String getGoods_brief() {

        return goods_brief;

    }

    public String getGoods_picture1() {

        return goods_picture1;

    }

    public List<Picture> getGoods_picture2() {

        return goods_picture2;

    }

    public List<Picture> getGoods_picture3() {

        return goods_picture3;

    }

    public int getGoods_attr() {

        return goods_attr;

    }

    public String getGoods_desc() {

        return goods_desc;

    }

    public String getGoods_sale_count() {

        return goods_sale_count;

    }

    public String getGoods_appraise_count() {

        return goods_appraise_count;

    }

    public String getCart_goods_num() {

        return cart_goods_num;

    }

    public void setGoods_id(String goods_id) {

        this.goods_id = goods_id;

    }

    public void setGoods_name(String goods_name) {

        this.goods_name = goods_name;

    }

    public void setGoods_num(int goods_num) {

        this.goods_num = goods_num;

    }

    public void setFk_goods_brand_id(int fk_goods_brand_id) {

        this.fk_goods_brand_id = fk_goods_brand_id;

    }

    public void setGoods_keywords(String goods_keywords) {

        this.goods_keywords = goods_keywords;

    }

    public void setGoods_market_price(double goods_market_price) {

        this.goods_market_price = goods_market_price;

    }

    public void setGoods_shop_price(double goods_shop_price) {

        this.goods_shop_price = goods_shop_price;

    }

    public void setGoods_promote_price(double goods_promote_price) {

        this.goods_promote_price = goods_promote_price;

    }

    public void setGoods_brief(String goods_brief) {

        this.goods_brief = goods_brief;

    }

    public void setGoods_picture1(String goods_picture1) {

        this.goods_picture1 = goods_picture1;

    }

    public void setGoods_picture2(List<Picture> goods_picture2) {

        this.goods_picture2 = goods_picture2;

    }

    public void setGoods_picture3(List<Picture> goods_picture3) {

        this.goods_picture3 = goods_picture3;

    }

    public void setGoods_attr(int goods_attr) {

        this.goods_attr = goods_attr;

    }

    public void setGoods_desc(String goods_desc) {

        this.goods_desc = goods_desc;

    }

    public void setGoods_sale_count(String goods_sale_count) {

        this.goods_sale_count = goods_sale_count;

    }

    public void setGoods_appraise_count(String goods_appraise_count) {

        this.goods_appraise_count = goods_appraise_count;

    }

    public void setCart_goods_num(String cart_goods_num) {

        this.cart_goods_num = cart_goods_num;

    }
}
