/*
 * Covers sales targets, sale reports and the sales ranking. YEAR is the current year, read once
 * when the class loads. Targets saved by the form go to that year, and the completion query asks
 * for it. waitLoaded polls the form's private isRunning flag by reflection until it clears, so
 * fields are only set and read after the form's load has finished. Screens that start others are
 * fed their results by hand, because Robolectric does not deliver activity results on its own.
 */
package com.sytavia.manager.more.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.tool.custom.LabelValueView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	/**
	 * Casts the found view. A wrong id gives null, or a ClassCastException if the id names a view
	 * of another type.
	 */
	private static LabelValueView field(Activity a, int id) {
		return (LabelValueView) a.findViewById(id);
	}

	private static void waitLoaded(SetTaskActivity form) throws Exception {
		// The flag is private and looked up by name, so renaming it makes getDeclaredField throw
		// NoSuchFieldException.
		Field running = SetTaskActivity.class.getDeclaredField("isRunning");
		running.setAccessible(true);
		assertTrue(TestSupport.waitFor(() -> {
			try {
				// A read that fails counts as still loading, so the wait keeps polling until it
				// times out.
				return !running.getBoolean(form);
			} catch (IllegalAccessException e) {
				return false;
			}
		}));
	}

	@Test
	public void setMonthTargetsAndSeeThemSummed() throws Exception {
		SaleTaskActivity task = Robolectric.buildActivity(SaleTaskActivity.class).setup().get();
		Pages.assertPage(task, "page2/salepk/saletask");
		TestSupport.phone(task, "setTask");
		Intent open = TestSupport.nextStarted(task);
		SetTaskActivity form = Robolectric.buildActivity(SetTaskActivity.class, open).setup().get();
		waitLoaded(form);
		field(form, R.id.sale_set_month1).setValue("100");
		field(form, R.id.sale_set_month2).setValue("200");
		field(form, R.id.sale_set_month3).setValue("300.5");
		// The save handler is passed any view from the form, because it does not depend on which
		// one.
		form.saveButtonClick(form.findViewById(R.id.sale_set_year));
		assertTrue(TestSupport.waitFor(form::isFinishing));
		// Hands the form's result back to the task screen, which answers by running
		// javascript:reloadData() on its page.
		shadowOf(task).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("javascript:reloadData()", TestSupport.page(task));
		// blank quarter and year targets are saved as the sums of their months
		String rows = Pages.post(task, "Common/SalePk/GetTaskCompletion", "year=" + YEAR).toString();
		// Months 1 to 3 are 100 + 200 + 300.5 = 600.5. With no other month set, both Q1 and the
		// year come to 600.5.
		assertTrue(rows, rows.contains("{\"Name\":\"" + YEAR + "\",\"Type\":\"y\",\"Task\":600.5"));
		assertTrue(rows, rows.contains("{\"Name\":\"Q1\",\"Type\":\"q\",\"Task\":600.5"));
	}

	@Test
	public void anotherYearShowsItsTargetsWithTwoDecimals() throws Exception {
		SetTaskActivity form = Robolectric.buildActivity(SetTaskActivity.class).setup().get();
		waitLoaded(form);
		// changeYear opens a chooser whose "array" extra lists the years. The result's index picks
		// 2025 from that list, and it would be -1 if 2025 were missing.
		form.changeYear(form.findViewById(R.id.sale_set_year_select));
		Intent years = TestSupport.nextStarted(form);
		String[] menu = years.getStringArrayExtra("array");
		int index = java.util.Arrays.asList(menu).indexOf("2025");
		shadowOf(form).receiveResult(years, Activity.RESULT_OK, new Intent().putExtra("index", index));
		assertTrue(TestSupport.waitFor(() -> field(form, R.id.sale_set_year).getValue().length() > 0));
		// Targets come back with two decimals. A quarter with no target stays empty instead of
		// showing 0.00.
		assertEquals("1200000.00", field(form, R.id.sale_set_year).getValue());
		assertEquals("300000.00", field(form, R.id.sale_set_season1).getValue());
		assertEquals("", field(form, R.id.sale_set_season2).getValue());
	}

	@Test
	public void aTargetOfMillionsKeepsItsCents() throws Exception {
		SetTaskActivity form = Robolectric.buildActivity(SetTaskActivity.class).setup().get();
		waitLoaded(form);
		// A value above a million with cents must come back unchanged after a new form reloads it.
		field(form, R.id.sale_set_month1).setValue("1234567.89");
		form.saveButtonClick(form.findViewById(R.id.sale_set_year));
		assertTrue(TestSupport.waitFor(form::isFinishing));
		SetTaskActivity again = Robolectric.buildActivity(SetTaskActivity.class).setup().get();
		waitLoaded(again);
		assertEquals("1234567.89", field(again, R.id.sale_set_month1).getValue());
	}

	@Test
	public void reportASaleAndFindItInTheRanking() throws Exception {
		SaleReportActivity report = Robolectric.buildActivity(SaleReportActivity.class).setup().get();
		Pages.assertPage(report, "page2/salepk/simplereported");
		// A particular report with no products is refused with the server's message.
		assertTrue(Pages.error(report, "Common/SalePk/SaveReport", "Type=particular&Products=[]").contains("请选择产品"));
		// A simple report of 1000 for customer 42, which the ranking below is read for.
		Pages.post(report, "Common/SalePk/SaveReport", "Type=simple&Amount=1000&InterunitId=42");

		SaleRankActivity rank = Robolectric.buildActivity(SaleRankActivity.class).setup().get();
		Pages.assertPage(rank, "page2/salepk/salerank");
		TestSupport.phone(rank, "stepToRankDetail", "TotalStatisticInterunit", "Customers");
		RankDetailActivity detail = Robolectric.buildActivity(RankDetailActivity.class, TestSupport.nextStarted(rank)).setup().get();
		Pages.assertPage(detail, "page2/salepk/rankdetail");
		// The rank detail receives only the ranking type. The page adds dateType itself, as the
		// next request does.
		assertEquals("type=TotalStatisticInterunit", TestSupport.phone(detail).getUrlParams());
		String rows = Pages.post(detail, "Common/SalePk/GetRankDetail", "type=TotalStatisticInterunit&dateType=y").toString();
		assertTrue(rows, rows.contains("\"Name\":\"Blue Sky Ltd\",\"Value\":51000"));
		// Tapping the customer opens InterunitDetailActivity with its id as a string extra.
		TestSupport.phone(detail, "stepToTotalStatisticDetail", "42", "Blue Sky Ltd");
		Intent customer = TestSupport.nextStarted(detail);
		assertEquals(InterunitDetailActivity.class.getName(), customer.getComponent().getClassName());
		assertEquals("42", customer.getStringExtra("interunitId"));
	}
}
