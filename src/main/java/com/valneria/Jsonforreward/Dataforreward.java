/*
 * Plain holder for two independent result sets, an error code with a list of data entries and
 * errcode2 with a list of data2 entries, plus page, count and countre. Setting one error code or
 * list leaves the other pair untouched, and every value stays at its default of 0, 0.0 or null
 * until its setter runs.
 */
package com.valneria.Jsonforreward;

import java.util.List;

public class Dataforreward {


    private int page;

    private int count;

    /**
     * countre is a double while count is an int; nothing in this class derives either from the
     * other or from the list sizes.
     */
    private double countre;

    private int errcode;

    private List<data> data;

    private int errcode2;

    private List<data2> data2;

    public double getCountre() {
        return countre;
    }

    public int getPage() {

        return page;

    }

    public int getCount() {

        return count;

    }

    public int getErrcode() {

        return errcode;

    }

    public List<data> getData() {

        return data;

    }

    public int getErrcode2() {

        return errcode2;

    }

    public List<data2> getData2() {

        return data2;

    }

    public void setCountre(double countre) {
        this.countre = countre;
    }

    public void setPage(int page) {

        this.page = page;

    }

    public void setCount(int count) {

        this.count = count;

    }

    public void setErrcode(int errcode) {

        this.errcode = errcode;

    }

    public void setData(List<data> data) {

        this.data = data;

    }

    public void setErrcode2(int errcode2) {

        this.errcode2 = errcode2;

    }

    public void setData2(List<data2> data2) {

        this.data2 = data2;

    }
}
