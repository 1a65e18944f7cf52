/*
 * Wraps a single image URL string; getPicture returns it unchanged.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

/**
 * One goods image. Serializable because Goods and the cart data hold lists of it.
 */
public class Picture implements Serializable {

    private String picture;

    public String getPicture() {
        return picture;
    }
}
