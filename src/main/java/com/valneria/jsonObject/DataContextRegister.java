/*
 * One integer error code; an int that is never set reads as 0.
 */
package com.valneria.jsonObject;

/**
 * Registration reply; only the error code is read.
 */
public class DataContextRegister {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
