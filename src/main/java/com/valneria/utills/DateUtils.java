/*
 * Formats second-based Unix timestamps as year-month-day strings in the device's default time
 * zone.
 */
package com.valneria.utills;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public class DateUtils {

    /**
     * Turns a Unix time in seconds into a date such as "2016-12-31".
     */
    public static String getDateToString(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are scaled to the milliseconds that Date expects, so 1 becomes 1000.
        return format.format(new Date(time * 1000));
    }
}
