package com.sytavia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
			sb.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(nameValues[i + 1]);
		}
		return sb.toString();
	}

	/** Like TestSupport.waitFor, but also moves the main looper's clock on, for delayed posts. */
	public static boolean waitAdvancing(BooleanSupplier condition) {
		return TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	/** The next started activity of the given class, skipping others (the started list is shared by the app). */
	public static Intent started(Activity activity, Class<?> cls) {
		Intent next;
		while ((next = TestSupport.nextStarted(activity)) != null && !cls.getName().equals(next.getComponent().getClassName())) {
		}
		return next;
	}

	/** The notifications the IM long-poll hands the given user now. */
	public static String notesOf(String userId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://im.mainsite.example/Handler/NewMessageHandler.ashx").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("corpId=1001&userId=" + userId).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
