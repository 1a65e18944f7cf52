/*
 * Gson target for a ranking response: an errcode, the reward text, and the ranking rows in the
 * order the JSON lists them.
 */
package com.valneria.JsonforBuyerList;

import java.util.List;

/**
 * Buyer ranking (month, quarter, year): the rows and the prize text.
 */
public class DataforBuyerList {

    private int errcode;
    private String reward;
    private List<Data> data;

    public int getErrcode() {
        return errcode;
    }

    public String getReward() {
        return reward;
    }

    public List<Data> getData() {
        return data;
    }
}
