/*
 * Holds a year-month string and a list of day strings, and derives year and month by splitting
 * that string on hyphens.
 */
package com.valneria.JsonforSign_in;

import java.util.List;

public class Date {


    private String years_month;

    private List<String> days;

    /**
     * Parses the text before the first hyphen, so "7-4" gives 7; a null field throws
     * NullPointerException and non-digit text throws NumberFormatException.
     */
    public int getYears() {

        return Integer.valueOf(years_month.split("-")[0]);

    }

    /**
     * Parses the second hyphen-separated part, so "7-4" gives 4; a string with no hyphen throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getMonth() {

        return Integer.valueOf(years_month.split("-")[1]);

    }

    public List<String> getDay() {

        return days;

    }

    /**
     * This accessor pair names the property day although the field is days.
     */
    public void setDay(List<String> day) {

        this.days = day;

    }

    public String getYears_month() {
        return years_month;
    }

    public void setYears_month(String years_month) {
        this.years_month = years_month;
    }
}
