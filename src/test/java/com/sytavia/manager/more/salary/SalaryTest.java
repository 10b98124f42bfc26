/*
 * Checks the salary slip screens. The list opens last month's slip, the filter's month picker
 * loads an earlier month, the running month has no slip, and the toolbar image opens the help
 * page. Expected months are derived from today's Calendar, so the test holds in any month of the
 * year. Each slip screen is checked by posting its own page parameters to the details endpoint.
 */
package com.sytavia.manager.more.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.more.Pages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SalaryTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	@Test
	public void lastMonthThenAnotherMonthFromThePicker() throws Exception {
		SalaryActivity list = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		Pages.assertPage(list, "page2/salary/list");
		TestSupport.phone(list, "showSalaryDetail", "last_month");
		Intent next = TestSupport.nextStarted(list);
		Calendar month = Calendar.getInstance();
		// Moving to day 1 first keeps every month step on the first of a month. In January,
		// subtracting a month rolls to December of the year before, and the year extra must
		// follow.
		month.set(Calendar.DATE, 1);
		month.add(Calendar.MONTH, -1);
		assertEquals(month.get(Calendar.YEAR), next.getIntExtra("year", 0));
		// Calendar months count from 0, so adding 1 gives the 1 to 12 month the intent carries.
		assertEquals(month.get(Calendar.MONTH) + 1, next.getIntExtra("month", 0));
		DetailActivity slip = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		Pages.assertPage(slip, "page2/salary/details");
		assertTrue(Pages.post(slip, "Common/Salary/GetSalaryDetails", TestSupport.phone(slip).getUrlParams()).toString().contains("\"NetPay\":12900"));

		// the filter button's month picker loads the month before
		month.add(Calendar.MONTH, -1);
		slip.sendButtonClick(null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String params = "year=" + month.get(Calendar.YEAR) + "&month=" + (month.get(Calendar.MONTH) + 1);
		// The reload after choosing a month is asynchronous, and reading the page parameters may
		// throw while the page is being replaced. An exception is counted as not ready yet.
		assertTrue(TestSupport.waitFor(() -> {
			try {
				return params.equals(TestSupport.phone(slip).getUrlParams());
			} catch (Exception e) {
				return false;
			}
		}));
		// Two months back, the slip shows a net pay of 9900.
		assertTrue(Pages.post(slip, "Common/Salary/GetSalaryDetails", params).toString().contains("\"NetPay\":9900"));

		// no slip is issued for the running month
		TestSupport.phone(list, "showSalaryDetail", "this_month");
		DetailActivity now = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		// Asking for the running month returns the server's no-slip error instead of a slip.
		assertTrue(Pages.error(now, "Common/Salary/GetSalaryDetails", TestSupport.phone(now).getUrlParams()).contains("没有工资条"));

		// The toolbar image opens the shared web view on the help page.
		list.findViewById(R.id.toolbar_btn_img).performClick();
		CommonWebViewActivity help = Robolectric.buildActivity(CommonWebViewActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(help, "page2/salary/operation");
	}
}
