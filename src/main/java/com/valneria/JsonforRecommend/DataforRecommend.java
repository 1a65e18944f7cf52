/*
 * Plain holder for an error code, a page number, a count and a list of data entries, each exposed
 * through a getter and setter with no validation.
 */
package com.valneria.JsonforRecommend;

import java.util.List;

public class DataforRecommend {


    private int errcode;

    private int page;

    private int count;

    private List<data> data;

    public int getErrcode() {

        return errcode;

    }

    public int getPage() {

        return page;

    }

    public int getCount() {

        return count;

    }

    public List<data> getData() {

        return data;

    }

    public void setErrcode(int errcode) {

        this.errcode = errcode;

    }

    public void setPage(int page) {

        this.page = page;

    }

    public void setCount(int count) {

        this.count = count;

    }

    /**
     * Stores the given list by reference; nothing here ties count or page to the list's size.
     */
    public void setData(List<data> data) {

        this.data = data;

    }
}
