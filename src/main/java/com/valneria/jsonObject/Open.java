/*
 * Wraps one int named open, which is 0 when the JSON lacks that key.
 */
package com.valneria.jsonObject;

public class Open {

    private int open;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
