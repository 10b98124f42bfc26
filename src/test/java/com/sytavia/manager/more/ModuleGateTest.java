/*
 * Drives the office tab and the newbie-guide screens under Robolectric against the seeded server,
 * and asserts which screen each tap starts. The first test logs in as a user of the second company
 * and idles the main looper in 100 ms steps until the module rights make the item area visible. It
 * then checks that an enabled item opens its module, while a missing module opens the
 * disabled-module notice with its key, expiry and version. The second test walks the guide from
 * its start button to step 2, and shows that the step-3 link depends on whether the server
 * reported the user as a system manager.
 */
package com.sytavia.manager.more;

import static com.sytavia.manager.TestSupport.page;
import static com.sytavia.manager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sytavia.manager.MyCentreSupport.as;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.MyCentreSupport.field;
import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.MyCentreSupport.started;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.main.my.set.AppGuideActivity;
import com.sytavia.manager.main.my.set.NoobGuideActivity;
import com.sytavia.manager.main.my.set.NoobGuideStepActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Module rights on the office tab, the disabled-module notice, the newbie guide. */
@RunWith(RobolectricTestRunner.class)
public class ModuleGateTest {

	@Test
	public void officeItemsOpenTheirModuleOrTheDisabledNotice() {
		// the second seeded company (stubs/server/data.json) has no salary module
		as("bbbb", "lei", "654321");
		// setup() takes the activity through create, start and resume, so its first rights request
		// is already on its way when this returns.
		OfficeActivity office = Robolectric.buildActivity(OfficeActivity.class).setup().get();
		// the rights arrive while the screen polls every 100 ms
		assertTrue(waitFor(() -> {
			// The main looper is paused, so it must be advanced by 100 ms for the screen's polling
			// callback to run once. Without this the rights never reach the view and waitFor runs
			// out.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return office.findViewById(R.id.more_lay).getVisibility() == View.VISIBLE;
		}));
		Intent book = started(ContactBookActivity.class, () -> office.findViewById(R.id.more_contact_book).performClick());
		assertNotNull(book);

		// The key extra names the module the notice is about, and this pins the salary item to
		// "Salary".
		Intent notice = started(ModuleDisEnableActivity.class, () -> office.findViewById(R.id.more_salary).performClick());
		assertEquals("Salary", notice.getStringExtra("key"));
		ModuleDisEnableActivity shown = Robolectric.buildActivity(ModuleDisEnableActivity.class, notice).setup().get();
		TextView expiry = (TextView) shown.findViewById(R.id.module_enable_expiry);
		TextView version = (TextView) shown.findViewById(R.id.module_enable_version);
		// The notice fills its expiry from an answer that arrives later, so the text is polled.
		// Version is read only after expiry has landed.
		assertTrue(waitFor(() -> "2027-06-30".equals(expiry.getText().toString())));
		assertEquals("Standard", version.getText().toString());
	}

	/**
	 * Has the page call the screen's "step" bridge method with the page name, and returns the
	 * intent of the next screen, which must be of class next.
	 */
	private static Intent step(NoobGuideStepActivity screen, String urlName, Class<?> next) {
		return started(next, () -> phone(screen, "step", urlName));
	}

	@Test
	public void newbieGuideSkipsTheManagersStepForOthers() {
		demo();
		NoobGuideActivity guide = Robolectric.buildActivity(NoobGuideActivity.class).setup().get();
		Intent step1 = started(NoobGuideStepActivity.class, () -> guide.findViewById(R.id.noob_guide_start).performClick());
		assertEquals("step1", step1.getStringExtra("urlName"));

		NoobGuideStepActivity step2 = Robolectric.buildActivity(NoobGuideStepActivity.class,
				new Intent().putExtra("urlName", "step2")).setup().get();
		assertEquals("file:///android_asset/page2/newbieguide/step2.html", page(step2));
		// step 2 learns from the server that this user is a manager, who gets step 3
		assertTrue(waitFor(() -> Boolean.TRUE.equals(field(step2, "isSystemManager"))));
		assertEquals("step3", step(step2, "step3", NoobGuideStepActivity.class).getStringExtra("urlName"));
		// The asset is checked on disk as well, so a renamed page fails here and not only on a
		// device.
		assertTrue(new File("src/main/assets/page2/newbieguide/step3.html").isFile());

		// A user who is not a manager gets the application guide web page in place of step 3.
		as("wangfang", "123456");
		NoobGuideStepActivity other = Robolectric.buildActivity(NoobGuideStepActivity.class,
				new Intent().putExtra("urlName", "step2")).setup().get();
		Intent next = step(other, "step3", AppGuideActivity.class);
		assertTrue(next.getStringExtra("url").startsWith("http://www.mainsite.example/mobile/appguide"));
	}
}
