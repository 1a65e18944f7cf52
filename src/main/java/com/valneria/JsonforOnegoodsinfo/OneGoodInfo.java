/*
 * Gson target that wraps the data array as shared Goods objects. data is null if the key is
 * missing.
 */
package com.valneria.JsonforOnegoodsinfo;

import com.valneria.jsonObject.Goods;
import java.util.List;

/**
 * Response for one goods looked up by goods_sn; element 0 is used.
 */
public class OneGoodInfo {

    private List<Goods> data;

    public List<Goods> getData() {
        return data;
    }
}
