/*
 * Keeps copy recipients as a list of strings. Each one is shown as a row with a delete icon inside
 * the activity's coper_view layout. setData loads recipients from a space-separated string without
 * marking a change. Picks from the chooser activity come back through the result callback into
 * addData, which skips duplicates, caps the count and marks the view as updated. getResult joins
 * the list back with spaces and flags results longer than maxLength.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.ChooseCoperActivity;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄送人，使用setData函数来设置抄送人
 */
public class CoperView {
	private BaseActivity activity;
	private LinearLayout parent;
	private List<String> coperData;
	private boolean isCanDel = true;
	/**
	 * Set by any non-empty local add, and by deleting a row that was loaded through setData.
	 */
	private boolean isUpdated = false; // 是否更新
	/**
	 * While false, contions rejects an item that equals an existing one once '@' and '*' are
	 * stripped from both.
	 */
	private boolean isArrowRepet = false;
	private boolean isOnlyCopy = false;
	private boolean isOnlyEmp = false;

	/**
	 * 最多添加多少抄送人
	 */
	private final int maxCount = 15;
	/**
	 * Character limit for the joined result. getResult only flags an overrun through isOverLimit
	 * and still returns the full text.
	 */
	private final int maxLength = 100;

	public CoperView(BaseActivity con) {
		activity = con;
		parent = (LinearLayout) activity.findViewById(R.id.coper_view);
		// Result handler registered under the same request code the click listener uses.
		activity.addActivityResultData(1100,
				initOnActivityResult());
	    activity.findViewById(R.id.coper_view_bar).setOnClickListener(clickListener);
	}

	private BaseActivity.onActivityResult initOnActivityResult() {
		return new BaseActivity.onActivityResult() {

			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK && data != null
						&& requestCode == 1100) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						addData(bundle.getString("params"));
					}
				}
			}
		};
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Once maxCount recipients are present, a toast is shown instead of opening the
			// chooser.
			if (CoperView.this.coperData != null
					&& CoperView.this.coperData.size() >= maxCount) {
				Util.toast(activity, R.string.error_copyer_over);
			} else {
				Intent intent = new Intent(activity, ChooseCoperActivity.class);
				// Passes the host activity's class name and the optional filter flags to the
				// chooser.
				intent.putExtra("class", activity.getClass().getName());
				if (CoperView.this.isOnlyCopy == true)
					intent.putExtra("onlyCopy", true);
				if (CoperView.this.isOnlyEmp == true)
					intent.putExtra("emp", true);
				activity.startActivityForResult(intent,
						1100);
				activity.animationRightToLeft();

			}
		}
	};

	public void setOnlyCopy(boolean isOnlyCopy) {
		this.isOnlyCopy = isOnlyCopy;
	}

	public void setOnlyEmp(boolean isOnlyEmp) {
		this.isOnlyEmp = isOnlyEmp;
	}

	public void show() {
		// The container is shown only when at least one recipient exists.
		if (coperData == null || coperData.size() == 0) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		parent.setVisibility(View.GONE);
	}

	private void setCanDel(boolean isCanDel) {
		this.isCanDel = isCanDel;
	}

	// 外界设置
	public void setData(String copers) {
		// Rebuilds all rows from scratch. Loaded rows use isNew false, so deleting one later
		// counts as a change, but loading itself leaves isUpdated alone. No duplicate or maxCount
		// check is made here.
		parent.removeAllViews();
		if (Util.isEmptyOrNullJSString(copers)) {
			if (coperData != null)
				coperData.clear();
			parent.setVisibility(View.GONE);
		} else {

			// Splits on single spaces. A run of spaces yields empty pieces, which the length check
			// skips. Example: "a  b" gives "a", "", "b", so two rows are added.
			String[] data = copers.trim().split(" ");
			if (coperData == null)
				coperData = new ArrayList<String>();
			else
				coperData.clear();

			for (String item : data) {
				item = item.trim();
				if (item.length() > 0) {
					coperData.add(item);
					addView(item, false);
				}
			}

			if (coperData != null && coperData.size() > 0) {
				parent.setVisibility(View.VISIBLE);
			}
		}
	}

	// 本地添加
	private void addData(String copers) {
		// An empty result leaves the list untouched and only hides the container when there are no
		// recipients.
		if (Util.isEmptyOrNullJSString(copers)) {
			if (coperData == null || coperData.size() == 0) {
				parent.setVisibility(View.GONE);
			}
			return;
		}
		// 只要动过就表明界面发生变化
		isUpdated = true;
		if (coperData == null) {
			coperData = new ArrayList<String>();
		}

		String[] data = copers.trim().split(" ");

		for (String item : data) {
			item = item.trim();
			if (item.length() > 0) {
				// Duplicates are skipped before the limit check, so they neither count nor stop
				// the loop. Once maxCount is reached, one toast is shown and the remaining items
				// are dropped.
				if (contions(item))// 判断无法重复中是否重复
					continue;
				if (coperData.size() >= maxCount) {
					Util.toast(activity, R.string.error_copyer_over);
					break;
				}
				coperData.add(item);
				addView(item, true);
			}
		}

		if (coperData != null && coperData.size() > 0) {
			parent.setVisibility(View.VISIBLE);
		}
	}

	// 判断是否已经存在
	private boolean contions(String _item) {
		if (_item != null && !isArrowRepet) {
			boolean isExist = false;
			// Example: "@Tom*" and "Tom" both give the key "Tom", so they count as the same
			// recipient.
			String key = _item.replaceAll("@", "").replaceAll("\\*", "").trim();
			for (String i : coperData) {
				if (i.replaceAll("@", "").replaceAll("\\*", "").trim()
						.equals(key)) {
					isExist = true;
					break;
				}
			}
			return isExist;
		} else {
			return false;
		}
	}

	private void addView(final String item, final boolean isNew) {
		parent.setVisibility(View.VISIBLE);
		final View child = LayoutInflater.from(activity).inflate(
				R.layout.coper_list, null);
		parent.addView(child);
		TextView textView = (TextView) child
				.findViewById(R.id.coper_list_name);
		ImageView button = (ImageView) child.findViewById(R.id.coper_list_del);
		textView.setText(item);
		// With isCanDel false the delete icon is hidden, but its listener is still attached.
		if (!isCanDel) {
			button.setVisibility(View.GONE);
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parent.removeView(child);
				if (coperData != null) {
					// List.remove drops the first string equal to this item.
					coperData.remove(item);
				}
				// Deleting a row added through addData leaves isUpdated alone, since addData has
				// already set it.
				if (!isNew) {
					isUpdated = true;
				}
				if (coperData == null || coperData.size() == 0) {
					parent.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Recomputed on each getResult call. It becomes true when the joined text is longer than
	 * maxLength.
	 */
	public boolean isOverLimit = false; // 是否数据度超限

	/**
	 * Example: ["a", "bc"] becomes "a bc", 4 characters, which is not over the limit. Returns ""
	 * when the list was never created.
	 */
	public String getResult() {
		if (coperData != null) {
			isOverLimit = false;
			StringBuilder result = new StringBuilder();
			for (String e : coperData) {
				result.append(" " + e);
			}
			if (result.length() != 0)
				result.deleteCharAt(0);
			if (result.length() > maxLength)
				isOverLimit = true;
			return result.toString();
		} else
			return "";
	}

	/**
	 * Stays true until addData adds something or a row loaded through setData is deleted.
	 */
	public boolean isUnchanged() {
		return !isUpdated;
	}
}
