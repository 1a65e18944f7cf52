/*
 * One row of two strings, the record text and its time, returned as given.
 */
package com.valneria.jsonObject;

/**
 * One lottery history row.
 */
public class LuckDrawHistoryData {

    private String record;
    private String time;

    public String getRecord() {
        return record;
    }

    public String getTime() {
        return time;
    }
}
