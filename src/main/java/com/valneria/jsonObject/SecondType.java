/*
 * Holds one category record made of third_cat_id, parent_second_id, third_cat_name and
 * third_cat_img, which Gson fills from keys of the same names. SecondeClassify keeps a list of
 * these records.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

public class SecondType implements Serializable {
    /**
     * Both ids are primitive ints, so a missing id reads 0; parent_second_id is a plain number and
     * holds no reference to a SecondeClassify object.
     */
    private int third_cat_id;
    private int parent_second_id;
    private String third_cat_name;
    private String third_cat_img;

    public void setThird_cat_id(int third_cat_id) {
        this.third_cat_id = third_cat_id;
    }

    public void setParent_second_id(int parent_second_id) {
        this.parent_second_id = parent_second_id;
    }

    public void setThird_cat_name(String third_cat_name) {
        this.third_cat_name = third_cat_name;
    }

    public void setThird_cat_img(String third_cat_img) {
        this.third_cat_img = third_cat_img;
    }

    public int getThird_cat_id() {
        return third_cat_id;
    }

    public int getParent_second_id() {
        return parent_second_id;
    }

    public String getThird_cat_name() {
        return third_cat_name;
    }

    public String getThird_cat_img() {
        return third_cat_img;
    }

}
