/*
 * Read-only row. Gson leaves ranking at 0 and the strings null when a key is missing, and amount
 * stays text.
 */
package com.valneria.JsonforBuyerList;

/**
 * One ranking row.
 */
public class Data {

    private int ranking;
    private String user_name;
    private String amount;

    public int getRanking() {
        return ranking;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAmount() {
        return amount;
    }
}
