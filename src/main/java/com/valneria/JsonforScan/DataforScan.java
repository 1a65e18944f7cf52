/*
 * Plain holder for an error code, one data item and a list of history items, all of classes in
 * this package, exposed through getters and setters with no validation.
 */
package com.valneria.JsonforScan;

import java.util.List;

public class DataforScan {


    private int errcode;

    /**
     * A single item, unlike history, which is a list; the fully qualified type resolves to the
     * data class of this package.
     */
    private com.valneria.JsonforScan.data data;

    private List<history> history;

    public int getErrcode() {

        return errcode;

    }

    public com.valneria.JsonforScan.data getData() {

        return data;

    }

    public List<com.valneria.JsonforScan.history> getHistory() {

        return history;

    }

    public void setErrcode(int errcode) {

        this.errcode = errcode;

    }

    public void setData(com.valneria.JsonforScan.data data) {

        this.data = data;

    }

    public void setHistory(List<com.valneria.JsonforScan.history> history) {

        this.history = history;

    }
}
