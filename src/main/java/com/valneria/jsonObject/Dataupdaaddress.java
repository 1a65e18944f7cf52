/*
 * Holds only the update reply's error code, which is 0 when never set.
 */
package com.valneria.jsonObject;

/**
 * Update-address reply.
 */
public class Dataupdaaddress {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
