/*
 * Plain holder for an integer first_cat_id and a first_cat_name string, each exposed through a
 * getter and setter with no validation; unlike the scan and cart data classes it is not
 * Serializable.
 */
package com.valneria.Jsonforfirsrgoodcate;

public class data {


    private int first_cat_id;

    private String first_cat_name;

    public int getFirst_cat_id() {

        return first_cat_id;

    }

    public String getFirst_cat_name() {

        return first_cat_name;

    }

    public void setFirst_cat_id(int first_cat_id) {

        this.first_cat_id = first_cat_id;

    }

    public void setFirst_cat_name(String first_cat_name) {

        this.first_cat_name = first_cat_name;

    }
}
