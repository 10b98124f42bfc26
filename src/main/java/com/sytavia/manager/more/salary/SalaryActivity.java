/*
 * Entry screen for salary, showing the "page2/salary/list" web page. The info button opens
 * CommonWebViewActivity with a help title and the "page2/salary/operation" url. The page's
 * showSalaryDetail picks the month. "other_month" opens a date picker. "last_month" means the
 * previous calendar month. Any other value means the current month. Each path starts salary
 * DetailActivity, not for a result, with the "yyyy-MM" date string, the year and the 1-based
 * month.
 */
package com.sytavia.manager.more.salary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;

public class SalaryActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toolbar_webview);

		TextView view_title = (TextView) this.findViewById(R.id.toolbar_title);
		view_title.setText(R.string.salary_title);

		ImageView menu = (ImageView) this.findViewById(R.id.toolbar_btn_img);
		menu.setVisibility(View.VISIBLE);
		menu.setImageResource(R.drawable.toolbar_info_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(_this, CommonWebViewActivity.class);
				intent.putExtra("title",
						SalaryActivity.this.getString(R.string.salary_help_title));
				intent.putExtra("url", "page2/salary/operation");
				startActivity(intent);
				animationRightToLeft();
			}
		});

		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/salary/list", new JavaScriptInterface());
		this.setLoadingBgDefault();
	}

	class JavaScriptInterface extends BaseJSInterface {
		/**
		 * Created lazily on first use and reused, so the picker keeps its last confirmed month
		 * while this bridge lives.
		 */
		private SalaryDatePicker myDatePicker;

		@JavascriptInterface
		public void showSalaryDetail(String what) {
			// The match ignores case, so "OTHER_MONTH" also opens the picker.
			if ("other_month".equalsIgnoreCase(what)) {
				this.showDatePicker();
			} else {
				Calendar cl = Calendar.getInstance();
				if ("last_month".equalsIgnoreCase(what)) {
					// The day is set to 1 before going back one month; a January date rolls to
					// December of the previous year.
					cl.set(Calendar.DATE, 1);
					cl.add(Calendar.MONTH, -1);
				}

				// The "date" extra and the year/month extras come from the same Calendar, so they
				// agree.
				String date = Util.formatDate(cl.getTime(), "yyyy-MM");
				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("year", cl.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based, so January's 0 becomes 1 here.
				intent.putExtra("month", cl.get(Calendar.MONTH) + 1);
				startActivity(intent);
				animationRightToLeft();
			}
		}

		private void showDatePicker() {
			if (myDatePicker == null) {
				CallBackListener postListener = new CallBackListener() {
					@Override
					public void callBack(String... dates) {
						if (dates == null || dates.length == 0)
							return;

						try {
							// Same parsing as in DetailActivity: first 7 characters of "yyyy-MM",
							// split into year and 1-based month; a parse error is swallowed and
							// nothing opens.
							String date = dates[0].substring(0, 7);
							int year = Integer.parseInt(date.split("-")[0]);
							int month = Integer.parseInt(date.split("-")[1]);

							Intent intent = new Intent(activity,
									DetailActivity.class);
							intent.putExtra("date", date);
							intent.putExtra("year", year);
							intent.putExtra("month", month);
							startActivity(intent);
							animationRightToLeft();
						} catch (Exception e) {
						}
					}
				};
				myDatePicker = new SalaryDatePicker(activity, postListener);
			}

			myDatePicker.show();
		}
	}
}
