/*
 * Covers the schedule feature. That means the user's day list, the schedule detail and editor, and
 * reminders. It also means location reports on the track map, team statistics, and attachment
 * editing. TODAY is formatted once as yyyy-MM-dd and is the date every screen and query uses. The
 * reflection helper field reaches private members the screens do not expose, such as their
 * JavaScript interfaces, the map view and the map's listener and overlays. Those interfaces are
 * called directly, the way the page would call them. The day helper builds the GetScheduleList
 * form from defaults for the user's own day, replacing values by name. Tests that start another
 * screen feed its result back by hand.
 */
package com.sytavia.manager.more.schedule;

import static com.sytavia.manager.OfficeSupport.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.sytavia.manager.OfficeSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.main.map.ScheduleMapView;
import com.sytavia.manager.more.schedule.edit.AddLocationReportActivity;
import com.sytavia.manager.more.schedule.edit.DailySummaryActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.js.ScheduleJSInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/**
	 * Formatted with the default time zone when the class loads. Every test and query uses this
	 * same date string.
	 */
	private static final String TODAY = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(target);
	}

	private static MyCreateActivity mine() {
		// The day list screen for TODAY. Several tests start from it and post their requests
		// through its page.
		return Robolectric.buildActivity(MyCreateActivity.class, new Intent().putExtra("date", TODAY)).setup().get();
	}

	private static String day(MyCreateActivity a, String... more) throws Exception {
		// Defaults for the user's own schedules on TODAY, with no employee, status or type filter.
		// They are stored as name/value pairs at even and odd indexes.
		String[] p = { "queryModel", "MyCreate", "date", TODAY, "empId", "", "status", "", "type", "" };
		// more holds name/value pairs, and each name replaces the matching default. For example,
		// day(a, "status", "Completed") sends status=Completed with the other fields at their
		// defaults. Names not in the list are ignored, and an odd trailing name throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < more.length; i += 2) {
			for (int j = 0; j < p.length; j += 2) {
				if (p[j].equals(more[i])) {
					p[j + 1] = more[i + 1];
				}
			}
		}
		return TestSupport.pagePost(a, "Common/Plan/GetScheduleList", form(p));
	}

	@Test
	public void myDayShowsItsSchedulesAndSummaryAndTheStateMenuChangesOne() throws Exception {
		TestSupport.loggedIn();
		MyCreateActivity a = mine();
		assertEquals("file:///android_asset/page2/plan/mycreate.html", TestSupport.page(a));
		assertTrue(new File("src/main/assets/page2/plan/mycreate.html").exists());
		String day = day(a);
		assertTrue(day, day.contains("Visit Acme Trading") && day.contains("Prepared the Acme proposal."));

		ScheduleJSInterface phone = field(a, MyCreateActivity.class, "jsInterface");
		// Calls the page's interface directly with schedule 111 and the callback name the page
		// would pass.
		phone.ChangeScheduleState("111", "Plan.setState");
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.schedule_status_completed).performClick();
		// Choosing completed calls the given callback on the page with the schedule id and status
		// '1'.
		assertEquals("javascript:Plan.setState('111','1')", TestSupport.page(a));
		// The page would then post the change itself, so the test posts it and checks that the
		// status filters move the schedule from Processing to Completed.
		String changed = TestSupport.pagePost(a, "Common/Plan/ChangeScheduleState", form("scheduleId", "111", "status", "1"));
		assertTrue(changed, changed.contains("\"error\": null"));
		assertTrue(day(a, "status", "Completed").contains("Visit Acme Trading"));
		assertFalse(day(a, "status", "Processing").contains("Visit Acme Trading"));
	}

	@Test
	public void aDetailOpenedFromTheListReportsItsDeleteToTheList() throws Exception {
		TestSupport.loggedIn();
		MyCreateActivity a = mine();
		ScheduleJSInterface phone = field(a, MyCreateActivity.class, "jsInterface");
		// stepToDetail with the schedule kind opens DetailActivity for schedule 111.
		phone.stepToDetail("111", "schedule");
		Intent next = OfficeSupport.started(a, DetailActivity.class);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		// Loads the day list before the delete, so the reload after the delete's result can be
		// seen.
		day(a);
		TestSupport.phone(detail, "deleteOver");
		// The delete result is fed back to the list, which reloads its asset page in answer.
		shadowOf(a).receiveResult(next, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("file:///android_asset/page2/plan/mycreate.html", TestSupport.page(a));
	}

	@Test
	public void anEditFromTheDetailIsReportedWhenTheDetailCloses() {
		TestSupport.loggedIn();
		Intent open = new Intent().putExtra("id", "111").putExtra("class", MyCreateActivity.class.getName());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		TestSupport.phone(detail, "editSchedule", "111");
		Intent edit = OfficeSupport.started(detail, EditScheduleActivity.class);
		// An OK result from the editor marks the detail as changed. Cancelling later then ends it
		// with RESULT_OK and update=true, so the list knows to refresh.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, new Intent());
		detail.cancelButtonClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("update", false));
	}

	@Test
	public void aDayWithoutSummaryOpensTheSummaryToAdd() {
		TestSupport.loggedIn();
		MyCreateActivity a = mine();
		MyCreateActivity.JavaScriptInterface phone;
		try {
			phone = field(a, MyCreateActivity.class, "jsInterface");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Marks the day as having no summary, so the fifth item in the add menu opens the summary
		// screen with isAdd=true.
		phone.setDailySummaryStatus("false");
		a.addButtonClick(a.findViewById(R.id.toolbar_title));
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_pop_lay);
		items.getChildAt(4).performClick();
		Intent next = OfficeSupport.started(a, DailySummaryActivity.class);
		assertTrue(next.getBooleanExtra("isAdd", false));
	}

	@Test
	public void aPlanWithAReminderIsSavedAndItsCopyToldOfIt() throws Exception {
		TestSupport.loggedIn();
		Intent intent = new Intent().putExtra("type", ScheduleType.Plan.ordinal()).putExtra("date", TODAY)
				.putExtra("class", MyCreateActivity.class.getName());
		EditScheduleActivity edit = Robolectric.buildActivity(EditScheduleActivity.class, intent).setup().get();
		// The editor loads its defaults first, and saving before isRunning clears could act on an
		// editor that is not ready.
		assertTrue(OfficeSupport.waitAdvancing(() -> {
			try {
				return !(Boolean) field(edit, EditScheduleActivity.class, "isRunning");
			} catch (Exception e) {
				return false;
			}
		}));
		((EditText) edit.findViewById(R.id.schedule_add_content)).setText("Quarterly review");
		edit.findViewById(R.id.schedule_add_remind).performClick();
		Intent remind = OfficeSupport.started(edit, com.sytavia.manager.more.schedule.edit.ScheduleRemindActivity.class);
		// A reminder one hour ahead, two times, 10 apart. The saved schedule must show IsRemind
		// true and RemindCount 2.
		Date at = new Date(System.currentTimeMillis() + 3600000L);
		shadowOf(edit).receiveResult(remind, Activity.RESULT_OK,
				new Intent().putExtra("remind_time", at).putExtra("remind_num", 2).putExtra("remind_interval", 10));
		edit.saveButtonClick(edit.findViewById(R.id.schedule_add_content));
		assertTrue(OfficeSupport.waitAdvancing(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		MyCreateActivity a = mine();
		String day = day(a);
		String id = null;
		// Finds the new schedule's id by its content. If several entries match, the last one wins.
		for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(day).getAsJsonObject().getAsJsonObject("value").getAsJsonArray("List")) {
			if ("Quarterly review".equals(e.getAsJsonObject().get("Content").getAsString())) {
				id = e.getAsJsonObject().get("Id").getAsString();
			}
		}
		// Type Plan was set by the ordinal of ScheduleType.Plan in the editor's intent.
		String saved = TestSupport.pagePost(a, "Common/Plan/GetScheduleDetails", form("scheduleId", id));
		assertTrue(saved, saved.contains("\"IsRemind\": true") && saved.contains("\"RemindCount\": 2") && saved.contains("\"TypeName\": \"Plan\""));
		// the default copy list (GlobalCommon/GetConfigValue) names 李娜 (2)
		assertTrue(OfficeSupport.notesOf("lina").contains("\"SystemMessageType\": 15"));
	}

	@Test
	public void aLocationReportTakesTheCurrentPlaceAndShowsOnTheTrackMap() throws Exception {
		TestSupport.loggedIn();
		Intent intent = new Intent().putExtra("class", MyCreateActivity.class.getName()).putExtra("date", TODAY);
		AddLocationReportActivity report = Robolectric.buildActivity(AddLocationReportActivity.class, intent).setup().get();
		// The report fills in the current place asynchronously. In the test environment the place
		// text contains Shanghai.
		assertTrue(OfficeSupport.waitAdvancing(() -> ((android.widget.TextView) report.findViewById(R.id.edit_map)).getText().toString().contains("Shanghai")));
		((EditText) report.findViewById(R.id.schedule_add_content)).setText("At Blue Sky");
		report.saveButtonClick(report.findViewById(R.id.schedule_add_content));
		assertTrue(OfficeSupport.waitAdvancing(report::isFinishing));

		MyCreateActivity a = mine();
		((RadioGroup) a.findViewById(R.id.schedule_mode_bar)).check(R.id.schedule_mode_map);
		ScheduleMapView map = field(a, MyCreateActivity.class, "scheduleMapView");
		assertTrue(OfficeSupport.waitAdvancing(() -> markers(map).size() >= 2));
		Marker visit = null;
		for (Object o : markers(map)) {
			// Marker titles carry schedule ids, and overlays that are not markers are skipped. If
			// none has id 111, visit stays null.
			if (o instanceof Marker && "111".equals(((Marker) o).getTitle())) {
				visit = (Marker) o;
			}
		}
		// With no rendered map to tap, the listener is read from the map's private field and
		// called directly.
		BaiduMap.OnMarkerClickListener click = field(field(map, ScheduleMapView.class, "mBaiduMap"), BaiduMap.class, "markerClickListener");
		click.onMarkerClick(visit);
		Intent next = OfficeSupport.started(a, DetailActivity.class);
		assertEquals("111", next.getStringExtra("id"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		assertEquals("file:///android_asset/page2/plan/scheduledetails.html", TestSupport.page(detail));
		assertTrue(new File("src/main/assets/page2/plan/scheduledetails.html").exists());
		String shown = TestSupport.pagePost(detail, "Common/Plan/GetScheduleDetails", form("scheduleId", "111"));
		assertTrue(shown, shown.contains("Visit Acme Trading") && shown.contains("\"IsMine\": true"));
	}

	/**
	 * Returns an empty list while the map object does not exist yet, so polling loops keep waiting
	 * instead of failing. Reflection errors become assertion failures.
	 */
	static List<?> markers(ScheduleMapView map) {
		try {
			BaiduMap baidu = field(map, ScheduleMapView.class, "mBaiduMap");
			return baidu == null ? java.util.Collections.emptyList() : field(baidu, BaiduMap.class, "overlays");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void teamStatisticsLeadToAnotherOnesDay() throws Exception {
		TestSupport.loggedIn();
		TeamStatisticsActivity team = Robolectric.buildActivity(TeamStatisticsActivity.class, new Intent().putExtra("date", TODAY)).setup().get();
		assertEquals("file:///android_asset/page2/plan/teamstatistics.html", TestSupport.page(team));
		assertTrue(new File("src/main/assets/page2/plan/teamstatistics.html").exists());
		String stats = TestSupport.pagePost(team, "Common/Plan/GetTeamStatistics", form("date", TODAY));
		assertTrue(stats, stats.contains("\"Name\": \"李娜\", \"DepartmentName\": \"Sales\", \"HeadPicture\": \"\", \"ScheduleCount\": 0, \"CompletedCount\": 0, \"SignInCount\": 1"));
		// This interface is held by the web view, not the activity, so it is looked up on the web
		// view's runtime class.
		TeamStatisticsActivity.JavaScriptInterface phone = (TeamStatisticsActivity.JavaScriptInterface) field(team.myWebView, team.myWebView.getClass(), "jsInterface");
		// Opening an employee from the statistics starts the other-person day screen with employId
		// as a string.
		phone.showDetailByEmpId("2", "李娜");
		Intent next = OfficeSupport.started(team, OtherDetailActivity.class);
		assertEquals("2", next.getStringExtra("employId"));
		OtherDetailActivity other = Robolectric.buildActivity(OtherDetailActivity.class, next).setup().get();
		assertEquals("file:///android_asset/page2/plan/othersschedule.html", TestSupport.page(other));
		assertTrue(new File("src/main/assets/page2/plan/othersschedule.html").exists());
		// TeamModel with empId 2 and type SignIn lists that employee's sign-ins for TODAY.
		String day = TestSupport.pagePost(other, "Common/Plan/GetScheduleList",
				form("queryModel", "TeamModel", "date", TODAY, "empId", "2", "status", "", "type", "SignIn"));
		assertTrue(day, day.contains("At the client.") && day.contains("\"TypeName\": \"SignIn\""));
	}

	@Test
	public void anAttachmentRemovedInTheEditorLeavesTheSchedule() throws Exception {
		TestSupport.loggedIn();
		MyCreateActivity a = mine();
		String saved = TestSupport.pagePost(a, "Common/Plan/SaveSchedule",
				form("Id", "", "Content", "Bring the contract", "ScheduleType", "0", "AnnexList", "http://annex/Annex/Download/88|12|contract.doc"));
		// SaveSchedule returns the new schedule id under value, and the editor is opened for that
		// id.
		String id = com.google.gson.JsonParser.parseString(saved).getAsJsonObject().get("value").getAsString();
		Intent intent = new Intent().putExtra("id", id).putExtra("class", DetailActivity.class.getName());
		EditScheduleActivity edit = Robolectric.buildActivity(EditScheduleActivity.class, intent).setup().get();
		ViewGroup annexes = (ViewGroup) edit.findViewById(R.id.add_annex_lay);
		assertTrue(OfficeSupport.waitAdvancing(() -> annexes.getChildCount() == 1));
		annexes.getChildAt(0).findViewById(R.id.annex_list_del).performClick();
		// Removing an attachment asks for confirmation first, so the list only shrinks after the
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(OfficeSupport.waitAdvancing(() -> annexes.getChildCount() == 0));
		edit.saveButtonClick(edit.findViewById(R.id.schedule_add_content));
		assertTrue(OfficeSupport.waitAdvancing(edit::isFinishing));
		// the editor names the removed attachments removeAnnexIds
		String back = TestSupport.pagePost(a, "Common/Plan/GetScheduleDetails", form("scheduleId", id));
		// Saving after the removal leaves the schedule with an empty attachment list on the
		// server.
		assertTrue(back, back.contains("\"CoAnnexList\": []"));
	}

	@Test
	public void removingOneOfTwoAttachmentsKeepsTheOtherShown() throws Exception {
		TestSupport.loggedIn();
		MyCreateActivity a = mine();
		String saved = TestSupport.pagePost(a, "Common/Plan/SaveSchedule", form("Id", "", "Content", "Sign both papers", "ScheduleType", "0",
				"AnnexList", "http://annex/Annex/Download/88|12|contract.doc,http://annex/Annex/Download/89|12|terms.doc"));
		String id = com.google.gson.JsonParser.parseString(saved).getAsJsonObject().get("value").getAsString();
		Intent intent = new Intent().putExtra("id", id).putExtra("class", DetailActivity.class.getName());
		EditScheduleActivity edit = Robolectric.buildActivity(EditScheduleActivity.class, intent).setup().get();
		ViewGroup annexes = (ViewGroup) edit.findViewById(R.id.add_annex_lay);
		assertTrue(OfficeSupport.waitAdvancing(() -> annexes.getChildCount() == 2));
		annexes.getChildAt(0).findViewById(R.id.annex_list_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(OfficeSupport.waitAdvancing(() -> annexes.getChildCount() == 1));
		// With one attachment left, the attachment area must stay visible and not be hidden along
		// with the removed one.
		assertEquals(View.VISIBLE, annexes.getVisibility());
	}
}
