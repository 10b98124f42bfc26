/*
 * Small helpers for the office tests: building form bodies, waiting while moving the main looper's
 * clock, picking the start of one screen, and fetching the IM notifications as another phone
 * would.
 */
package com.sytavia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sytavia.manager.tool.util.CONSTANT;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the office tests (work flows, schedule, attendance, maps, card scan). */
public final class OfficeSupport {
	private OfficeSupport() {
	}

	/** Form params as bridge.js's Bridge.post builds them: name=value&... (the app encodes the values) */
	public static String form(String... nameValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Arguments come in name, value pairs: form("a", "1", "b", "2") gives "a=1&b=2", and
			// an odd count throws at nameValues[i + 1].
			sb.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(nameValues[i + 1]);
		}
		return sb.toString();
	}

	/** Like TestSupport.waitFor, but also moves the main looper's clock on, for delayed posts. */
	public static boolean waitAdvancing(BooleanSupplier condition) {
		return TestSupport.waitFor(() -> {
			// Each poll moves the looper clock on 200 ms, so a post delayed by 1 s runs after five
			// polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	/** The next started activity of the given class, skipping others (the started list is shared by the app). */
	public static Intent started(Activity activity, Class<?> cls) {
		Intent next;
		// Each empty try waits inside nextStarted for up to 15 s, so a missing start gives null
		// only after that wait.
		while ((next = TestSupport.nextStarted(activity)) != null && !cls.getName().equals(next.getComponent().getClassName())) {
		}
		return next;
	}

	/** The notifications the IM long-poll hands the given user now. */
	public static String notesOf(String user) throws Exception {
		// postAs logs the user in afresh and signs the call with the key it picks for this url.
		return TestSupport.postAs(user, CONSTANT.IM_SERVER + "Handler/NewMessageHandler.ashx", "channelId=2");
	}
}
