/*
 * Holds one address as strings with a selection flag, built from six values through its
 * constructor. Unlike data it is not Serializable, and its fields have package access, so code in
 * this package can read them directly.
 */
package com.valneria.JSONforaddress;

public class dataforaddress {

    String address_id;
    String fk_status_user_shop;
    String address_user_shop;
    String address_consignee;
    String address_province;
    String address_city;
    String address_district;
    String address;
    String address_zipcode;
    String address_mobile;
    String address_add_time;
    /**
     * False until setIsCheck_able is called; the constructor leaves it unset.
     */
    boolean isCheck_able;

    /**
     * The name argument goes into fk_status_user_shop, not address_consignee, and the number into
     * address_mobile; id, shop, consignee, zipcode and add time stay null. For example, new
     * dataforaddress("A", "123", "P", "C", "D", "X") gives "A" from getFk_status_user_id() and
     * null from getAddress_consignee().
     */
    public dataforaddress(String name,String number,String province,String city,String district,String address)
    {
        this.fk_status_user_shop=name;
        this.address_mobile=number;
        this.address_province=province;
        this.address_city=city;
        this.address_district=district;
        this.address=address;
    }

    public boolean isCheck_able() {
        return isCheck_able;
    }

    public void setIsCheck_able(boolean check_able) {
        isCheck_able = check_able;
    }

    public String getAddress_id() {
        return address_id;
    }

    /**
     * Reads fk_status_user_shop, so it returns the constructor's name argument.
     */
    public String getFk_status_user_id() {
        return fk_status_user_shop;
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

    /**
     * Writes fk_status_user_shop, replacing the name given to the constructor.
     */
    public void setFk_status_user_id(String fk_status_user_id) {
        this.fk_status_user_shop = fk_status_user_id;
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
