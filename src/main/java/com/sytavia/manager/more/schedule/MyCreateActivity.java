/*
 * Shows the schedules the user created in one of three modes picked by a RadioGroup: a day list
 * page, a time-axis page, or a native ScheduleMapView. showMode holds the chosen mode and showHtml
 * the page the web view currently holds. changeMode reloads the web view only when the two differ,
 * and setting showHtml to 0 marks the page stale. The selected date can come from the intent, from
 * swipes, from the calendar picker, from a REFESHRECEVER broadcast, or from results of the edit
 * and summary screens. Each change redraws the title and then either runs the page's changeDate
 * script or refreshes the map. The broadcast receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.sytavia.manager.more.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.main.map.ScheduleMapView;
import com.sytavia.manager.more.schedule.edit.DailySummaryActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MoveableButton;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.ScheduleJSInterface;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * 我创建的日程
 * 
 */
public class MyCreateActivity extends BaseActivity {

	/**
	 * Broadcast action that carries a new "date" extra for this screen to adopt.
	 */
	public static final String REFESHRECEVER = "com.sytavia.manager.more.schedule.MyCreateActivity.RECEVER";

	private int showMode = R.id.schedule_mode_list;

	/**
	 * A page id, or 0 when the loaded page must be reloaded on the next switch to list or time
	 * mode.
	 */
	private int showHtml = R.id.schedule_mode_list;

	/**
	 * Whether the selected day already has a daily summary. The page sets it, and addButtonClick
	 * passes it on.
	 */
	private boolean hasDaily = true;

	/**
	 * Worked out once when the activity is constructed, so it keeps that day even if the screen
	 * stays open past midnight.
	 */
	private final String today = Util.formatDate(new Date(), "yyyy-MM-dd");

	private CheckBox btn_change;
	private RadioGroup bar_mode;
	private CheckBox btn_fitlter;

	private ArrowButton view_time;

	/**
	 * 地图显示控件
	 */
	private ScheduleMapView scheduleMapView;

	/**
	 * 过滤显示控件
	 */
	private ScheduleFilterView filterView;

