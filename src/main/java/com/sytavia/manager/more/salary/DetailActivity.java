/*
 * Shows salary details for one month in the "page2/salary/details" web page. The month comes from
 * the "date", "year" and "month" extras. The toolbar filter button opens a SalaryDatePicker, built
 * once and reused. Picking a different month updates the title and reloads the page for it.
 * Without a "date" extra, year and month stay 0 and the first query is "year=0&month=0".
 */
package com.sytavia.manager.more.salary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CallBackListener;

public class DetailActivity extends BaseActivity {
	private TextView view_title;
	/**
	 * Kept across clicks so the picker reopens at the last confirmed month; it starts at the
	 * current month, not the one shown.
	 */
	private SalaryDatePicker myDatePicker;
	private int year, month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);

		view_title = (TextView) this.findViewById(R.id.toolbar_title);
		view_title.setText(R.string.salary_title);

		ImageView menu = (ImageView) this.findViewById(R.id.toolbar_btn_img);
		menu.setVisibility(View.VISIBLE);
		menu.setImageResource(R.drawable.toolbar_filter_selector);

		Bundle bundle = this.getIntent().getExtras();
		// year and month are read only when "date" is present.
		if (bundle != null && bundle.containsKey("date")) {
			String date = bundle.getString("date");
			year = bundle.getInt("year");
			month = bundle.getInt("month");
			view_title.setText(getString(R.string.salary_title) + "(" + date + ")");
		}

		setWebView();
	}

	@Override
	public void sendButtonClick(View view) {
		if (myDatePicker == null) {
			CallBackListener postListener = new CallBackListener() {
				@Override
				public void callBack(String... dates) {
					if (dates == null || dates.length == 0)
						return;
					
					try {
						// The picker sends "yyyy-MM". The first 7 characters are split on '-', so
						// month "03" parses to 3, matching the 1-based month from the extras.
						String date = dates[0].substring(0, 7);
						int currYear = Integer.parseInt(date.split("-")[0]);
						int currMonth = Integer.parseInt(date.split("-")[1]);						
						// Reloads only when the chosen month differs from the one shown.
						if (year != currYear || month != currMonth) {
							year = currYear;
							month = currMonth;

							view_title.setText(getString(R.string.salary_title) + "(" + date + ")");
							loadUrlByType("page2/salary/details", "year=" + year + "&month=" + month);
						}
					} catch (Exception e) {
					}
				}
			};
			myDatePicker = new SalaryDatePicker(this._this, postListener);
		}
		myDatePicker.show();
	}

	private void setWebView() {
		// year and month go into the query in the same form used when reloading after a pick.
		super.setWebView("page2/salary/details", new JavaScriptInterface(), "year=" + year + "&month="
				+ month);
		this.setLoadingBgDefault();
	}

	class JavaScriptInterface extends BaseJSInterface {
	}
}
