/*
 * Adapts WorkFileBll to screens that have only an activity: delete removes the file with the
 * closing option set, and setRecommend supplies a ToggleButton that is never shown.
 */
package com.sytavia.manager.api;

import android.widget.ToggleButton;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.bll.WorkFileBll;

/**
 * Work-file actions of the MenuActivity screens.
 */
public class WorkFileApi extends WorkFileBll {

	/** Removes the work file; on success the screen closes and returns the id. */
	public void delete(BaseActivity activity, String id) {
		removeWorkFile(activity, id, true);
	}

	/**
	 * Flips the recommend-to-home flag at index; the screen has no toggle, so a detached one
	 * takes the state.
	 */
	public void setRecommend(BaseActivity activity, String id, Boolean[] flags, int index) {
		recommendToHome(activity, new ToggleButton(activity), id, flags, index);
	}
}
