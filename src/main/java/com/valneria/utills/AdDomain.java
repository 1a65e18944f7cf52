/*
 * Mutable holder for one banner slide, filled through its setters; getImgUrl returns the URL last
 * set, or null before any is set.
 */
package com.valneria.utills;

/**
 * One slide of the goods-detail banner: the goods id and the image URL shown on the slide.
 */
public class AdDomain {

    private String id;
    private String imgUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
