/*
 * Tests log-in and the end of a session through the real screens and the stub server, which is
 * started once for the class. A right password must start the main tabs and fill the session; a
 * wrong one must show a dialog, clear the password and start nothing. When the session is ended
 * from another phone, both a native screen and a web page screen must show the expired-session
 * notice whose OK opens the log-in screen with error_token set. The page case also runs the app's
 * own bridge.js under Rhino to check that the page gets the same error.
 */
package com.sytavia.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.more.customer.InterunitActivity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Returns at once if a server already answers on port 80.
		TestSupport.startServer();
	}

	@Test
	public void rightPasswordOpensTheMainTabs() {
		LoginActivity activity = TestSupport.login(TestSupport.CORP, TestSupport.USER, TestSupport.PASSWORD);
		Intent next = TestSupport.nextStarted(activity);
		assertNotNull(next);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(LoginSession.getInstance().isLogined());
		// The session keeps the account as typed, the value of USER.
		assertEquals("demo", LoginSession.getInstance().getUserAccount());
	}

	@Test
	public void aLogoutElsewhereEndsTheSessionAndTheAppSendsTheUserToLogIn() throws Exception {
		// Logs in with the seeded account and checks that the main tabs started.
		TestSupport.loggedIn();
		// the same user logs out on another phone, which ends every session of his
		TestSupport.postAs(TestSupport.USER, CONSTANT.MOBILE_SERVER + "Common/Logout/index2", "");
		// The test expects a screen opened after the log-out to meet the ended session on its own
		// server call and show the notice.
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		assertTheNoticeLeadsToLogIn(centre);
	}

	/** The expired-session notice shows on the screen, and its OK opens the log-in screen. */
	private static void assertTheNoticeLeadsToLogIn(Activity screen) {
		// The notice comes up after a background call, so the main looper is run until it shows.
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.login_lose_efficacy), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = TestSupport.nextStarted(screen);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The start must carry error_token set to true.
		assertTrue(next.getBooleanExtra("error_token", false));
	}

	@Test
	public void aPageScreensCallOnAnEndedSessionShowsTheNoticeAndLeadsToLogIn() throws Exception {
		TestSupport.loggedIn();
		TestSupport.postAs(TestSupport.USER, CONSTANT.MOBILE_SERVER + "Common/Logout/index2", "");
		InterunitActivity list = Robolectric.buildActivity(InterunitActivity.class).setup().get();
		// The call goes through the screen's own phone object as the page's would, so the answer
		// is what Bridge.done receives.
		String answer = TestSupport.pagePost(list, "Common/Customer/GetInterunitList", "myCreate=false&keyword=");
		assertTrue(answer, answer.contains(CONSTANT.LOGIN_OUT));
		// the pages' own bridge.js takes the answer, with the screen's phone object, as the web view runs it
		try (Context js = Context.enter()) {
			// Interpreted mode runs the script without generating Java classes.
			js.setInterpretedMode(true);
			Scriptable page = js.initStandardObjects();
			ScriptableObject.putProperty(page, "phone", Context.javaToJS(TestSupport.phone(list), page));
			ScriptableObject.putProperty(page, "answer", Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8)));
			// Rhino has no atob, so one is defined: it decodes the Base64 to bytes and turns each
			// byte into one character through ISO-8859-1, as a browser's atob does.
			js.evaluateString(page, "function atob(s) { return String(new java.lang.String(java.util.Base64.getDecoder().decode(s), 'ISO-8859-1')); }"
					+ new String(Files.readAllBytes(Paths.get("src/main/assets/bridge.js")), StandardCharsets.UTF_8)
					+ "; var got; Bridge.calls.h1 = function (value, error) { got = error.message; }; Bridge.done('h1', answer);", "page", 1, null);
			// The callback registered for handle h1 records error.message, so this holds only if
			// bridge.js hands the answer to the page as an error carrying LOGIN_OUT.
			assertEquals(CONSTANT.LOGIN_OUT, ScriptableObject.getProperty(page, "got"));
		}
		assertTheNoticeLeadsToLogIn(list);
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() {
		// Makes isLogined start false, so the final check shows the wrong password did not log in.
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
		LoginActivity activity = TestSupport.login(TestSupport.CORP, TestSupport.USER, "wrong");
		// The dialog and the emptied password field must both appear before the checks below run.
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ((EditText) activity.findViewById(R.id.login_psd)).getText().length() == 0));
		// The screen must not have started any activity.
		assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(LoginSession.getInstance().isLogined());
	}
}
