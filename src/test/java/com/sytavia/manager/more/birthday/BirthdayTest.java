/*
 * Tests the birthday plan screens: the group list page, its hand-off to the detail list for a
 * group type, the server's answers for a valid and an unknown type, and the detail page's jump to
 * a customer contact. Each screen is built from the intent captured from the page's bridge call.
 */
package com.sytavia.manager.more.birthday;

import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.more.Modules2Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.customer.ContactDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {

	/**
	 * Starts the shared stub server once for every test in the class.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void groupsAndTheirPeople() throws Exception {
		TestSupport.loggedIn();
		BirthdayActivity list = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
		assertEquals("file:///android_asset/page2/birthday/list.html", TestSupport.page(list));
		assertTrue(new File("src/main/assets/page2/birthday/list.html").exists());
		assertTrue(TestSupport.pagePost(list, "Common/BirthdayPlan/GetBirthdayCount", "").contains("\"Type\": \"all\""));

		// a group without a type opens nothing
		phone(list, "showBirthdayDetail", "", "Nothing");
		// Drains every start queued so far, log-in leftovers included, and checks that none of
		// them is the detail screen.
		for (Intent i; (i = shadowOf(list).getNextStartedActivity()) != null;) {
			assertNotEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
		}
		phone(list, "showBirthdayDetail", "all", "All birthdays");
		// started skips main-tab starts left by the log-in and returns the first other one.
		Intent intent = started(list);
		assertEquals("all", intent.getStringExtra("type"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/page2/birthday/detail.html", TestSupport.page(detail));
		assertTrue(new File("src/main/assets/page2/birthday/detail.html").exists());
		String answer = TestSupport.pagePost(detail, "Common/BirthdayPlan/GetBirthdayList", "type=all");
		assertTrue(answer, answer.contains("张伟") && answer.contains("\"Kind\": \"Employee\""));
		// An unknown type such as decade gets the server's error message in place of a list.
		assertTrue(TestSupport.pagePost(detail, "Common/BirthdayPlan/GetBirthdayList", "type=decade").contains("类型错误"));

		// a customer contact opens its contact screen, which reports back for a reload
		phone(detail, "showContactDetails", "51", "Tom Lee");
		Intent contact = started(detail);
		assertEquals(ContactDetailActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("51", contact.getStringExtra("contactId"));
	}
}
