/*
 * Tests attendance: the office item that leads to the scheme list, a check-in whose result comes
 * back, how the check screen rates a time and a place, and the older web attendance page with its
 * bridge. The location stub reports a place in Shanghai unless the stub.location system property
 * turns it off. The scheme in OFFICE sits in Beijing with a 500 m radius. Screens hand over
 * through OfficeSupport.started, and results are fed back by hand with receiveResult.
 */
package com.sytavia.manager.more.checkon;

import static com.sytavia.manager.OfficeSupport.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.OfficeSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.OfficeActivity;
import com.sytavia.manager.tool.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CheckOnTest {
	/**
	 * A scheme whose office is at 39.98, 116.31 with a valid distance of 500; status() passes it
	 * as the schemeInfo extra.
	 */
	private static final String OFFICE = "{\"Id\":\"211\",\"Name\":\"Head office\",\"CheckOnConfigInfo\":{\"Latitude\":39.98,\"Longitude\":116.31,\"ValidDistance\":500}}";

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * True once the map line shows the located address, which the stub places in Shanghai.
	 */
	private static boolean located(Activity a) {
		return ((TextView) a.findViewById(R.id.edit_map)).getText().toString().contains("Shanghai");
	}

	/**
	 * Builds a fresh row view from the adapter and reads its holder from the tag, so the row need
	 * not be laid out on screen.
	 */
	private static CheckItemAdapter.ViewHolder row(ListView list, int position) {
		return (CheckItemAdapter.ViewHolder) list.getAdapter().getView(position, null, list).getTag();
	}

	@Test
	public void officeOpensAttendanceAndACheckInIsKept() {
		TestSupport.loggedIn();
		OfficeActivity office = Robolectric.buildActivity(OfficeActivity.class).setup().get();
		// waitAdvancing moves time forward while it polls, so the screen's delayed rights polling
		// can run.
		assertTrue(OfficeSupport.waitAdvancing(() -> office.findViewById(R.id.more_lay).getVisibility() == View.VISIBLE));
		office.findViewById(R.id.more_checkon).performClick();
		Intent next = OfficeSupport.started(office, CheckOnActivity.class);

		CheckOnActivity checkOn = Robolectric.buildActivity(CheckOnActivity.class, next).setup().get();
		ListView list = (ListView) checkOn.findViewById(android.R.id.list);
		// The list must hold its two check times and have a location fix before the row's button
		// is pressed.
		assertTrue(OfficeSupport.waitAdvancing(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && located(checkOn)));
		assertEquals("Sign in", row(list, 0).name.getText().toString());
		row(list, 0).button.performClick();
		Intent add = OfficeSupport.started(checkOn, AddCheckOnActivity.class);
		// The row passes on its time id, 221, and the current address.
		assertEquals("221", add.getStringExtra("id"));
		assertTrue(add.getStringExtra("address").contains("Shanghai"));

		AddCheckOnActivity check = Robolectric.buildActivity(AddCheckOnActivity.class, add).setup().get();
		// the scheme list's place and valid distance (500 m in Beijing) reach the check screen
		assertTrue(((TextView) check.findViewById(R.id.checkon_add_distance)).getVisibility() == View.VISIBLE);
		// The status the check screen computed is kept, to compare it later with what the server
		// stored.
		String told = ((TextView) check.findViewById(R.id.checkon_add_status)).getText().toString();
		((EditText) check.findViewById(R.id.checkon_add_remark)).setText("Client visit first");
		// Posts the check with its remark. The screen finishes with RESULT_OK once the server
		// accepts.
		check.sendButtonClick(check.findViewById(R.id.checkon_add_remark));
		assertTrue(OfficeSupport.waitAdvancing(check::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

		// Robolectric does not deliver the child's result by itself. The intent that started the
		// check is fed back as RESULT_OK so that the list reloads.
		shadowOf(checkOn).receiveResult(add, Activity.RESULT_OK, new Intent());
		// After the reload, a time that has been checked has its button disabled.
		assertTrue(OfficeSupport.waitAdvancing(() -> list.getAdapter() != null && !row(list, 0).button.isEnabled()));
		assertTrue(row(list, 0).remark.getText().toString().contains("Client visit first"));
		// the server records what the check screen told
		assertEquals(told, row(list, 0).button.getText().toString());
	}

	/** AddCheckOnActivity with a scheme at the office (500 m) and the given time rule. */
	private static String status(int compareType, long checkTime, double latitude, double longitude) {
		// Latitude and longitude are the device fix, compareType and checkTime set the time rule,
		// and OFFICE sets the target and the radius.
		Intent intent = new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("address", "here")
				.putExtra("id", "221").putExtra("compareType", compareType).putExtra("title", "Sign in")
				.putExtra("schemeInfo", OFFICE).putExtra("checkTime", checkTime);
		AddCheckOnActivity a = Robolectric.buildActivity(AddCheckOnActivity.class, intent).setup().get();
		return ((TextView) a.findViewById(R.id.checkon_add_status)).getText().toString();
	}

	@Test
	public void theStatusWeighsTheTimeFirstThenTheValidDistance() {
		TestSupport.loggedIn();
		long hour = 3600000L, now = System.currentTimeMillis();
		// compareType 0, an hour ahead, about 140 m from the office (0.001° in each axis) gives
		// Normal. The same time in Shanghai, far beyond 500 m, gives Abnormal. An hour past gives
		// Late even though the place is off too, since time is weighed first.
		assertEquals("Normal", status(0, now + hour, 39.981, 116.311));
		assertEquals("Abnormal", status(0, now + hour, 31.236, 121.480));
		assertEquals("Late", status(0, now - hour, 31.236, 121.480));
		// compareType 1 reverses the time test: an hour ahead gives Left early, and an hour past
		// at the office gives Normal.
		assertEquals("Left early", status(1, now + hour, 31.236, 121.480));
		assertEquals("Normal", status(1, now - hour, 39.981, 116.311));
	}

	@Test
	public void theOldPageChecksOncePerTimeWithTheRemarkGiven() throws Exception {
		TestSupport.loggedIn();
		// no fix yet: the page is the last thing loaded
		System.setProperty("stub.location", "none");
		CheckOnOldActivity old;
		try {
			old = Robolectric.buildActivity(CheckOnOldActivity.class).setup().get();
			assertEquals("file:///android_asset/page2/checkon/index.html", TestSupport.page(old));
		} finally {
			System.clearProperty("stub.location");
		}
		assertTrue(new File("src/main/assets/page2/checkon/index.html").exists());
		String times = TestSupport.pagePost(old, "Common/Checkon/GetCheckConfigInfo", "");
		assertTrue(times, times.contains("\"Title\": \"Sign out\""));

		assertTrue(OfficeSupport.waitAdvancing(() -> located(old)));
		// The bridge object sits in the web view's private jsInterface field and is taken out so
		// it can be called as the page would call it.
		Field f = old.myWebView.getClass().getDeclaredField("jsInterface");
		f.setAccessible(true);
		CheckOnOldActivity.JavaScriptInterface phone = (CheckOnOldActivity.JavaScriptInterface) f.get(old.myWebView);
		// The page passes the title Base64-encoded, and the screen shows it decoded as the comment
		// box title.
		phone.showCommentView("222", Util.base64Encode("Sign out"));
		assertTrue(OfficeSupport.waitAdvancing(() -> old.findViewById(R.id.checkon_add_lay).getVisibility() == View.VISIBLE));
		assertEquals("Sign out", ((TextView) old.findViewById(R.id.checkon_add_title)).getText().toString());
		((EditText) old.findViewById(R.id.checkon_add_et)).setText("Leaving for the airport");
		// The check goes back to the page as excuteCheckOn with the time id and the Base64 remark,
		// so the page posts it, not the screen.
		old.checkClick(null);
		assertEquals("javascript:excuteCheckOn('222','" + Util.base64Encode("Leaving for the airport") + "')", TestSupport.page(old));

		// form joins the name and value pairs into the body the page would post.
		String exec = form("timeId", "222", "remark", "Leaving for the airport", "latitude", "31.23", "longitude", "121.5", "address", "2 Sample Street");
		String first = TestSupport.pagePost(old, "Common/Checkon/ExecCheckOn", exec);
		assertTrue(first, first.contains("\"error\": null"));
		// A second check of the same time on the same day is refused with the server's message.
		String again = TestSupport.pagePost(old, "Common/Checkon/ExecCheckOn", exec);
		assertTrue(again, again.contains("今天已经考勤过了"));
		times = TestSupport.pagePost(old, "Common/Checkon/GetCheckConfigInfo", "");
		// The remark is stored with the time and comes back from the config call.
		assertTrue(times, times.contains("\"Remark\": \"Leaving for the airport\""));
	}
}
