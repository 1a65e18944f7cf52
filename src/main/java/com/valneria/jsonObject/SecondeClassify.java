/*
 * Groups a second_cat_name with its list of SecondType records, which Gson reads from the
 * second_cat_name and second_cat_info keys.
 */
package com.valneria.jsonObject;

import java.io.Serializable;
import java.util.List;

public class SecondeClassify implements Serializable{
    private String second_cat_name;

    /**
     * Null when the JSON lacks second_cat_info, so check it before iterating.
     */
    private List<SecondType> second_cat_info;

    public void setSecond_cat_name(String second_cat_name) {
        this.second_cat_name = second_cat_name;
    }

    public String getSecond_cat_name() {
        return second_cat_name;
    }

    public List<SecondType> getSecond_cat_info() {
        return second_cat_info;
    }

    public void setSecond_cat_info(List<SecondType> second_cat_info) {
        this.second_cat_info = second_cat_info;
    }

}
