/*
 * Read-only holder of three strings; the ID is returned exactly as stored, ready to be sent back.
 */
package com.valneria.jsonObject;

/**
 * The pending scratch card: its ID (sent back as goods_id), the prize name and image URL.
 */
public class LuckDrawDate {

    private String ID;
    private String name;
    private String img;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
