/*
 * Holds the errcode and invite_code parsed by JsonUtils.getinvatecode; either field keeps its
 * default of 0 or null if its key is absent.
 */
package com.valneria.jsonObject;

public class Datainvatecode{

    private int errcode;
    private String invite_code;

    public int getErrcode() {
        return errcode;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
