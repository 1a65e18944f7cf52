/*
 * Describes one coupon held by a user: ids, code, expiry, use count, type, price, name, image and
 * details. It also carries an ischecked selection marker. Every field has a plain getter and
 * setter. The class implements Serializable so instances can be written in serialized form.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

public class user_coupon implements Serializable {
    private int id;// ID
    private int coding;// 优惠券编码
    private int coupon_id;// 优惠券ID
    /**
     * Kept as a raw int; nothing here converts it to a date or compares it with the current time.
     */
    private int expire_time;// 过期时间
    private int user_id;// 用户ID
    private int use;// 优惠券使用次数
    private String info;// 优惠券详情
    private String img;// 优惠券图片
    private int type;// 优惠券类型
    private String coupon_name;// 优惠券名字
    private int price;// 优惠券价格
    /**
     * Unlike the other fields, this one is a boxed Boolean that starts at false. It becomes null
     * only if setIschecked(null) is called. The remaining fields start at 0 or null.
     */
    private Boolean ischecked = false;

    public int getId() {
        return id;
    }

    public int getCoding() {
        return coding;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUse() {
        return use;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public String getImg() {
        return img;
    }

    /**
     * Named setIma while its getter is getImg; both refer to the img field.
     */
    public void setIma(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Returns the boxed value. If null was stored, unboxing it in a condition throws a
     * NullPointerException.
     */
    public Boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }
}
