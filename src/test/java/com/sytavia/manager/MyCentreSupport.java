/*
 * Log-in and screen-start helpers shared by several test classes, built on TestSupport. as() goes
 * through the real log-in screen, then runs the main looper until LoginSession names the user and
 * is logged in, clearing the started-activity list before and after so a later started() sees only
 * its own starts. field() reads a private field by reflection so tests can check a screen's state.
 */
package com.sytavia.manager;

import static com.sytavia.manager.TestSupport.dropStarts;
import static com.sytavia.manager.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.tool.util.LoginSession;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the address book, my centre, forum, module gate and file tests. */
public final class MyCentreSupport {
	private MyCentreSupport() {
	}

	/** Logs in as the user through the log-in screen, waiting until the session is his. */
	public static void as(String user, String password) {
		as(TestSupport.CORP, user, password);
	}

	/** Logs in as the user of the company through the log-in screen, waiting until the session is his. */
	public static void as(String corp, String user, String password) {
		server();
		// a new app process starts without the module rights an earlier test loaded
		ModuleEnableRightBll.reset();
		dropStarts();
		TestSupport.login(corp, user, password);
		// The session is checked rather than a started intent, since the log-in finishes after the
		// click returns; the assertion fails after waitFor's 15 s.
		assertTrue(waitFor(() -> user.equals(LoginSession.getInstance().getUserAccount())
				&& LoginSession.getInstance().isLogined()));
		// Drops the main tabs start the log-in just made.
		dropStarts();
	}

	/** Logs in as the seeded manager. */
	public static void demo() {
		as(TestSupport.USER, TestSupport.PASSWORD);
	}

	private static void server() {
		try {
			TestSupport.startServer();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the action and returns the start of the given screen it made, dropping other starts. */
	public static Intent started(Class<?> screen, Runnable action) {
		dropStarts();
		action.run();
		Intent found = null;
		// The whole queue is drained: if the action started the screen more than once the last
		// start is returned, and null if it never did.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (screen.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		return found;
	}

	/** A private field of the screen, null until it can be read. */
	public static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field declared in a
			// superclass also gives null.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
