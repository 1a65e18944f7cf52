/*
 * Gson target holding SecondeClassify entries, the type that SupermaketListviewAdapter renders row
 * by row along with their nested lists.
 */
package com.valneria.Jsonforsecondgoodcate;

import com.valneria.jsonObject.SecondeClassify;
import java.util.List;

/**
 * Second-level categories, each with its third-level entries.
 */
public class DataContextSecondeClassify {

    private List<SecondeClassify> data;

    public List<SecondeClassify> getData() {
        return data;
    }
}
