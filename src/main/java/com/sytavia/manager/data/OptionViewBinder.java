/*
 * Shows the option at the given index on a view and stores that index as the view's id.
 */
package com.sytavia.manager.data;

import android.widget.TextView;

/**
 * Shows one option of a string array on a value view and keeps its index as the view's id, where
 * the screen reads it back when saving.
 */
public class OptionViewBinder {

	/** An index outside the array shows option 0. */
	public static void bind(TextView view, String[] options, int index) {
		if (index < 0 || index >= options.length)
			index = 0;
		view.setText(options[index]);
		// The id is set after the bounds check, so a bad index is saved as 0 as well: index 5 of
		// three options shows and reads back option 0.
		view.setId(index);
	}
}
