package com.valneria.internal;

import android.view.View;

/**
 * Exposes both empty-view setters so callers can choose the public or the internal path.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the view to show if the adapter is empty
     */
    void setEmptyView(View emptyView);

    /**
     * Sets the view to show if the adapter is empty
     */
    void setEmptyViewInternal(View emptyView);
}
