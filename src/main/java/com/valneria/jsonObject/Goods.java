/*
 * Describes one product as Gson reads it from JSON: text fields, market, shop, promotion and
 * purchase prices, stock and sale counts, picture lists, category ids, cart data and per-norm
 * prices. Each field maps to a JSON key of the same name, and the class has only getters and
 * setters, with no logic between them. Several values that look numeric, such as cart_goods_num,
 * cart_id and the category ids, are kept as strings, so callers must parse them. It implements
 * Serializable, so instances can be written with Java serialization.
 */
package com.valneria.jsonObject;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable{

    private String goods_name;
    private String goods_brief;
    private String goods_desc;
    /**
     * The three shop-facing prices are boxed Double, so a key missing from the JSON leaves null,
     * and unboxing that into a double throws NullPointerException.
     */
    private Double goods_market_price;
    private Double goods_shop_price;
    private Double goods_promote_price;
    /**
     * goods_num, goods_sale_count and goods_appraise_count are primitive ints, so an absent key
     * reads as 0 and cannot be told apart from a real zero.
     */
    private int goods_num;
    private int goods_sale_count;
    private int goods_appraise_count;
    private int goods_attr;
    private String goods_picture1;
    /**
     * Both picture lists are null, not empty, when their keys are missing, so iterate them only
     * after a null check.
     */
    private List<Picture> goods_picture2;
    private List<Picture> goods_picture3;
    private int fk_goods_brand_id;
    /**
     * goods_id and norm_id are ints that read 0 when absent, so a missing id and an id of 0 look
     * the same.
     */
    private int goods_id;
    /**
     * number, visible and checked get no special handling; Gson sets them only if the input
     * carries keys with these exact names, otherwise they start at 0 and false.
     */
    private int number;
    private boolean visible;

    private boolean checked;
    /**
     * cart_goods_num is a String while goods_num is an int, so code comparing the two must convert
     * first.
     */
    private String cart_goods_num;
    private String goods_keywords;
    /**
     * The three category ids are strings, so comparing them with int ids such as
     * SecondType.third_cat_id needs a conversion.
     */
    private String fk_first_cat_id;
    private String fk_second_cat_id;
    private String fk_third_cat_id;
    private int norm_id;
    private String goods_standard;
    /**
     * Promotion start and end dates stay as raw strings; nothing here parses them or ties them to
     * goods_promote_price.
     */
    private String goods_promote_start_date;
    private String goods_promote_end_date;

    private String cart_id;
    private String goods_update_time;
    private String goods_zt;
    private int goods_activity;//是否参加活动
    private List<goods_norm_price> goods_norm_price;
    /**
     * goods_purchase_price is a String, unlike the Double prices above, so it cannot be combined
     * with them without parsing.
     */
    private String goods_purchase_price;

    private String goods_sn;


    /**
     * Returns the goods_norm_price list as parsed, which is null when the JSON had no such key.
     */
    public List<com.valneria.jsonObject.goods_norm_price> getGoods_norm_price() {
        return goods_norm_price;
    }

    /**
     * Gson writes the goods_norm_price field directly, so this setter's plural name has no effect
     * on parsing.
     */
    public void setGoods_norm_prices(List<com.valneria.jsonObject.goods_norm_price> goods_norm_prices) {
        this.goods_norm_price = goods_norm_prices;
    }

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

    public int getGoods_id() {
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

    public Double getGoods_market_price() {
        return goods_market_price;
    }

    public Double getGoods_shop_price() {
        return goods_shop_price;
    }

    public Double getGoods_promote_price() {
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

    public int getGoods_appraise_count() {
        return goods_appraise_count;
    }

    public int getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public int getGoods_sale_count() {
        return goods_sale_count;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getNumber() {
        return number;
    }

    public void setGoods_id(int goods_id) {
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

    public void setGoods_market_price(Double goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public void setGoods_shop_price(Double goods_shop_price) {
        this.goods_shop_price = goods_shop_price;
    }

    public void setGoods_promote_price(Double goods_promote_price) {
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

    public void setGoods_appraise_count(int goods_appraise_count) {
        this.goods_appraise_count = goods_appraise_count;
    }

    public void setGoods_attr(int goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setGoods_sale_count(int goods_sale_count) {
        this.goods_sale_count = goods_sale_count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNorm_id() {
        return norm_id;
    }

    public void setNorm_id(int norm_id) {
        this.norm_id = norm_id;
    }

    public String getGoods_keywords() {
        return goods_keywords;
    }

    public void setGoods_keywords(String goods_keywords) {
        this.goods_keywords = goods_keywords;
    }

    public String getFk_first_cat_id() {
        return fk_first_cat_id;
    }

    public void setFk_first_cat_id(String fk_first_cat_id) {
        this.fk_first_cat_id = fk_first_cat_id;
    }

    public String getFk_second_cat_id() {
        return fk_second_cat_id;
    }

    public void setFk_second_cat_id(String fk_second_cat_id) {
        this.fk_second_cat_id = fk_second_cat_id;
    }

    public String getFk_third_cat_id() {
        return fk_third_cat_id;
    }

    public void setFk_third_cat_id(String fk_third_cat_id) {
        this.fk_third_cat_id = fk_third_cat_id;
    }

    public String getGoods_promote_start_date() {
        return goods_promote_start_date;
    }

    public void setGoods_promote_start_date(String goods_promote_start_date) {
        this.goods_promote_start_date = goods_promote_start_date;
    }

    public String getGoods_promote_end_date() {
        return goods_promote_end_date;
    }

    public void setGoods_promote_end_date(String goods_promote_end_date) {
        this.goods_promote_end_date = goods_promote_end_date;
    }

    public String getGoods_update_time() {
        return goods_update_time;
    }

    public void setGoods_update_time(String goods_update_time) {
        this.goods_update_time = goods_update_time;
    }

    public String getGoods_zt() {
        return goods_zt;
    }

    public void setGoods_zt(String goods_zt) {
        this.goods_zt = goods_zt;
    }

    public String getGoods_purchase_price() {
        return goods_purchase_price;
    }

    public void setGoods_purchase_price(String goods_purchase_price) {
        this.goods_purchase_price = goods_purchase_price;
    }

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
}
