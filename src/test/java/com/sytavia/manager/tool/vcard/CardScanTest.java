/*
 * Checks the card-scan path on the customer screen when no scanner app is installed. The
 * add-by-card button must show a prompt whose positive button opens the scanner's site. A scan
 * result fed to the activity's dialog must then start the contact editor with the parsed fields
 * and the image path. The dialog is read from a private field by reflection, so renaming that
 * field breaks the test.
 */
package com.sytavia.manager.tool.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.sytavia.manager.OfficeSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.customer.CustomerActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void withoutCamCardTheSiteOpensAndAScannedCardFillsANewContact() {
		TestSupport.loggedIn();
		// the first-visit mask of the CRM tab is not part of this
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_app", Context.MODE_PRIVATE).edit().putBoolean("Customer", true).commit();
		CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		// A failed wait stops the test here rather than with a NullPointerException at the click.
		assertTrue(OfficeSupport.waitAdvancing(() -> a.findViewById(R.id.customer_add_vcard) != null));

		a.findViewById(R.id.customer_add_vcard).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.vcard_no_app), shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent site;
		// The condition does the work: it pulls started intents until one is a VIEW intent, or
		// until none is left and site is null.
		while ((site = TestSupport.nextStarted(a)) != null && !Intent.ACTION_VIEW.equals(site.getAction())) {
		}
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://www.camcard.com/", site.getDataString());

		String vcf = "BEGIN:VCARD\nVERSION:3.0\nN:Zhao;Lei;;;\nTITLE:Buyer\nORG:Acme Trading\nTEL;CELL:138-0000-0099\nEMAIL;WORK:zl@acme.example\nEND:VCARD";
		Intent scan = new Intent().putExtra("result_vcf", vcf).putExtra("result_trimed_image", "/sdcard/card.jpg");
		CamCardDilaog camcard = (CamCardDilaog) field(a, "camcard");
		// The result is fed to the dialog directly, bypassing the activity's own result handling.
		assertTrue(camcard.onActivityResult(1007, Activity.RESULT_OK, scan));
		Intent add = OfficeSupport.started(a, EditContactActivity.class);
		String contact = add.getStringExtra("contact");
		// N:Zhao;Lei;;; must give ZhaoLei, the family name then the given name with no space. The
		// substring checks leave the field order free.
		assertTrue(contact, contact.contains("\"Name\":\"ZhaoLei\"") && contact.contains("\"Post\":\"Buyer\"")
				&& contact.contains("\"InterunitName\":\"Acme Trading\"") && contact.contains("\"Mobile\":[\"138-0000-0099\"]"));
		assertEquals("/sdcard/card.jpg", add.getStringExtra("vcardPath"));
		// This defaults to false, so the extra must be present and true.
		assertTrue(add.getBooleanExtra("isCapture", false));
	}

	/**
	 * Looks only at the runtime class, so a field declared in a superclass is not found. Any
	 * reflection failure becomes an AssertionError.
	 */
	private static Object field(Object target, String name) {
		try {
			java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
