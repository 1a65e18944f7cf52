/*
 * Keeps one app-wide static value: get_line_length overwrites it with the given width, so the last
 * caller wins, and returns it.
 */
package com.valneria.custom;

/**
 * Keeps the length of the address rows' separator line, which spans the screen width.
 */
public class HiddenLine {

    public static int line_length;

    /**
     * Stores the screen width in pixels as the separator length and returns it.
     */
    public static int get_line_length(int width) {
        line_length = width;
        return line_length;
    }
}
