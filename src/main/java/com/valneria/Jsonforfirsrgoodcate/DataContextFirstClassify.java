/*
 * Gson target holding only the data list, whose element type is this package's own data class.
 */
package com.valneria.Jsonforfirsrgoodcate;

import java.util.List;

/**
 * First-level category list.
 */
public class DataContextFirstClassify {

    private List<data> data;

    public List<data> getData() {
        return data;
    }
}
