/*
 * Gson target whose goods reuse the shared Goods type. Both int fields fall back to 0 when their
 * key is missing, and data falls back to null.
 */
package com.valneria.Jsonforthiregoodcate;

import com.valneria.jsonObject.Goods;
import java.util.List;

/**
 * Goods of a third-level category: one page of data, the page count and the cart count (0 = not sent).
 */
public class DataContextThirdClassify {

    private int tot_num;
    private int page;
    private List<Goods> data;

    public int getTot_num() {
        return tot_num;
    }

    public int getPage() {
        return page;
    }

    public List<Goods> getData() {
        return data;
    }
}
