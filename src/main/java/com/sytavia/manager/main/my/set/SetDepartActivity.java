/*
 * Lists the departments under one parent department and lets the user open, add, edit or delete
 * them. onCreate reads the parent from the launching extras and calls refresh, which loads the
 * rows on a worker thread and hands them to renderListView on the UI thread. Tapping a row opens
 * another instance of this screen for that child department, and the add and edit screens are also
 * started for result. A RESULT_OK from any of them reloads the list and sets isUpdated, which the
 * closing paths turn into RESULT_OK for the screen below, so changes ripple back up the stack.
 */
package com.sytavia.manager.main.my.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.DepartEntity;
import com.sytavia.manager.entity.my.SetDepartEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenu;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuCreator;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuItem;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuListView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetDepartActivity extends BaseActivity {
	/**
	 * Set after a delete or a successful child result; read only when closing, to decide whether
	 * the caller gets RESULT_OK.
	 */
	private boolean isUpdated = false;
	/**
	 * True when the parent id or name was missing from the extras; a root screen never returns a
	 * result when closed.
	 */
	private boolean isRoot;
	/**
	 * Taken from the extras at first, then overwritten by the parent id and name that the list
	 * response returns, so later add and edit calls use the server's values.
	 */
	private String departId;
	private String departName;
	private List<DepartEntity> list;
	private SwipeMenuListView listView;
	private DepartListAdapter adapter;
	private View emptyView;
	/**
	 * Incremented by each refresh; a response is applied only if no newer refresh has started in
	 * the meantime.
	 */
	private int refreshCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_depart);
		init();
		refresh();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			departId = bundle.getString("departId");
			departName = bundle.getString("departName");
		}
		// Either value missing makes this the root screen, and its title stays as the layout sets
		// it until the first load fills it in.
		if (Util.isEmptyOrNullString(departId)
				|| Util.isEmptyOrNullString(departName)) {
			isRoot = true;
		} else {
			TextView title = (TextView) findViewById(R.id.toolbar_title);
			title.setText(departName);
		}
		// 加载完成前隐藏添加按钮
		findViewById(R.id.toolbar_btn_add).setVisibility(View.GONE);

		listView = (SwipeMenuListView) findViewById(android.R.id.list);

		emptyView = findViewById(R.id.listview_empty);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Drills into the tapped department by opening this same screen with it as the
				// parent; onActivityResult looks only at the result code, not the request code.
				Intent intent = new Intent(_this, SetDepartActivity.class);
				DepartEntity entity = adapter.getItem(position);
				intent.putExtra("departId", entity.getId());
				intent.putExtra("departName", entity.getName());
				startActivityForResult(intent, 0);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Both the long-press dialog and the swipe menu call menuClick with the chosen
				// entry as the index, so entry 0 of set_depart_array is handled as edit and any
				// other entry as delete.
				new MyAlertDialog(_this)
						.setItems(
								R.array.set_depart_array,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										menuClick(position, which);
									}
								}).show();
				return true;
			}
		});
		listView.setMenuCreator(getSwipeMenuCreator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				menuClick(position, index);
			}
		});
	}

	/**
	 * Index 0 opens the editor with the current parent and the row's entity. Any other index
	 * deletes, but only a department with no child nodes and a member count of 0; for example, one
	 * with 3 members only shows the error toast.
	 */
	private void menuClick(int position, int index) {
		final DepartEntity entity = adapter.getItem(position);
		if (index == 0) {
			Intent intent = new Intent(_this, EditDepartActivity.class);
			intent.putExtra("isRoot", isRoot);
			intent.putExtra("parentId", departId);
			intent.putExtra("parentName", departName);
			intent.putExtra("data", entity);
			startActivityForResult(intent, 0);
		} else {
			// 判断是否有子部门或成员
			if (entity.isHasChildrenNode() || entity.getMemberCount() > 0) {
				Util.toast(_this, R.string.set_depart_del_error);
			} else {
				delete(entity);
			}
		}
	}

	/**
	 * On success the entity is removed from the shared list in place instead of reloading, and
	 * isUpdated is set so the parent screen reloads when this one closes.
	 */
	private void delete(final DepartEntity entity) {
		AsyncHttpTask task = new AsyncHttpTask(_this);
		task.setCallBck(new AsyncHttpTask.Result() {

			@Override
			public void success(Object object) {
				Util.toast(_this, R.string.delete_ok);
				if (list != null) {
					list.remove(entity);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				isUpdated = true;
			}

		});
		PostParams params = new PostParams();
		params.add("deptId", entity.getId());
		task.start("Common/Department/Remove", params);
	}

	/**
	 * Adds edit first and delete second, so their indexes 0 and 1 match the branches in menuClick.
	 */
	private SwipeMenuCreator getSwipeMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				editItem.setBackground(getResources().getDrawable(
						R.drawable.btn_green_list_selector));
				editItem.setPadding(DisplayUtil.dip2px(_this, 10));
				editItem.setTitle(R.string.edit);
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(editItem);
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(getResources().getDrawable(
						R.drawable.btn_red_list_selector));
				deleteItem.setPadding(DisplayUtil.dip2px(_this, 10));
				deleteItem.setTitle(R.string.delete);
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}

	private void refresh() {
		showProgressBar();
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
		refreshCount++;
		new Thread() {
			public void run() {
				// Snapshot of the counter: if refresh runs twice and the counter reaches 2, the
				// thread that read 1 sees a mismatch and drops its result.
				final int count = refreshCount;
				PostParams params = new PostParams();
				params.addNotNull("deptId", departId);

				Type type = new TypeToken<ResultEntity<SetDepartEntity>>() {
				}.getType();
				final ResultEntity<SetDepartEntity> result = (ResultEntity<SetDepartEntity>) WebServer
						.hcPostData("Common/Department/List", params, type);
				if (count == refreshCount) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again on the UI thread, because another refresh may have
							// started between posting this runnable and running it.
							if (count == refreshCount) {
								hideProgressBar();
								if (result.isError()) {
									// 错误提示信息
									result.showErrorDialog(_this);
								} else {
									// A null value renders an empty list. Otherwise the response's
									// parent fields replace departId and departName, and the add
									// button, hidden until now, becomes visible.
									if (result.getValue() == null) {
										renderListView(null);
									} else {
										departId = result.getValue()
												.getParentId();
										departName = result.getValue()
												.getParentName();
										findViewById(R.id.toolbar_btn_add)
												.setVisibility(View.VISIBLE);
										TextView title = (TextView) findViewById(R.id.toolbar_title);
										title.setText(departName);
										renderListView(result.getValue()
												.getRows());
									}
								}
							}
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Refills the one list instance the adapter holds, so the adapter is created only once and
	 * later calls just notify it; a null or empty result shows the empty view.
	 */
	private void renderListView(List<DepartEntity> value) {
		if (list == null) {
			list = new ArrayList<DepartEntity>();
		} else {
			list.clear();
		}
		if (value != null) {
			list.addAll(value);
		}

		if (adapter == null) {
			adapter = new DepartListAdapter(this, 1, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the editor with the current parent and no data extra; its result is handled the same
	 * way as an edit's.
	 */
	public void addButtonClick(View view) {
		Intent intent = new Intent(_this, EditDepartActivity.class);
		intent.putExtra("isRoot", isRoot);
		intent.putExtra("parentId", departId);
		intent.putExtra("parentName", departName);
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	@Override
	public void cancelButtonClick(View v) {
		// Only a non-root screen that has changes returns RESULT_OK, which makes the parent screen
		// reload and mark itself updated in turn.
		if (isUpdated && !isRoot) {
			Intent intent = new Intent(_this, SetDepartActivity.class);
			setResult(RESULT_OK, intent);
		}
		finish();
		animationLeftToRight();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A first back press on a changed, non-root screen goes through cancelButtonClick so that
		// the result gets set; every other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!isRoot && isUpdated) {
				cancelButtonClick(null);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful child screen, whether drill-down, add or edit, reloads this list.
		if (resultCode == RESULT_OK) {
			refresh();
			isUpdated = true;
		}
	}
}
