package com.sytavia.manager.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.TestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Helpers of the micro-site, work-file, card, book and birthday tests. */
public final class Modules2Support {
	private Modules2Support() {
	}

	/** Calls a method of the screen's page object "phone", as its page does. */
	public static Object phone(BaseActivity activity, String name, Object... args) throws Exception {
		Field field = activity.myWebView.getClass().getDeclaredField("jsInterface");
		field.setAccessible(true);
		Object phone = field.get(activity.myWebView);
		for (Method m : phone.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(phone, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * The next screen the activity started, passing over main tabs that a log-in still in flight
	 * (the session of an earlier test lets the log-in screen go on at once) may have queued.
	 */
	public static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			next[0] = shadowOf(activity).getNextStartedActivity();
			return next[0] != null && !next[0].getComponent().getClassName().endsWith(".main.MainTabActivity");
		});
		return next[0];
	}
}
