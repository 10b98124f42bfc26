package com.sytavia.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
