/*
 * Runs the sign-up screens end to end under Robolectric, against a test server started once for
 * the class and with a fresh login before every test. Each step calls a screen's page bridge
 * through TestSupport.phone, as its web page would, and then builds the next activity from the
 * intent the previous one started, so screens must be built in the order they launch. Server rules
 * are checked with Pages.post, which returns the parsed reply, and Pages.error, which returns the
 * refusal message. All tests share one server, so items created in one test stay visible in later
 * ones next to the seeded item 231.
 */
package com.sytavia.manager.more.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;
import com.sytavia.manager.tool.custom.LabelValueView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the whole class, so every test posts to the same server and sees data left
		// by earlier tests.
		TestSupport.startServer();
	}

	@Before
	public void login() {
		// Runs before each test, so every screen is built with a logged-in session.
		TestSupport.loggedIn();
	}

	@Test
	public void signUpSeeMembersShareAndAdd() throws Exception {
		SignUpActivity list = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		Pages.assertPage(list, "page2/signup/list");
		assertTrue(Pages.post(list, "Common/SignUp/GetSignUpList", "isMine=false").toString().contains("Annual party"));
		// The list page's bridge call opens item 231, and nextStarted hands back the intent the
		// list launched so the detail is built from it.
		TestSupport.phone(list, "stepToDetail", "231", "open");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(detail, "page2/signup/details");
		Pages.assertHandlersPassPageId(detail);
		// The id taken from the launching intent is handed to the detail page as its URL query.
		assertEquals("id=231", TestSupport.phone(detail).getUrlParams());

		// the native sign-up form
		TestSupport.phone(detail, "openExcuteSignUp", "231");
		// The form was launched by openExcuteSignUp. The name and phone views are filled before
		// the send so that the request carries them.
		AddActivity form = Robolectric.buildActivity(AddActivity.class, TestSupport.nextStarted(detail)).setup().get();
		((LabelValueView) form.findViewById(R.id.signup_add_name)).setValue("Guest One");
		((LabelValueView) form.findViewById(R.id.signup_add_phone)).setValue("13700000001");
		form.sendButtonClick(new View(form));
		// Sending completes asynchronously, so the test polls until the form finishes and only
		// then reads its OK result.
		assertTrue(TestSupport.waitFor(form::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		TestSupport.phone(detail, "openMemberList", "231");
		// The member list is launched from the detail, because the form has already finished.
		MemberActivity members = Robolectric.buildActivity(MemberActivity.class, TestSupport.nextStarted(detail)).setup().get();
		Pages.assertPage(members, "page2/signup/member");
		// The entry the native form just sent must now appear among the item's members.
		assertTrue(Pages.post(members, "Common/SignUp/GetMemberList", "id=231").toString().contains("Guest One"));

		// a share counts once a target is chosen
		TestSupport.phone(detail, "shareToFriend", "signup?id=231", "Annual party", "Dinner", "");
		// The share is counted only when a target is clicked in the dialog, not when shareToFriend
		// opens it.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
		// The count is updated asynchronously, so it is polled, and a failed post inside the loop
		// counts as not ready yet.
		assertTrue(TestSupport.waitFor(() -> {
			try {
				return Pages.post(detail, "Common/SignUp/GetSignUpDetails", "id=231").toString().contains("\"ShareCount\":1");
			} catch (Exception e) {
				return false;
			}
		}));

		// The add button does not read its view, so null is passed.
		list.addButtonClick(null);
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(edit, "page2/signup/operation");
		// A SaveSignUp without an Id creates a new item and replies with its id as a plain string.
		String id = Pages.post(edit, "Common/SignUp/SaveSignUp", "Title=Morning run&Address=Park&Limit=2").getAsString();
		assertTrue(Pages.post(list, "Common/SignUp/GetSignUpList", "isMine=true").toString().contains("Morning run"));
		// closeWindow with true sets an OK result on the edit screen, and the test passes it back
		// to the list itself.
		TestSupport.phone(edit, "closeWindow", true);
		list.onActivityResult(0, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// On an OK result from the editor, the list reloads its page instead of patching a single
		// row.
		assertEquals("javascript:reloadData()", TestSupport.page(list));
		// The Limit posted on creation, 2, is stored on the new item.
		assertTrue(Pages.post(list, "Common/SignUp/GetSignUpDetails", "id=" + id).toString().contains("\"Limit\":2"));
	}

	@Test
	public void fullClosedAndRepeatedSignUpsAreRefused() throws Exception {
		SignUpActivity list = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// Limit=2 gives this item exactly two seats for the checks below.
		String id = Pages.post(list, "Common/SignUp/SaveSignUp", "Title=Two seats&Limit=2").getAsString();
		String url = "common/signup/excutesignup";
		// The first sign-up, with phone 1, takes seat one.
		Pages.post(list, url, "SignUpId=" + id + "&Name=A&Telphone=1");
		// A second sign-up with phone 1 is refused even under another name, so duplicates are
		// keyed on the phone.
		assertEquals("该手机号码已报名", Pages.error(list, url, "SignUpId=" + id + "&Name=B&Telphone=1"));
		// A different phone, 2, takes the second and last seat.
		Pages.post(list, url, "SignUpId=" + id + "&Name=B&Telphone=2");
		// A third person with phone 3 is refused because both seats are taken.
		assertEquals("报名人数已满", Pages.error(list, url, "SignUpId=" + id + "&Name=C&Telphone=3"));
		// Editing the item (Id given) down to Limit=1 is refused, because 1 is less than the 2
		// people already signed up.
		assertEquals("人数上限不能少于已报名人数", Pages.error(list, "Common/SignUp/SaveSignUp", "Id=" + id + "&Title=Two seats&Limit=1"));
		// An end time in the past makes the new item closed from the start, so any sign-up to it
		// is refused.
		String closed = Pages.post(list, "Common/SignUp/SaveSignUp", "Title=Past&EndTime=2020-01-01 10:00").getAsString();
		assertEquals("报名已截止", Pages.error(list, url, "SignUpId=" + closed + "&Name=A&Telphone=1"));

		// a detail closed after its delete removes the row from the list
		TestSupport.phone(list, "stepToDetail", id, "full");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		// The item is removed on the server before the detail is closed, so the list only has to
		// drop the row.
		Pages.post(detail, "Common/SignUp/RemoveSignUp", "id=" + id);
		TestSupport.phone(detail, "closeWindow", true);
		list.onActivityResult(0, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// After a delete, the list removes the row by its id instead of reloading the whole page.
		assertEquals("javascript:removeLineFromDocument('" + id + "')", TestSupport.page(list));
	}

	@Test
	public void theTotalTabListsMySignUpsToo() throws Exception {
		SignUpActivity list = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		Pages.post(list, "Common/SignUp/SaveSignUp", "Title=Book club");
		// The tab at index 1 is the total tab, which switches the page's filter.
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.sign_radiogroup);
		tabs.check(tabs.getChildAt(1).getId());
		// Checking that tab makes the list run filterchange with 'false', the same flag the
		// isMine=false query below uses.
		assertEquals("javascript:filterchange('false')", TestSupport.page(list));
		String all = Pages.post(list, "Common/SignUp/GetSignUpList", "isMine=false").toString();
		// The total list holds the user's own new item as well as the seeded one.
		assertTrue(all, all.contains("Book club") && all.contains("Annual party"));
	}
}
