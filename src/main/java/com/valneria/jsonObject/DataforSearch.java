/*
 * Holds one search reply: the error code, the matching Goods, the page number and tot_num, all
 * read-only. Int fields that are never set read as 0.
 */
package com.valneria.jsonObject;

import java.util.List;

/**
 * Keyword search reply: errcode 0 = found, 100 = nothing found.
 */
public class DataforSearch {

    private int errcode;
    private List<Goods> data;
    private int page;
    private int tot_num;

    public int getErrcode() {
        return errcode;
    }

    public List<Goods> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getTot_num() {
        return tot_num;
    }
}
