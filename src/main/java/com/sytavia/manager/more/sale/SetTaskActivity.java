/*
 * Runs an Android screen for editing the sales targets of one chosen year: twelve monthly amounts,
 * four quarterly amounts and one yearly amount. onCreate builds the year list and calls getData,
 * which asks SaleBll for the saved targets; the reply comes back through the handler, and showInfo
 * writes it into the fields. Radio tabs switch between the month, quarter and year panels, and the
 * quarter and year tabs fill empty totals with sums of the months. Saving turns the fields into
 * three Gson JSON lists and posts them through AsyncHttpTask; on success the screen returns
 * RESULT_OK and closes. The shared isRunning flag blocks year changes and saving while a load is
 * in progress.
 */
package com.sytavia.manager.more.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.SaleBll;
import com.sytavia.manager.entity.sale.TaskMonthEntity;
import com.sytavia.manager.entity.sale.TaskSeasonEntity;
import com.sytavia.manager.entity.sale.TaskYearEntity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/***
 * 设定任务金额
 *
 */
public class SetTaskActivity extends BaseActivity {
	/**
	 * The selected year as text; load and save requests read the year from here, and
	 * onActivityResult compares against its id and value.
	 */
	private LabelValueView view_year_select;

	private LabelValueView view_month1;
	private LabelValueView view_month2;
	private LabelValueView view_month3;
	private LabelValueView view_month4;
	private LabelValueView view_month5;
	private LabelValueView view_month6;
	private LabelValueView view_month7;
	private LabelValueView view_month8;
	private LabelValueView view_month9;
	private LabelValueView view_month10;
	private LabelValueView view_month11;
	private LabelValueView view_month12;
	private LabelValueView view_season1;
	private LabelValueView view_season2;
	private LabelValueView view_season3;
	private LabelValueView view_season4;
	/**
	 * The yearly target amount field, which is separate from the year selector view_year_select.
	 */
	private LabelValueView view_year;

	/**
	 * The three target panels; after a tab switch exactly one of them is visible.
	 */
	private View lay_month;
	private View lay_season;
	private View lay_year;
	/**
	 * Created on the first save and reused afterwards; its own isRunning check stops a second save
	 * from starting while one is still pending.
	 */
	private AsyncHttpTask task;
	/**
	 * Thirty year strings that are offered by the year picker and looked up by index in
	 * onActivityResult.
	 */
	private String[] yearMenus;
	/**
	 * Set to true only by getData and cleared by the handler when any reply arrives; changeYear
	 * and saveButtonClick only show a toast while it is true.
	 */
	private boolean isRunning = false;

	/**
	 * Receives the getTask reply: what -1 is an error, and what 0 is success with an optional map
	 * of field values.
	 */
	private MyHandler handler = new MyHandler(this) {

		@SuppressWarnings("unchecked")
		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {// 报错
				showErrorMsg(msg);
				isRunning = false;
				hideProgressBar();
			} else if (msg.what == 0) {// 正确
				// A success with a null map leaves the fields untouched, so after a year change
				// they stay empty because emptyInfo ran first.
				if (msg.obj != null)
					showInfo((Map<String, String>) msg.obj);
			}
			// These two steps run for every message code, including codes other than -1 and 0, so
			// the loading state always ends.
			hideProgressBar();
			isRunning = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init looks up its views.
		setContentView(R.layout.sale_task_set);
		init();
		// getData must come after init because it reads the year that init writes into
		// view_year_select.
		getData();
	}

	private void init() {
		findView();
		// 初始化年份选择栏
		yearMenus = new String[30];
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 30; i++) {
			// The int arithmetic happens before the concatenation with "", so for a current year Y
			// the entries run from Y-10 to Y+19.
			yearMenus[i] = year + i - 10 + "";
		}
		// The default selection is the current year, which is entry 10 of yearMenus.
		view_year_select.setValue(year + "");

