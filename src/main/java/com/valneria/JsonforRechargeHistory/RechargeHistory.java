/*
 * Gson target that pairs an errcode with the list of RechargeDate rows. data is null when the key
 * is absent.
 */
package com.valneria.JsonforRechargeHistory;

import java.util.List;

/**
 * Account records response (Annal).
 */
public class RechargeHistory {

    private int errcode;
    private List<RechargeDate> data;

    public int getErrcode() {
        return errcode;
    }

    public List<RechargeDate> getData() {
        return data;
    }
}
