/*
 * Adds nothing to GridView. PullToRefreshHeaderGridView builds it with the one-argument
 * constructor, and the two-argument one lets it be inflated from a layout.
 */
package com.valneria.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid inside PullToRefreshHeaderGridView. The app uses only the plain GridView API on it
 * (setNumColumns, setAdapter, setOnItemClickListener).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
