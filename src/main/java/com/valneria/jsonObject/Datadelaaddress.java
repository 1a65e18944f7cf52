/*
 * Only the delete reply's integer error code, which is 0 unless set.
 */
package com.valneria.jsonObject;

/**
 * Delete-address reply.
 */
public class Datadelaaddress {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
