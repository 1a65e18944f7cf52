/*
 * Pairs the reply's error code with its list of history rows; both are exposed read-only.
 */
package com.valneria.jsonObject;

import java.util.List;

/**
 * Lottery win history reply.
 */
public class LuckDrawHistory {

    private int errcode;
    private List<LuckDrawHistoryData> data;

    public int getErrcode() {
        return errcode;
    }

    public List<LuckDrawHistoryData> getData() {
        return data;
    }
}
