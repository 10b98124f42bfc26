/*
 * Assertion helpers for tests of the web-page screens. They check which asset page a screen
 * loaded, scan that page's inline handlers, post to the server as the page's script would and
 * unwrap the answer, and click an entry in the latest popup menu. All of them read the screen's
 * state through TestSupport, so the screen must already be built and showing its page.
 */
package com.sytavia.manager.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for the tests of the more/* web screens: the calls the screen's page makes. */
public final class Pages {

	private Pages() {
	}

	/** The screen shows the asset page, and the page is there. */
	public static void assertPage(BaseActivity activity, String page) {
		// TestSupport.page gives the URL the screen loaded last. Asset pages are addressed under
		// the android_asset prefix.
		assertEquals("file:///android_asset/" + page + ".html", TestSupport.page(activity));
		// The page name is the failure message. The file is looked up relative to the directory
		// the tests run in.
		assertTrue(page, new File("src/main/assets/" + page + ".html").exists());
	}

	/**
	 * The inline handlers of the page the screen shows pass the page's id: inside an onclick a
	 * bare id is the element's own, empty one.
	 */
	public static void assertHandlersPassPageId(BaseActivity activity) throws Exception {
		String page = TestSupport.page(activity).substring("file:///android_asset/".length());
		Matcher handler = Pattern.compile("onclick=\"([^\"]*)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/assets", page)), "UTF-8"));
		while (handler.find()) {
			// Flags a bare id that is not preceded by a word character, dot or question mark and
			// not followed by =. So "go(id)" fails, while "go(page.id)" and "id=3" pass.
			assertFalse(handler.group(1), Pattern.compile("(?<![\\w.?])id\\b(?!=)").matcher(handler.group(1)).find());
		}
	}

	/** The page's own post; returns the answer's value, failing on an error. */
	public static JsonElement post(BaseActivity activity, String url, String params) throws Exception {
		JsonElement json = JsonParser.parseString(TestSupport.pagePost(activity, url, params));
		// The answer carries error and value. A non-null error fails the test with the whole JSON
		// as its message.
		assertTrue(json.toString(), json.getAsJsonObject().get("error").isJsonNull());
		return json.getAsJsonObject().get("value");
	}

	/** The error message the server answers the page's post with. */
	public static String error(BaseActivity activity, String url, String params) throws Exception {
		// Expects an error object. On a successful answer error is JSON null, and getAsJsonObject
		// throws.
		return JsonParser.parseString(TestSupport.pagePost(activity, url, params)).getAsJsonObject()
				.getAsJsonObject("error").get("message").getAsString();
	}

	/** Clicks the item with this text in the menu shown last (MenuPop); false if there is none. */
	public static boolean menu(String text) {
		// Robolectric records popups at application level, so this finds the menu whichever
		// activity opened it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) pop.getContentView().findViewById(R.id.menu_pop_lay);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			// Every child of menu_pop_lay is cast to TextView, so a child of another type throws
			// here.
			if (text.equals(((TextView) item).getText().toString())) {
				// Returns performClick's result, which is true only when the item has a click
				// listener.
				return item.performClick();
			}
		}
		return false;
	}
}
