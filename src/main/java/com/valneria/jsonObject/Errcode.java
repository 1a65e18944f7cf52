/*
 * Single integer field; a reply that never set it reads as 0.
 */
package com.valneria.jsonObject;

/**
 * A reply read only for its error code.
 */
public class Errcode {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
