package com.sytavia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.login.ExperienceActivity;
import com.sytavia.manager.login.LoginActivity;

import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.MyWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.SHATool;
import com.sytavia.manager.tool.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: starts stubs/server (python3, 127.0.0.1:80) once for the run unless one already
 * answers, waits on the main looper while the app's threads talk to it, and logs in through the
 * log-in screen.
 */
public final class TestSupport {
	/** The seeded account of stubs/server/data.json */
	public static final String CORP = "aaaa", USER = "demo", PASSWORD = "123456";
	/**
	 * The server launched by this run, or null when one was already answering; restartServer uses
	 * it to stop that one.
	 */
	private static Process process;

	private TestSupport() {
	}

	public static synchronized void startServer(String... args) throws Exception {
		// Any listener on port 80 counts, including one this run did not start, and the arguments
		// are then not applied.
		if (answers()) {
			return;
		}
		List<String> command = new ArrayList<>(List.of("python3", new File("stubs/server/server.py").getAbsolutePath()));
		command.addAll(List.of(args));
		process = new ProcessBuilder(command)
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		// The hook ends the server when the JVM exits, so it does not keep port 80 after the run.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Up to 100 polls 100 ms apart, about 10 s plus the connect timeouts, before giving up.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
		if (!answers()) {
			throw new IllegalStateException("stubs/server did not start, see target/stub-server.log");
		}
	}

