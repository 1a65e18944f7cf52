/*
 * Holds one prize's name and image URL as strings, read through getters only.
 */
package com.valneria.jsonObject;

/**
 * One prize of the lottery's prize grid.
 */
public class LuckyDrawData {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
