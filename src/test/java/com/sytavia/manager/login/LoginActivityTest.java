package com.sytavia.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void rightPasswordOpensTheMainTabs() {
		LoginActivity activity = TestSupport.login(TestSupport.CORP, TestSupport.USER, TestSupport.PASSWORD);
		Intent next = TestSupport.nextStarted(activity);
		assertNotNull(next);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(LoginSession.getInstance().isLogined());
		assertEquals("demo", LoginSession.getInstance().getUserAccount());
	}

	@Test
	public void aLogoutElsewhereEndsTheSessionAndTheAppSendsTheUserToLogIn() throws Exception {
		TestSupport.loggedIn();
		// the same user logs out on another phone, which ends every session of his
		TestSupport.postAs(TestSupport.USER, CONSTANT.MOBILE_SERVER + "Common/Logout/index2", "");
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(centre.getString(R.string.login_lose_efficacy), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = TestSupport.nextStarted(centre);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("error_token", false));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() {
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
		LoginActivity activity = TestSupport.login(TestSupport.CORP, TestSupport.USER, "wrong");
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ((EditText) activity.findViewById(R.id.login_psd)).getText().length() == 0));
		assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(LoginSession.getInstance().isLogined());
	}
}
