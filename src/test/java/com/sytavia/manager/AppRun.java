/*
 * Drives one full pass through the app under Robolectric, printing what it sees rather than
 * checking it. It starts the stub server, launches the activity the manifest names as launcher,
 * walks from the entry screen to the log-in form when the launcher closes at once, logs in and
 * opens the main tabs. At each step it prints every visible text on the window, and at the end it
 * draws the main tabs' decor view into a bitmap written as a PNG. A failed log-in prints the
 * log-in screen and ends the run without failing the test.
 */
package com.sytavia.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.login.ExperienceActivity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Runs the app in its host (README): the manifest's launcher (the entry screen first when no
 * account is saved), log-in against stubs/server with the seeded account (or -Dapp.corp/
 * -Dapp.user/-Dapp.password), then the main tabs; prints the texts on screen and saves
 * target/app-run.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		TestSupport.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher's class is read from the manifest at run time, so the run follows whatever
		// screen the manifest names.
		Activity login = (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// A launcher that finishes during setup has started the entry screen instead of showing
		// the form; that start is taken from its started list.
		if (login.isFinishing()) {
			// no saved account: the entry screen, and its "Log in"
			ExperienceActivity first = Robolectric.buildActivity(ExperienceActivity.class, TestSupport.nextStarted(login)).setup().get();
			show("Entry screen", first);
			first.itemClick(new View(first));
			login = Robolectric.buildActivity(LoginActivity.class, TestSupport.nextStarted(first)).setup().get();
		}
		show("Log-in " + login.getClass().getSimpleName(), login);
		((EditText) login.findViewById(R.id.login_company)).setText(System.getProperty("app.corp", TestSupport.CORP));
		((EditText) login.findViewById(R.id.login_user)).setText(System.getProperty("app.user", TestSupport.USER));
		((EditText) login.findViewById(R.id.login_psd)).setText(System.getProperty("app.password", TestSupport.PASSWORD));
		// The click starts the log-in in the background; nextStarted runs the main looper until
		// the next screen is started or 15 s pass.
		login.findViewById(R.id.login_commit).performClick();
		Intent next = TestSupport.nextStarted(login);
		if (next == null) {
			show("Log-in failed", login);
			return;
		}
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		show("Main tabs", tabs);
		View root = tabs.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a view not laid out still yields
		// a 1 by 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the stream throws and the run fails.
		try (FileOutputStream out = new FileOutputStream("target/app-run.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/app-run.png");
	}

	private static void show(String title, Activity activity) {
		System.out.println("== " + title);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Edit fields and buttons are TextViews too, so the typed account and the button labels
		// print along with the plain labels.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
