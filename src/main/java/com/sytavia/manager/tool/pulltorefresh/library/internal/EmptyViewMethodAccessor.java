/*
 * Declares two setters that each take the view to use as the empty view.
 */
package com.sytavia.manager.tool.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyViewInternal(View emptyView);
	
	public void setEmptyView(View emptyView);

}
