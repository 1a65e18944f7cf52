/*
 * Holds one page of address results: an error code, a count, a page number and the list of data
 * entries, each with a plain getter and setter.
 */
package com.valneria.JSONforaddress;

import java.util.List;

public class DataForaddreaaview {

    private int errcode;
    private int count;
    private int page;
    private List<data> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getErrcode() {
        return errcode;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<data> data) {
        this.data = data;
    }

}
