/*
 * Layout inflater hook that creates only the system's icon menu item view itself and later paints
 * its background with R.color.green. Returning null for every other name leaves normal inflation
 * untouched.
 */
package com.sytavia.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Gives the items of the classic options menu the app's colour; every other view is left to the
 * inflater.
 */
public class InflaterFactory implements LayoutInflater.Factory {
	private static final String MENU_ITEM_VIEW = "com.android.internal.view.menu.IconMenuItemView";
	private MenuActivity activity;

	public InflaterFactory(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if (!MENU_ITEM_VIEW.equalsIgnoreCase(name))
			return null;
		try {
			// The name is fully qualified, so no prefix is passed. If creation fails, returning
			// null again falls back to default inflation.
			final View view = activity.getLayoutInflater().createView(name, null, attrs);
			// The system sets its own background after inflating, so ours goes on afterwards.
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setBackgroundColor(activity.getResources().getColor(R.color.green));
				}
			});
			return view;
		} catch (Exception e) {
			return null;
		}
	}
}
