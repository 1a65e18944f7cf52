/*
 * Holds the categories parsed from the response's cate array. Gson leaves the list null when that
 * key is absent.
 */
package com.valneria.JsonforAlwaysbuyClassify;

import java.util.List;

/**
 * Always-buy category list (History&a=search). Gson fills the fields by name.
 */
public class AlwaysbuyClassify {

    private List<Classify> cate;

    public List<Classify> getCate() {
        return cate;
    }
}
