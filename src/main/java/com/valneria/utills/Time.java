/*
 * Carries one date string from the server, exposed read-only.
 */
package com.valneria.utills;

/**
 * Server date, "yyyy-MM-dd".
 */
public class Time {

    private String time;

    public String getTime() {
        return time;
    }
}