		// 月、季、年切换栏
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.sale_set_radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The quarter and year tabs fill in empty totals before placing the
						// cursor; the month tab only moves the cursor.
						switch (checkedId) {
						case R.id.sale_set_tab_month:
							lay_month.setVisibility(View.VISIBLE);
							lay_season.setVisibility(View.GONE);
							lay_year.setVisibility(View.GONE);
							view_month1.setSelectionEnd();
							break;
						case R.id.sale_set_tab_season:
							lay_month.setVisibility(View.GONE);
							lay_season.setVisibility(View.VISIBLE);
							lay_year.setVisibility(View.GONE);
							setSeasonDefaultValue();
							view_season1.setSelectionEnd();
							break;
						case R.id.sale_set_tab_year:
							lay_month.setVisibility(View.GONE);
							lay_season.setVisibility(View.GONE);
							lay_year.setVisibility(View.VISIBLE);
							setYearDefaultValue();
							view_year.setSelectionEnd();
							break;

						default:
							break;
						}
					}
				});
	}

	private void getData() {
		isRunning = true;
		showProgressBar();
		// The result arrives asynchronously through the handler, which also hides the progress bar
		// shown above.
		new SaleBll().getTask(handler, view_year_select.getValue());
	}

	/***
	 * 显示任务指标数据
	 * 
	 * @param result
	 *            年月季的数据
	 */
	private void showInfo(Map<String, String> result) {
		// The map keys are "year", "season1" to "season4" and "month1" to "month12". Any exception
		// is only logged, so fields after the failing step keep their earlier values.
		try {
			view_year.setValue(result.get("year"));
			view_year.setSelectionEnd();
			view_season1.setValue(result.get("season1"));
			view_season1.setSelectionEnd();
			view_season2.setValue(result.get("season2"));
			view_season3.setValue(result.get("season3"));
			view_season4.setValue(result.get("season4"));

			view_month1.setValue(result.get("month1"));
			view_month1.setSelectionEnd();
			view_month2.setValue(result.get("month2"));
			view_month3.setValue(result.get("month3"));
			view_month4.setValue(result.get("month4"));
			view_month5.setValue(result.get("month5"));
			view_month6.setValue(result.get("month6"));
			view_month7.setValue(result.get("month7"));
			view_month8.setValue(result.get("month8"));
			view_month9.setValue(result.get("month9"));
			view_month10.setValue(result.get("month10"));
			view_month11.setValue(result.get("month11"));
			view_month12.setValue(result.get("month12"));

		} catch (Exception e) {
			MyLog.i(e.toString());
		}
	}

	private void setSeasonDefaultValue() {
		// Only empty quarter fields are filled, so amounts the user typed are never overwritten.
		// Example: months of 100, 200 and 50.5 give 350.5, which is passed through Util.round.
		if (view_season1.getValue().length() == 0) {
			float month1 = Util.toFloat(view_month1.getValue());
			float month2 = Util.toFloat(view_month2.getValue());
			float month3 = Util.toFloat(view_month3.getValue());
			float season1 = month1 + month2 + month3;
			// A zero sum leaves the field empty, so a quarter whose months are all blank stays
			// blank instead of showing 0.
			if (season1 != 0)
				view_season1.setValue(Util.round(season1));
		}
		if (view_season2.getValue().length() == 0) {
			float month4 = Util.toFloat(view_month4.getValue());
			float month5 = Util.toFloat(view_month5.getValue());
			float month6 = Util.toFloat(view_month6.getValue());
			float season2 = month4 + month5 + month6;
			if (season2 != 0)
				view_season2.setValue(Util.round(season2));
		}
		if (view_season3.getValue().length() == 0) {
			float month7 = Util.toFloat(view_month7.getValue());
			float month8 = Util.toFloat(view_month8.getValue());
			float month9 = Util.toFloat(view_month9.getValue());
			float season3 = month7 + month8 + month9;
			if (season3 != 0)
				view_season3.setValue(Util.round(season3));
		}
		if (view_season4.getValue().length() == 0) {
			float month10 = Util.toFloat(view_month10.getValue());
			float month11 = Util.toFloat(view_month11.getValue());
			float month12 = Util.toFloat(view_month12.getValue());
			float season4 = month10 + month11 + month12;
			if (season4 != 0)
				view_season4.setValue(Util.round(season4));
		}
	}

	private void setYearDefaultValue() {
		// The default is the sum of all twelve month fields, not of the quarter fields, so edited
		// quarter amounts do not change it.
		if (view_year.getValue().length() == 0) {
			float month1 = Util.toFloat(view_month1.getValue());
			float month2 = Util.toFloat(view_month2.getValue());
			float month3 = Util.toFloat(view_month3.getValue());
			float month4 = Util.toFloat(view_month4.getValue());
			float month5 = Util.toFloat(view_month5.getValue());
			float month6 = Util.toFloat(view_month6.getValue());
			float month7 = Util.toFloat(view_month7.getValue());
			float month8 = Util.toFloat(view_month8.getValue());
			float month9 = Util.toFloat(view_month9.getValue());
			float month10 = Util.toFloat(view_month10.getValue());
			float month11 = Util.toFloat(view_month11.getValue());
			float month12 = Util.toFloat(view_month12.getValue());
			float year = month1 + month2 + month3 + month4 + month5 + month6
					+ month7 + month8 + month9 + month10 + month11 + month12;
			if (year != 0)
				view_year.setValue(Util.round(year));
		}
	}

	private void findView() {
		lay_month = findViewById(R.id.sale_set_lay_month);
		lay_season = findViewById(R.id.sale_set_lay_season);
		lay_year = findViewById(R.id.sale_set_lay_year);
		view_year_select = (LabelValueView) findViewById(R.id.sale_set_year_select);

		view_month1 = (LabelValueView) findViewById(R.id.sale_set_month1);
		view_month2 = (LabelValueView) findViewById(R.id.sale_set_month2);
		view_month3 = (LabelValueView) findViewById(R.id.sale_set_month3);
		view_month4 = (LabelValueView) findViewById(R.id.sale_set_month4);
		view_month5 = (LabelValueView) findViewById(R.id.sale_set_month5);
		view_month6 = (LabelValueView) findViewById(R.id.sale_set_month6);
		view_month7 = (LabelValueView) findViewById(R.id.sale_set_month7);
		view_month8 = (LabelValueView) findViewById(R.id.sale_set_month8);
		view_month9 = (LabelValueView) findViewById(R.id.sale_set_month9);
		view_month10 = (LabelValueView) findViewById(R.id.sale_set_month10);
		view_month11 = (LabelValueView) findViewById(R.id.sale_set_month11);
		view_month12 = (LabelValueView) findViewById(R.id.sale_set_month12);

		view_season1 = (LabelValueView) findViewById(R.id.sale_set_season1);
		view_season2 = (LabelValueView) findViewById(R.id.sale_set_season2);
		view_season3 = (LabelValueView) findViewById(R.id.sale_set_season3);
		view_season4 = (LabelValueView) findViewById(R.id.sale_set_season4);

		view_year = (LabelValueView) findViewById(R.id.sale_set_year);

		// Shows a numeric keyboard that allows a decimal point; no sign flag is set.
		int inputType = InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL;
		view_month1.setInputType(inputType);
		view_month2.setInputType(inputType);
		view_month3.setInputType(inputType);
		view_month4.setInputType(inputType);
		view_month5.setInputType(inputType);
		view_month6.setInputType(inputType);
		view_month7.setInputType(inputType);
		view_month8.setInputType(inputType);
		view_month9.setInputType(inputType);
		view_month10.setInputType(inputType);
		view_month11.setInputType(inputType);
		view_month12.setInputType(inputType);
		view_season1.setInputType(inputType);
		view_season2.setInputType(inputType);
		view_season3.setInputType(inputType);
		view_season4.setInputType(inputType);
		view_year.setInputType(inputType);

		view_month1.setLimitLength(10);
		view_month2.setLimitLength(10);
		view_month3.setLimitLength(10);
		view_month4.setLimitLength(10);
		view_month5.setLimitLength(10);
		view_month6.setLimitLength(10);
		view_month7.setLimitLength(10);
		view_month8.setLimitLength(10);
		view_month9.setLimitLength(10);
		view_month10.setLimitLength(10);
		view_month11.setLimitLength(10);
		view_month12.setLimitLength(10);
		view_season1.setLimitLength(10);
		view_season2.setLimitLength(10);
		view_season3.setLimitLength(10);
		view_season4.setLimitLength(10);
		view_year.setLimitLength(10);
	}

	// ========================按钮事件============================

	/***
	 * 改变年份 点击事件
	 */
	public void changeYear(View v) {
		// While the year's data is loading, the user only sees a toast and the picker does not
		// open.
		if (isRunning)
			Util.toast(_this, getString(R.string.thread_loading));
		else {
			Intent intent = new Intent(this, SettingSpinnerActivity.class);
			// Sends the picker the year list, its title, the current value and the calling class
			// name.
			intent.putExtra("array", yearMenus);
			intent.putExtra("alltitle", getString(R.string.sale_set_year_title));
			intent.putExtra("value", view_year_select.getValue());
			intent.putExtra("class", _this.getClass().getName());
			// The request code is the clicked view's id; onActivityResult acts only when it equals
			// view_year_select's id.
			startActivityForResult(intent, v.getId());
			animationRightToLeft();
		}
	}

	/**
	 * Clears all seventeen target fields but keeps the year selector, so that values from the
	 * previous year are not shown or saved under the new one.
	 */
	private void emptyInfo() {
		view_year.setValue("");
		view_season1.setValue("");
		view_season2.setValue("");
		view_season3.setValue("");
		view_season4.setValue("");
		view_month1.setValue("");
		view_month2.setValue("");
		view_month3.setValue("");
		view_month4.setValue("");
		view_month5.setValue("");
		view_month6.setValue("");
		view_month7.setValue("");
		view_month8.setValue("");
		view_month9.setValue("");
		view_month10.setValue("");
		view_month11.setValue("");
		view_month12.setValue("");
	}

	/***
	 * 保存按钮 点击事件
	 */
	public void saveButtonClick(View v) {
		// Saving is refused while data loads; while an earlier save task is still running, the
		// click does nothing.
		if (isRunning)
			Util.toast(_this, getString(R.string.thread_loading));
		else if (task == null || !task.isRunning()) {
			// The callback and button are attached only once, when the task is first created, and
			// the same task is used for later saves.
			if (task == null) {
				task = new AsyncHttpTask(_this);
				task.setButton(v);
				task.setCallBck(new AsyncHttpTask.Result() {

					@Override
					public void success(Object obj) {
						// Confirms the save, hands RESULT_OK to the calling screen and closes this
						// one.
						Util.toast(_this, R.string.sale_set_save_ok);
						Intent intent = new Intent(_this,
								SaleTaskActivity.class);
						setResult(RESULT_OK, intent);
						finish();
						animationLeftToRight();
					}
				});
			}
			// 获取数据
			setSeasonDefaultValue();
			setYearDefaultValue();
			PostParams params = new PostParams();
			params.add("yearData", getYearData());
			params.add("quarterData", getSeasonData());
			params.add("monthData", getMonthData());
			// All three lists go in one request to this relative path.
			task.start("Common/SalePk/SaveTask", params);
		}
	}

	private String getYearData() {
		// The company and user ids come from the login session and are stamped on every entity, as
		// they are in the quarter and month lists.
		String corpId = LoginSession.getInstance().getCorpId();
		String employeeId = LoginSession.getInstance().getUserId();
		int year = Util.toInt(view_year_select.getValue());
		TaskYearEntity task = new TaskYearEntity();
		task.setYear(year);
		task.setCorpId(corpId);
		task.setEmployeeId(employeeId);
		String amount = view_year.getValue();
		// The amount is sent as the text the user typed; parseFloat only checks it. For example,
		// "12.5" is sent as "12.5", while "1.2.3" clears the field and the entity is sent without
		// an amount.
		if (amount.length() != 0)
			try {
				Float.parseFloat(amount);
				task.setAmount(amount);
			} catch (Exception e) {
				view_year.setValue("");
			}
		// The year data is always a JSON array with exactly one element.
		List<TaskYearEntity> lst = new ArrayList<TaskYearEntity>();
		lst.add(task);
		Gson gson = new Gson();
		return gson.toJson(lst);
	}

	private String getSeasonData() {
		List<TaskSeasonEntity> lst = new ArrayList<TaskSeasonEntity>();
		String corpId = LoginSession.getInstance().getCorpId();
		String employeeId = LoginSession.getInstance().getUserId();
		int year = Util.toInt(view_year_select.getValue());
		// Always adds four entries, quarters 1 to 4, including entries for quarters whose amount
		// is blank.
		addSeasonTask(lst, view_season1, corpId, employeeId, year, 1);
		addSeasonTask(lst, view_season2, corpId, employeeId, year, 2);
		addSeasonTask(lst, view_season3, corpId, employeeId, year, 3);
		addSeasonTask(lst, view_season4, corpId, employeeId, year, 4);
		Gson gson = new Gson();
		return gson.toJson(lst);
	}

	private String getMonthData() {
		List<TaskMonthEntity> lst = new ArrayList<TaskMonthEntity>();
		String corpId = LoginSession.getInstance().getCorpId();
		String employeeId = LoginSession.getInstance().getUserId();
		int year = Util.toInt(view_year_select.getValue());
		// Always adds twelve entries, months 1 to 12, including entries for months whose amount is
		// blank.
		addMonthTask(lst, view_month1, corpId, employeeId, year, 1);
		addMonthTask(lst, view_month2, corpId, employeeId, year, 2);
		addMonthTask(lst, view_month3, corpId, employeeId, year, 3);
		addMonthTask(lst, view_month4, corpId, employeeId, year, 4);
		addMonthTask(lst, view_month5, corpId, employeeId, year, 5);
		addMonthTask(lst, view_month6, corpId, employeeId, year, 6);
		addMonthTask(lst, view_month7, corpId, employeeId, year, 7);
		addMonthTask(lst, view_month8, corpId, employeeId, year, 8);
		addMonthTask(lst, view_month9, corpId, employeeId, year, 9);
		addMonthTask(lst, view_month10, corpId, employeeId, year, 10);
		addMonthTask(lst, view_month11, corpId, employeeId, year, 11);
		addMonthTask(lst, view_month12, corpId, employeeId, year, 12);
		Gson gson = new Gson();
		return gson.toJson(lst);
	}

	/**
	 * Builds one month entity for the given year and month and appends it to lst; invalid text is
	 * handled as in getYearData.
	 */
	private void addMonthTask(List<TaskMonthEntity> lst,
			LabelValueView editText, String corpId, String employeeId,
			int year, int month) {
		TaskMonthEntity task = new TaskMonthEntity();
		task.setYear(year);
		task.setCorpId(corpId);
		task.setEmployeeId(employeeId);
		task.setMonth(month);
		String amount = editText.getValue();
		if (amount.length() != 0)
			try {
				Float.parseFloat(amount);
				task.setAmount(amount);
			} catch (Exception e) {
				// The field is cleared on screen as well, so after saving, the user can see which
				// input was dropped.
				editText.setValue("");
			}
		lst.add(task);
	}

	/**
	 * Same as addMonthTask, but the entity carries the quarter number instead of a month.
	 */
	private void addSeasonTask(List<TaskSeasonEntity> lst,
			LabelValueView editText, String corpId, String employeeId,
			int year, int season) {
		TaskSeasonEntity task = new TaskSeasonEntity();
		task.setYear(year);
		task.setCorpId(corpId);
		task.setEmployeeId(employeeId);
		task.setQuarter(season);
		String amount = editText.getValue();
		if (amount.length() != 0)
			try {
				Float.parseFloat(amount);
				task.setAmount(amount);
			} catch (Exception e) {
				editText.setValue("");
			}
		lst.add(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 查询年份
		if (resultCode == RESULT_OK && data != null
				&& requestCode == view_year_select.getId()) {
			// A missing extra gives -1, which the bounds check below rejects along with any other
			// out-of-range index.
			int index = data.getIntExtra("index", -1);
			if (index >= 0 && index < yearMenus.length) {
				// Picking the year that is already selected does nothing, which keeps unsaved
				// edits.
				if (!yearMenus[index].equals(view_year_select.getValue())) {
					view_year_select.setValue(yearMenus[index]);
					// The fields are emptied before reloading so the old year's values never
					// remain if the reply fails or carries no data.
					emptyInfo();
					getData();
				}
			}
		}
	}
}