	/**
	 * 用于存储当前日期
	 */
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_mine);
		init();
		setWebView();
		registerRefreshReceiver();
	}

	private void init() {
		view_time = (ArrowButton) findViewById(R.id.toolbar_title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			date = bundle.getString("date");
		}
		setShowTime();

		btn_change = (CheckBox) findViewById(R.id.schedule_mode_map);
		bar_mode = (RadioGroup) findViewById(R.id.schedule_mode_bar);
		bar_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeMode(checkedId);
			}
		});

		btn_fitlter = (CheckBox) findViewById(R.id.toolbar_btn_filter);
		filterView = new ScheduleFilterView(this);

		filterView.setSelect(new CallBackListener() {
			@Override
			public void callBack(String... params) {
				// When the filter selects Pending alone, the title shows a fixed label and becomes
				// unclickable. changeDate checks that clickable state, so swipes then no longer
				// change the day.
				if (params != null && params.length == 1 && ScheduleType.Pending.toString().equals(params[0])) {
					view_time.setTitle(R.string.schedule_type_pending);
					view_time.setClickable(false);
				} else {
					setShowTime();
					view_time.setClickable(true);
				}
			}
		});

		new MoveableButton(btn_change, 0, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTimeMapMode(v);
			}
		});
	}

	private void setShowTime() {
		Date d = Util.getDate(date);
		if (d == null) {
			d = new Date();
			date = Util.formatDate(new Date(), "yyyy-MM-dd");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String[] week = getResources().getStringArray(R.array.week);
		// DAY_OF_WEEK is 1 to 7 starting on Sunday, so week[0] is Sunday. One is added to MONTH
		// because it is 0-based.
		String title_week = week[c.get(Calendar.DAY_OF_WEEK) - 1];
		view_time.setTitle(String.format(getString(R.string.schedule_title_date), (c.get(Calendar.MONTH) + 1),
				(c.get(Calendar.DAY_OF_MONTH)), title_week));
	}

	private JavaScriptInterface jsInterface;

	private void setWebView() {
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		
		// 设置白色背景
		setLoadingBgWhite();

		jsInterface = new JavaScriptInterface();		
		String params = "";
		if (!Util.isEmptyOrNullJSString(date))
			params = "date=" + date;
		super.setWebView("page2/plan/mycreate", jsInterface, params);

		if (myWebView.getRefreshableView() != null)
			myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(new SwipTouchListener.SwipListener() {
				public void swip(boolean isSwipToRight) {
					changeDate(!isSwipToRight);
				}
			}));
	}

	private void changeDate(boolean isAddDay) {
		// The title is unclickable only while the Pending filter is active, and then no day is
		// being shown.
		if (view_time.isClickable()) {
			Date d = Util.getDate(date);
			if (d == null)
				d = new Date();
			// 一天
			int day = 1;
			if (!isAddDay) {
				day = -day;
			}
			// A calendar-day step, so daylight-saving changes neither skip nor repeat a day.
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DAY_OF_MONTH, day);
			Date d1 = c.getTime();
			date = Util.formatDate(d1, "yyyy-MM-dd");
			setShowTime();
			runJs("changeDate", date);
		}
	}

	public void typeButtonClick(View v) {
		Intent intent = new Intent(_this, OCalendarActivity.class);
		if (!Util.isEmptyOrNullString(date))
			intent.putExtra("date", date);
		intent.putExtra("querymodel", "MyCreate");
		intent.putExtra("class", _this.getClass().getName());
		startActivityForResult(intent, 1201);
		animationRightToLeft();
	}

	public void changeTimeMapMode(View v) {
		// Picks one of the two non-list modes from the checkbox. changeMode then sets the checkbox
		// back to match the mode it entered: checked for map, unchecked for time axis.
		if (btn_change.isChecked()) {
			changeMode(R.id.schedule_mode_time);
		} else {
			changeMode(R.id.schedule_mode_map);
		}
	}

	private void changeMode(int id) {
		// Choosing the current mode again does nothing, so repeated radio events cause no reloads.
		if (showMode != id) {
			int last = showMode;
			showMode = id;
			if (showMode == R.id.schedule_mode_list) {
				// The Pending filter is offered only in list mode.
				filterView.hidePending(false);

				btn_fitlter.setVisibility(View.VISIBLE);

				if (scheduleMapView != null)
					scheduleMapView.hide();

				if (showHtml != R.id.schedule_mode_list) {
					showHtml = R.id.schedule_mode_list;

					// The current filter is carried into the new URL, so switching modes keeps the
					// user's filter.
					loadUrlByType("page2/plan/mycreate", "date=" + date + filterView.getFilterParams());
				}

				btn_change.setVisibility(View.GONE);
				btn_change.setChecked(false);
			} else if (showMode == R.id.schedule_mode_time) {
				filterView.hidePending(true);

				btn_fitlter.setVisibility(View.VISIBLE);

				if (scheduleMapView != null)
					scheduleMapView.hide();

				if (showHtml != R.id.schedule_mode_time) {
					showHtml = R.id.schedule_mode_time;

					loadUrlByType("page2/plan/timeshaftlist", "queryModel=MyCreate&date=" + date
							+ filterView.getFilterParams());
				}

				// Coming from map mode, the toggle stays visible so the user can go back to the
				// map. From list mode it stays hidden unless the page calls showMapBtn.
				if (last != R.id.schedule_mode_map) {
					btn_change.setVisibility(View.GONE);
				}
				btn_change.setChecked(false);
			} else {
				filterView.hidePending(true);

				btn_fitlter.setVisibility(View.GONE);
				// The map is built only the first time map mode is chosen. The JS interface gets a
				// reference to it at that point. Later visits only show it and pass the current
				// date.
				if (scheduleMapView == null) {
					scheduleMapView = new ScheduleMapView(_this);
					jsInterface.setScheduleMapView(scheduleMapView);

					scheduleMapView.init(null,null, date, btn_change);
				} else {
					scheduleMapView.show();
					scheduleMapView.refreshIfNotify(date);
				}
				btn_change.setVisibility(View.VISIBLE);
				btn_change.setChecked(true);
			}
		}
	}

	/**
	 * 添加日程
	 * 
	 * @param v
	 */
	public void addButtonClick(View v) {
		new ScheduleBll().addBtnClick(_this, v, date, hasDaily);
	}

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFESHRECEVER);
		// Paired with unregisterReceiver in onDestroy, because a receiver still registered when
		// the activity is destroyed is leaked.
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getExtras() != null) {
				String _date = intent.getExtras().getString("date");
				// A missing date, or the date already shown, is ignored.
				if (_date != null && !_date.equals(date)) {
					date = _date;
					setShowTime();

					if (showMode == R.id.schedule_mode_map) {
						// In map mode the web view is not updated now. Resetting showHtml makes
						// the next switch to list or time mode reload with the new date.
						showHtml = 0;

						if (scheduleMapView != null) {
							scheduleMapView.refreshIfChange(date);
						}
					} else {
						runJs("changeDate", date);
						if (scheduleMapView != null) {
							// Tells the hidden map that the date changed, so it can catch up when
							// changeMode later calls refreshIfNotify.
							scheduleMapView.notifyUpdated();
						}
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Before the map teardown, so no broadcast can reach a half-destroyed screen.
		unregisterReceiver(receiver);
		if (scheduleMapView != null)
			scheduleMapView.onDestroyView();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (scheduleMapView != null)
			scheduleMapView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		if (scheduleMapView != null)
			scheduleMapView.onResume();

		super.onResume();
	}

	@Override
	protected void onStop() {
		if (scheduleMapView != null)
			scheduleMapView.onStop();

		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			// These three codes mean a schedule was added or changed. The filter is cleared, and
			// the reloads below use URLs without filter parameters to match.
			if (requestCode == 1202 || requestCode == 1204
					|| requestCode == 1203) {
				// 行程处理
				filterView.clearFilter(false);

				// For requests 1202 and 1203 the date is moved to today. For 1204, which comes
				// back from the detail screen, the chosen date is kept. The two checks below
				// together always leave date equal to today.
				if (requestCode != 1204) {
					if (date != null && !date.equals(today)) {
						date = today;
						setShowTime();
					}
					if (date == null) {
						date = today;
					}
				}

				boolean isToList = false;
				if (data != null && data.getExtras() != null) {
					isToList = data.getExtras().getBoolean("isToList");
				}

				if (isToList && showMode != R.id.schedule_mode_list) {
					// Checking the radio button fires its listener, which runs changeMode and
					// loads the list page when it is not already loaded.
					bar_mode.check(R.id.schedule_mode_list);
				} else {
					if (showMode == R.id.schedule_mode_map) {
						// The page will be reloaded when map mode is left, and only the map is
						// refreshed now.
						showHtml = 0;

						if (scheduleMapView != null) {
							scheduleMapView.refresh(date);
						}
					} else {
						if (showMode == R.id.schedule_mode_list) {
							loadUrlByType("page2/plan/mycreate", "date=" + date);
						} else {
							loadUrlByType("page2/plan/timeshaftlist", "queryModel=MyCreate&date=" + date);
						}

						if (scheduleMapView != null) {
							scheduleMapView.notifyUpdated();
						}
					}
				}
			} else if (requestCode == 1207 && data != null) {

				// Only the map is refreshed for 1207. Zeroing showHtml forces the web page to
				// reload on the next switch to list or time mode.
				showHtml = 0;
				if (date == null) {
					date = today;
				}

				if (scheduleMapView != null) {
					scheduleMapView.refresh(date);
				}

			} else if (requestCode == 1205) {
				// The list page is not loaded (the time axis or a stale page is showing), so the
				// returned day is adopted and list mode is chosen, which loads that day.
				if (showHtml != R.id.schedule_mode_list) {
					if (data != null && data.getExtras() != null)
						date = data.getExtras().getString("date");
					if (date == null)
						date = today;
					setShowTime();
					bar_mode.check(R.id.schedule_mode_list);
				} else {
					if (showMode == R.id.schedule_mode_map) {
						// The list page is already loaded, so showHtml is set first to keep the
						// radio change from reloading it.
						showHtml = R.id.schedule_mode_list;
						bar_mode.check(R.id.schedule_mode_list);
					}

					if (data != null && data.getExtras() != null) {
						String _date = data.getExtras().getString("date");
						if (date == null && _date == null) {
							date = today;
							runJs("updateDailySummary");
						} else if (_date != null && _date.equals(date)) {
							runJs("updateDailySummary");
						} else {
							date = _date;
							setShowTime();
							runJs("changeDate", date);
						}
					} else {
						runJs("updateDailySummary");
					}
				}
			} else if (requestCode == 1201) {
				if (data != null && data.getExtras() != null) {
					String _date = data.getExtras().getString("date");
					// A picker result with no date falls back to today. Nothing happens unless the
					// day actually changes.
					if (_date == null)
						_date = today;
					if (!_date.equals(date)) {
						date = _date;
						setShowTime();

						if (showMode == R.id.schedule_mode_map) {
							showHtml = 0;

							if (scheduleMapView != null) {
								scheduleMapView.refresh(date);
							}
						} else {
							runJs("changeDate", date);

							if (scheduleMapView != null) {
								scheduleMapView.notifyUpdated();
							}
						}
					}
				}
			}
		}
	}

	class JavaScriptInterface extends ScheduleJSInterface {

		@Override
		protected boolean dealExtMessage(Message msg) {
			// Message 0 comes from showMapBtn. The message is still passed to the base class
			// afterwards.
			if (msg.what == 0) {
				boolean showMapBtn = "true".equalsIgnoreCase(msg.obj.toString());
				if (showMapBtn) {
					btn_change.setVisibility(View.VISIBLE);
				} else {
					btn_change.setVisibility(View.GONE);
				}
			}
			return super.dealExtMessage(msg);
		}

		@JavascriptInterface
		public void showMapBtn(String isVisible) {
			// The page calls this off the UI thread, so the flag goes through the handler and
			// dealExtMessage changes the view.
			handler.sendMessage(0, isVisible);
		}

		@JavascriptInterface
		public void addSchedule() {
			Intent intent = new Intent(activity, EditScheduleActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			if (MyCreateActivity.this.date != null) {
				Date d = Util.getDate(MyCreateActivity.this.date);
				if (d != null) {
					// The new schedule starts on the selected day at the current clock time,
					// formatted as yyyy-MM-dd HH:mm.
					String value = Util.formatDate(d, "yyyy-MM-dd") + " " + Util.formatDate(new Date(), "HH:mm");
					intent.putExtra("date", value);
				}
			}
			MyCreateActivity.this.startActivityForResult(intent, 1202);
			MyCreateActivity.this.animationRightToLeft();
		}

		@JavascriptInterface
		public void WriteDailySummary(String _date, boolean _hasDaily) {
			hasDaily = _hasDaily;
			Intent intent = new Intent(_this, DailySummaryActivity.class);
			// Opens the summary screen in add mode when the page reports that the day has no
			// summary yet. Its result comes back under 1205.
			intent.putExtra("isAdd", !hasDaily);
			intent.putExtra("class", _this.getClass().getName());
			if (MyCreateActivity.this.date != null)
				intent.putExtra("date", MyCreateActivity.this.date);
			MyCreateActivity.this.startActivityForResult(intent, 1205);
			MyCreateActivity.this.animationRightToLeft();
		}

		@JavascriptInterface
		public void setDailySummaryStatus(String _hasDaily) {
			// Only the text "true", in any letter case, counts as having a summary.
			hasDaily = "true".equalsIgnoreCase(_hasDaily);
		}

	}
}
