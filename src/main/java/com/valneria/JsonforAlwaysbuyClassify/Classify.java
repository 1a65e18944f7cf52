/*
 * Gson-filled id and display name of one category. Both stay null when the JSON lacks them.
 */
package com.valneria.JsonforAlwaysbuyClassify;

/**
 * One always-buy category.
 */
public class Classify {

    private String first_cat_id;
    private String first_cat_name;

    public String getFirst_cat_id() {
        return first_cat_id;
    }

    public String getFirst_cat_name() {
        return first_cat_name;
    }
}
