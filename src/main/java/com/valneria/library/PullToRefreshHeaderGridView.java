/*
 * Wraps one plain grid: createRefreshableView builds it, and setAdapter and setEmptyView pass
 * straight through. The two ready checks read the grid's children to tell PullToRefreshBase when
 * the grid is scrolled to an end.
 */
package com.valneria.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a GridViewWithHeaderAndFooter. setAdapter and setEmptyView go to the grid.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // Built without the layout's attributes: the id, padding and background stay on this view.
        return new GridViewWithHeaderAndFooter(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The empty view is shown, and the grid hidden, while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        // A hidden grid, no adapter or no items allows a pull either way, so the empty view can
        // still be pulled.
        if (grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
            return true;
        }
        if (grid.getFirstVisiblePosition() == 0) {
            View first = grid.getChildAt(0);
            // The first row must be on screen and fully below the top padding; no child yet means
            // not ready.
            return first != null && first.getTop() >= grid.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        if (grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
            return true;
        }
        int lastPosition = grid.getAdapter().getCount() - 1;
        int lastVisible = grid.getLastVisiblePosition();
        if (lastVisible >= lastPosition) {
            // Child views are numbered from the first visible row: first 4 and last 9 give child
            // 5.
            View last = grid.getChildAt(lastVisible - grid.getFirstVisiblePosition());
            // The last row's bottom must lie within the height left above the bottom padding.
            return last != null && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
        }
        return false;
    }
}
