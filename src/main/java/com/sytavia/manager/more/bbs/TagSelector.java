/*
 * Multiple-choice tag picker over a list of TabEntity. Each tick in the dialog updates the shared
 * checked flags and at once rewrites the value view with the chosen names, while getSelectedIds
 * reads the same flags to give ids. Both outputs follow tab order, not click order.
 */
package com.sytavia.manager.more.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.TabEntity;

import java.util.List;

/**
 * Multiple-choice tag picker: a dialog over the tabs that writes the chosen names into the value
 * view; getSelectedIds gives their ids joined with commas.
 */
public class TagSelector {
	private Activity activity;
	private TextView valueView;
	private List<TabEntity> tabs;
	/**
	 * Parallel to tabs by index and kept across show calls, so reopening the dialog restores the
	 * earlier ticks.
	 */
	private boolean[] checked;

	public TagSelector(Activity activity, TextView valueView, List<TabEntity> tabs) {
		this.activity = activity;
		this.valueView = valueView;
		this.tabs = tabs;
		checked = new boolean[tabs.size()];
	}

	public void show() {
		String[] names = new String[tabs.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tabs.get(i).getName();
		}
		new AlertDialog.Builder(activity)
		.setTitle(R.string.common_choose_tag)
		.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
				if (valueView != null) {
					valueView.setText(join(false));
				}
			}
		})
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}

	public String getSelectedIds() {
		return join(true);
	}

	/**
	 * Suppose ticks sit at positions 0 and 2 with ids 5 and 9. The loop builds ",5,9" and the
	 * leading comma is then dropped to give "5,9". With nothing ticked, the result is an empty
	 * string.
	 */
	private String join(boolean ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				TabEntity tab = tabs.get(i);
				sb.append(",").append(ids ? tab.getId() : tab.getName());
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
