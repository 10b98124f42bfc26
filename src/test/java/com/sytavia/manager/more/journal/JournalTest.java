/*
 * Drives the journal feature end to end under Robolectric against a stub server that is started
 * once for the class, with a login before each test. The one test walks from the group list to the
 * add form, then to a group's entry list, the entry's page on the front server, its share button,
 * the SMS contact chooser and finally the SMS intent. Each next activity is built from the intent
 * the previous one started. The id returned by the AddJournal post is carried through every later
 * step: the list content, the detail URL, the share link in the served HTML and the SMS body.
 */
package com.sytavia.manager.more.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.more.Pages;
import com.sytavia.manager.tool.share.ShareJournalActivity;
import com.sytavia.manager.tool.util.CONSTANT;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Runs before each test, so every test starts from a logged-in session.
	 */
	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	@Test
	public void groupsListAddAndShareBySms() throws Exception {
		// setup() takes the activity through create, start, resume and visible before get()
		// returns it.
		JournalActivity groups = Robolectric.buildActivity(JournalActivity.class).setup().get();
		Pages.assertPage(groups, "page2/journal/group");
		// The seeded group checked here is the one opened later as group 302.
		assertTrue(Pages.post(groups, "Common/Journal/GetGroupList", "").toString().contains("Team life"));

		// add: the toolbar button opens the shared web screen on the operation page
		groups.sendButtonClick(null);
		// The form is built from the intent the groups screen just started, so the toolbar click
		// must have started an activity.
		CommonWebViewActivity form = Robolectric.buildActivity(CommonWebViewActivity.class, TestSupport.nextStarted(groups)).setup().get();
		Pages.assertPage(form, "page2/journal/operation");
		// The returned id is reused for the list check, the detail URL, the share link and the SMS
		// body.
		String id = Pages.post(form, "Common/Journal/AddJournal", "GroupId=302&Title=Picnic&Summary=Sunny&Content=We went out").getAsString();
		// the page's saved message, then it closes the screen
		TestSupport.phone(form, "toast", "Saved");
		TestSupport.phone(form, "closeWindow", true);
		// The toast may appear after the calls return, so it is polled until the page's "Saved"
		// text shows up.
		assertTrue(TestSupport.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast())));

		// a group opens its list, an entry its page on the front server
		TestSupport.phone(groups, "stepToJournalTranche", "302", "Team life", "");
		JournalDirActivity dir = Robolectric.buildActivity(JournalDirActivity.class, TestSupport.nextStarted(groups)).setup().get();
		Pages.assertPage(dir, "page2/journal/list");
		// The group id passed to stepToJournalTranche reaches the list page as the URL parameters
		// "id=302".
		assertEquals("id=302", TestSupport.phone(dir).getUrlParams());
		assertTrue(Pages.post(dir, "Common/Journal/GetJournalList", "id=302").toString().contains("Picnic"));
		TestSupport.phone(dir, "stepToJournalDetail", id, "Picnic");
		JournalDetailActivity detail = Robolectric.buildActivity(JournalDetailActivity.class, TestSupport.nextStarted(dir)).setup().get();
		// The detail address carries src=android, while the share link checked below has only id,
		// for example "journal?id=" followed by the returned id.
		String url = CONSTANT.APPFONT_URL + "journal?src=android&id=" + id;
		assertEquals(url, TestSupport.page(detail));
		// A "phone" interface on the inner web view is what lets the served page's
		// phone.shareJournal call reach the activity.
		assertNotNull(shadowOf(detail.myWebView.getRefreshableView()).getJavascriptInterface("phone"));
		// The page is fetched directly to prove the served HTML itself makes the same shareJournal
		// call that the test issues by hand next.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("phone.shareJournal(\"Picnic\", \"journal?id=" + id + "\""));
		}

		// what that page calls shows the share button; SMS goes through the contact chooser
		TestSupport.phone(detail, "shareJournal", "Picnic", "journal?id=" + id, "Sunny", "");
		View button = detail.findViewById(R.id.toolbar_btn_text);
		// The share button becomes visible only after shareJournal, and possibly later, so its
		// visibility is polled.
		assertTrue(TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE));
		button.performClick();
		// The share choice opens a dialog, and its SMS item is clicked in the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
		Intent sms = TestSupport.nextStarted(detail);
		assertEquals(ShareJournalActivity.class.getName(), sms.getComponent().getClassName());
		// The SMS text must contain the full share link, built from the front server base and the
		// entry id.
		assertTrue(sms.getStringExtra("content").contains(CONSTANT.APPFONT_URL + "journal?id=" + id));
		ShareJournalActivity share = Robolectric.buildActivity(ShareJournalActivity.class, sms).setup().get();
		Pages.assertPage(share, "page2/journal/sharesms");
		// Only mobile contacts are requested, and the seeded number must be among them.
		assertTrue(Pages.post(share, "Common/Journal/GetShareContactList", "type=mobile").toString().contains("13900000051"));
		TestSupport.phone(share, "sendSelectedData", "13900000051");
		Intent send = TestSupport.nextStarted(share);
		// The SMS goes to an smsto: address of the chosen number, and sms_body is the content
		// extra passed through unchanged.
		assertEquals("smsto:13900000051", send.getDataString());
		assertEquals(sms.getStringExtra("content"), send.getStringExtra("sms_body"));
	}
}