	/** Stops the server this run started and starts it with the given arguments (README: port, newer version). */
	public static synchronized void restartServer(String... args) throws Exception {
		// A server this run did not start is left running, and startServer then returns at once.
		if (process != null) {
			process.destroy();
			// Waiting for the old process to end frees the port first; otherwise the old server
			// could still answer and the new one would not be started.
			process.waitFor();
		}
		startServer(args);
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			// The 200 ms connect timeout keeps a check short when nothing listens.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds; false after 15 s. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle runs every task already queued on the main looper, such as messages posted by
			// background threads, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// The sleep gives the app's background threads time to move on between polls; an
				// interrupt ends the wait as a failure.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Drops the starts that earlier screens left in Robolectric's one queue. */
	public static void dropStarts() {
		// The application-level list holds starts from any context; draining it keeps later
		// lookups from matching an earlier screen's start.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The next activity the given one started, waiting for it; null if none. */
	public static Intent nextStarted(Activity activity) {
		// A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
		// local variable.
		Intent[] next = new Intent[1];
		// shadowOf(activity) sees only the starts that activity made; the result is null after 15
		// s without one.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Fills the log-in form and presses the button; returns the log-in screen. With no saved
	 * account the launcher opens the entry screen, whose "Log in" leads to the form.
	 */
	public static LoginActivity login(String corp, String user, String password) {
		// a start left by an earlier log-in would pass for this one's while it is still running
		dropStarts();
		// with a saved password the screen logs in by itself, and the button would log in a second time
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no saved account the log-in screen finishes during setup after starting the entry
		// screen, whose item click starts the log-in screen again; that one is built from the
		// started intent.
		if (activity.isFinishing()) {
			ExperienceActivity first = Robolectric.buildActivity(ExperienceActivity.class, nextStarted(activity)).setup().get();
			first.itemClick(new View(first));
			activity = Robolectric.buildActivity(LoginActivity.class, nextStarted(first)).setup().get();
		}
		((EditText) activity.findViewById(R.id.login_company)).setText(corp);
		((EditText) activity.findViewById(R.id.login_user)).setText(user);
		((EditText) activity.findViewById(R.id.login_psd)).setText(password);
		// The log-in runs in the background, so callers wait for its outcome, such as the next
		// started activity or the session state.
		activity.findViewById(R.id.login_commit).performClick();
		return activity;
	}

	/** Logs in with the seeded account through the log-in screen, as a user does. */
	public static void loggedIn() {
		// a new app process starts without the module rights an earlier test may have loaded
		ModuleEnableRightBll.reset();
		Intent next = nextStarted(login(CORP, USER, PASSWORD));
		// Any start other than the main tabs, or none within 15 s, counts as a failed log-in.
		if (next == null || !MainTabActivity.class.getName().equals(next.getComponent().getClassName())) {
			throw new IllegalStateException("log-in failed");
		}
	}

	/**
	 * Logs the seeded user in on another phone, beside the app's own session, and posts the form to url as that
	 * phone's app does: with the session's ids, the url signed with the key the server issued. Returns the answer.
	 */
	public static String postAs(String user, String url, String form) throws Exception {
		// The corp is always CORP and the password always the seeded one, so user must be an
		// account with that password.
		JsonObject v = JsonParser.parseString(post(CONSTANT.MOBILE_SERVER + "Common/Account/Login2",
				"corpAccount=" + CORP + "&operatorAccount=" + user + "&pwd=" + PASSWORD)).getAsJsonObject().getAsJsonObject("value");
		// Urls under MOBILE_SERVER are signed with ClientKey, all others with
		// WebApiSecuritySignKey.
		String key = v.get(url.startsWith(CONSTANT.MOBILE_SERVER) ? "ClientKey" : "WebApiSecuritySignKey").getAsString();
		return postSigned(key, v.get("CorpId").getAsString(), v.get("OperatorId").getAsString(), url, form);
	}

	/** Posts the form to url as the app of a session with this key and these ids does, and returns the answer. */
	public static String postSigned(String key, String corpId, String userId, String url, String form) throws Exception {
		boolean api = url.startsWith(CONSTANT.MOBILE_SERVER);
		long random = System.currentTimeMillis();
		String signed = url + (url.contains("?") ? "&" : "?") + "sign=" + new SHATool().getSHAResult(url + random + key) + "&random=" + random;
		// API urls take the ids as __corpid and __userid, others as corpId and userId; with an
		// empty form the body ends in "&".
		String ids = (api ? "__corpid=%s&__userid=%s&" : "corpId=%s&userId=%s&");
		return post(signed, String.format(ids, corpId, userId) + form);
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A status of 400 or more makes getInputStream throw, so a server error reaches the caller
		// as an IOException.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The page a screen's web view shows now (file:///android_asset/... or http://...). */
	public static String page(BaseActivity activity) {
		return shadowWebView(activity).getLastLoadedUrl();
	}

	/**
	 * Makes the call the page makes, phone.asynPost(url, params, handle, "Bridge.done"), on the
	 * screen's own phone object, and returns the server's JSON that reaches Bridge.done.
	 */
	public static String pagePost(BaseActivity activity, String url, String params) throws Exception {
		BaseJSInterface phone = phone(activity);
		// nanoTime keeps each call's handle distinct, so an answer an earlier call left in the web
		// view is not taken for this one.
		String handle = "t" + System.nanoTime();
		String prefix = "javascript:Bridge.done('" + handle + "','";
		phone.asynPost(url, params, handle, "Bridge.done");
		ShadowWebView web = shadowWebView(activity);
		if (!waitFor(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().startsWith(prefix))) {
			throw new IllegalStateException("no answer for " + url);
		}
		String url64 = web.getLastLoadedUrl();
		// The loaded url reads javascript:Bridge.done('handle','<base64>'); dropping the prefix
		// and the closing "')" leaves the Base64 text, which Util.base64Decode turns back into the
		// JSON.
		return Util.base64Decode(url64.substring(prefix.length(), url64.length() - 2));
	}

	/** The screen's phone object, the one its page calls. */
	public static BaseJSInterface phone(BaseActivity activity) {
		try {
			// The phone object sits in MyWebView's private jsInterface field and is read by
			// reflection.
			Field field = MyWebView.class.getDeclaredField("jsInterface");
			field.setAccessible(true);
			return (BaseJSInterface) field.get(activity.myWebView);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls phone.name(args) on the screen's phone object, as its page does. */
	public static Object phone(BaseActivity activity, String name, Object... args) {
		BaseJSInterface phone = phone(activity);
		// Methods match by name and argument count only; among overloads with the same count the
		// first that getMethods returns wins, and that order is not fixed.
		for (Method m : phone.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					// An exception thrown by the method arrives wrapped in
					// InvocationTargetException and is rethrown as IllegalStateException.
					return m.invoke(phone, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException("no phone." + name);
	}

	private static ShadowWebView shadowWebView(BaseActivity activity) {
		// The shadow of the inner WebView records each url loaded, which is how page and pagePost
		// see what the screen loaded.
		WebView web = activity.myWebView.getRefreshableView();
		return shadowOf(web);
	}
}
