package com.valneria.library;

import android.view.View;

/**

 * Simple Interface which allows us to call the

 * setEmptyView...() method in AdapterView

 *

 *

 */

public interface EmptyViewMethodAccessor {


	public void setEmptyView(View emptyView);


	/**
	 * Has the same signature as setEmptyView, so implementers must keep both paths pointing at one
	 * empty view.
	 */
	public void setEmptyViewInternal(View emptyView);

}
