/*
 * Holds an errcode and an img string from a response; they keep their defaults, 0 and null, when
 * the JSON omits their keys.
 */
package com.valneria.jsonObject;

public class LuckBack {

    private int errcode;
    private String img;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
