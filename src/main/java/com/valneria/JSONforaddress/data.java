/*
 * Carries one address record as strings plus a selection flag, read and written through plain
 * getters and setters. It implements Serializable, so a record can be put into an Intent extra or
 * a Bundle and passed between screens.
 */
package com.valneria.JSONforaddress;

import java.io.Serializable;

public class data implements Serializable{

    /**
     * The only non-String field; it starts false and changes only through setIsCheck_able. Its
     * accessors are isCheck_able() and setIsCheck_able(), which do not form a matching get/set
     * pair by name.
     */
    private boolean isCheck_able;
    /**
     * Ids and the add time are held as strings, so nothing here parses or range-checks them.
     */
    private String address_id;
    private String fk_status_user_id;
    private String address_user_shop;
    private String address_consignee;
    private String address_province;
    private String address_city;
    private String address_district;
    private String address;
    private String address_zipcode;
    private String address_mobile;
    private String address_add_time;

    public boolean isCheck_able() {
        return isCheck_able;
    }

    /**
     * Stores the flag as given; nothing else in the record changes with it.
     */
    public void setIsCheck_able(boolean check_able) {
        isCheck_able = check_able;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getFk_status_user_id() {
        return fk_status_user_id;
    }

    public String getAddress_user_shop() {
        return address_user_shop;
    }

    public String getAddress_consignee() {
        return address_consignee;
    }

    public String getAddress_province() {
        return address_province;
    }

    public String getAddress_city() {
        return address_city;
    }

    public String getAddress_district() {
        return address_district;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_zipcode() {
        return address_zipcode;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public String getAddress_add_time() {
        return address_add_time;
    }


    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setFk_status_user_id(String fk_status_user_id) {
        this.fk_status_user_id = fk_status_user_id;
    }

    public void setAddress_user_shop(String address_user_shop) {
        this.address_user_shop = address_user_shop;
    }

    public void setAddress_consignee(String address_consignee) {
        this.address_consignee = address_consignee;
    }

    public void setAddress_province(String address_province) {
        this.address_province = address_province;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public void setAddress_district(String address_district) {
        this.address_district = address_district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_zipcode(String address_zipcode) {
        this.address_zipcode = address_zipcode;
    }

    public void setAddress_mobile(String address_mobile) {
        this.address_mobile = address_mobile;
    }

    public void setAddress_add_time(String address_add_time) {
        this.address_add_time = address_add_time;
    }

}
