/*
 * Holds a lucky-draw response read by JsonUtils.getLuckyDraw: an errcode, a nested LuckDrawDate
 * object, the ints bout and open, and a goods list of LuckyDrawData entries.
 */
package com.valneria.jsonObject;

import java.util.List;

public class LuckyDraw {

    private int errcode;
    private LuckDrawDate data;
    private int bout;
    private int open;


    /**
     * goods is null, not empty, when the JSON lacks the key, so callers must check it before
     * iterating.
     */
    private List<LuckyDrawData> goods;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public LuckDrawDate getData() {
        return data;
    }

    public void setData(LuckDrawDate data) {
        this.data = data;
    }

    public List<LuckyDrawData> getGoods() {
        return goods;
    }

    public void setGoods(List<LuckyDrawData> goods) {
        this.goods = goods;
    }

    public int getBout() {
        return bout;
    }

    public void setBout(int bout) {
        this.bout = bout;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
