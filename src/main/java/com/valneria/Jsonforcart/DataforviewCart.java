/*
 * Gson target whose cart lines reuse the shared Goods type. data is null whenever the response has
 * no data key.
 */
package com.valneria.Jsonforcart;

import com.valneria.jsonObject.Goods;
import java.util.List;

/**
 * Cart response: errcode 0 = lines in data, 100 = empty cart.
 */
public class DataforviewCart {

    private int errcode;
    private List<Goods> data;

    public int getErrcode() {
        return errcode;
    }

    public List<Goods> getData() {
        return data;
    }
}
