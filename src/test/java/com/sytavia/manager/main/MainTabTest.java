/*
 * Checks the screens reached after log-in under Robolectric: each of MainTabActivity's five tabs,
 * and log-out from my centre. Both tests begin with demo() from MyCentreSupport. The tab test
 * reads every tab's own intent from the TabHost shadow and builds that activity itself. The
 * log-out test signs the same request with the session's keys before and after log-out, through
 * TestSupport.postSigned, to show the server's answer changes.
 */
package com.sytavia.manager.main;

import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.MyCentreSupport.demo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.more.MoreSaleActivity;
import com.sytavia.manager.more.OfficeActivity;
import com.sytavia.manager.more.customer.CustomerActivity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The five main tabs after log-in, and log-out from my centre. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@Test
	public void eachTabBringsUpItsScreen() {
		demo();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Class<?>[] screens = { TrendsActivity.class, MessageActivity.class, CustomerActivity.class, OfficeActivity.class,
				MoreSaleActivity.class };
		// screens and tags are parallel: the spec tagged tags[i] must carry an intent for
		// screens[i].
		String[] tags = { "main", "msg", "crm", "office", "more" };
		// Robolectric's TabHost hosts no child activities, so each tab's own intent is started here
		for (int i = 0; i < screens.length; i++) {
			Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			// asSubclass turns the Class<?> into a Class of some Activity subclass, as
			// buildActivity requires, checking it at run time.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), content).setup().get();
			// A screen that finished during setup would have turned the user away instead of
			// showing its content.
			assertFalse(screen.isFinishing());
			if (screen instanceof OfficeActivity || screen instanceof MoreSaleActivity) {
				// the items show once the module rights have come from the server (polled every 100 ms)
				View items = screen.findViewById(R.id.more_lay);
				assertTrue(waitFor(() -> {
					// Each poll moves the main looper's clock on by 100 ms, so work posted with a
					// delay actually runs; without it the items would never be shown.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					return items.getVisibility() == View.VISIBLE;
				}));
			}
		}
	}

	@Test
	public void logOutReturnsToTheLogInScreenAndEndsTheSession() throws Exception {
		demo();
		LoginSession session = LoginSession.getInstance();
		// The keys are copied now because the session is ended below, and the same request has to
		// be signed with them afterwards.
		String[] old = { session.getClientKey(), session.getCorpId(), session.getUserId() };
		String list = CONSTANT.MOBILE_SERVER + "Common/Customer/GetInterunitList";
		// Baseline: while the session is live, the server answers without the LOGIN_OUT marker, so
		// the later check shows a change caused by the log-out.
		assertFalse(TestSupport.postSigned(old[0], old[1], old[2], list, "keyword=").contains(CONSTANT.LOGIN_OUT));
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		center.loginOutBtnClick(null);
		// The button handler only asks for confirmation; the log-out itself runs from the dialog's
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = TestSupport.nextStarted(center);
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("exit_login", false));
		assertFalse(LoginSession.getInstance().isLogined());
		// the logout request went out signed with the session it ends, so the server no longer takes its keys
		assertTrue(waitFor(() -> {
			try {
				return TestSupport.postSigned(old[0], old[1], old[2], list, "keyword=").contains(CONSTANT.LOGIN_OUT);
			} catch (Exception e) {
				// The condition lambda cannot declare checked exceptions, so a failed request is
				// rethrown unchecked.
				throw new IllegalStateException(e);
			}
		}));
	}
}
