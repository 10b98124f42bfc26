/*
 * Tests the business-card screens under Robolectric against a stub server started once for the
 * class. It covers serving one's own card and changing its template, sharing another card as a QR
 * code whose address carries a share key, accepting cards by a QR scan on the work-file home
 * screen, the card holder list, and the company card settings pages. Small helpers set up an
 * activity from an intent, fetch a page over HTTP, and simulate a scan by delivering a result to
 * the scanner the home screen started. Each test logs in itself, and the last one switches
 * accounts to check the manager-only rule.
 */
package com.sytavia.manager.more.vcard;

import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.more.Modules2Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.more.workfile.HomeActivity;
import com.sytavia.manager.more.workfile.VcardFolderActivity;
import com.sytavia.manager.tool.share.QrcodeDialog;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VcardTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		// Creates, starts and resumes the activity with the given intent and returns the live
		// instance.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A remote page as the web view would get it from stubs/server. */
	private static String fetch(String url) throws Exception {
		// The whole body is read as UTF-8 and the stream is closed by try-with-resources. Errors
		// propagate, which is why the polling loop in the first test catches them.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The card a QR scan handed to the work-file home screen; returns the screen it opened. */
	private static Intent scan(String url) throws Exception {
		// The acceptVcard call makes the home screen start the scanner, and the first
		// started(home) takes that intent. The second started(home), made after the result, is
		// therefore the screen opened for the scanned address.
		HomeActivity home = build(HomeActivity.class, new Intent());
		phone(home, "acceptVcard");
		Intent scanner = started(home);
		// Scanner output is faked as a RESULT_OK intent whose "result" extra holds the scanned
		// URL.
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", url));
		return started(home);
	}

	@Test
	public void myCardIsServedAndItsTemplateChanges() throws Exception {
		TestSupport.loggedIn();
		// An operator card for employee 1 of company 1001, whose class extra names the home
		// screen.
		VcardActivity card = build(VcardActivity.class, new Intent().putExtra("isOperator", true).putExtra("name", "张伟")
				.putExtra("empId", "1").putExtra("corpId", "1001").putExtra("class", HomeActivity.class.getName()));
		String url = CONSTANT.APPFONT_URL + "card/home/index2?id=1&IsEmployee=true";
		assertEquals(url, TestSupport.page(card));
		String page = fetch(url);
		// The served card must show the holder, offer openChangeStylePage and currently use
		// Template 1.
		assertTrue(page, page.contains("张伟") && page.contains("function openChangeStylePage") && page.contains("Template 1"));

		// the page's "change template" opens the template list, whose choice comes back to the card
		phone(card, "openChangeStyleList", "1001", "1", "true", "1");
		Intent next = started(card);
		VcardStyledActivity styles = build(VcardStyledActivity.class, next);
		String list = CONSTANT.APPFONT_URL + "card/home/StyleList?id=1&IsEmployee=true&corpId=1001&style=1";
		assertEquals(list, TestSupport.page(styles));
		assertTrue(fetch(list).contains("function setStyleToCardPage"));
		// The style screen is first given the chosen template, then setCardStyle2 finishes it with
		// style "2" in its result intent.
		phone(styles, "setCardStyleToConfigValue", "1001", "1", "2");
		phone(styles, "setCardStyle2", "1", "true", "2");
		assertTrue(styles.isFinishing());
		assertEquals("2", shadowOf(styles).getResultIntent().getStringExtra("style"));
		// The server may store the new template after the calls return, so the card page is
		// refetched until it shows Template 2. A failed fetch counts as not yet.
		assertTrue(TestSupport.waitFor(() -> {
			try {
				return fetch(CONSTANT.APPFONT_URL + "card/home/index2?id=1&IsEmployee=true").contains("Template 2");
			} catch (Exception e) {
				return false;
			}
		}));
	}

	@Test
	public void anotherCardIsSharedAsAQrCodeOfItsKey() throws Exception {
		TestSupport.loggedIn();
		VcardActivity card = build(VcardActivity.class, new Intent().putExtra("isOperator", true).putExtra("name", "李娜")
				.putExtra("empId", "2").putExtra("corpId", "1001"));
		// The toolbar title only serves as the view the pop-up menu anchors to.
		View menu = card.findViewById(R.id.toolbar_title); // the pop-up's anchor
		card.menuButtonClick(menu);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// item 1: share the card's QR code, whose address carries a share key from the server
		pop.getContentView().findViewById(1).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrcodeDialog));
		// The dialog's private url field is read by reflection, because the check needs the
		// address encoded in the QR code.
		Field url = QrcodeDialog.class.getDeclaredField("url");
		url.setAccessible(true);
		// The first dialog is kept so the later wait can tell a newly shown dialog from this one.
		Dialog first = ShadowDialog.getLatestDialog();
		// The key ends in 1 here and in 2 after template 2 is chosen below; only that last segment
		// changes.
		assertEquals(CONSTANT.APPFONT_URL + "card/home/index2?key=1001_e_2_1", url.get(first));

		// template 2 chosen on the style screen: the card is shared again in it
		phone(card, "openChangeStyleList", "1001", "2", "true", "1");
		Intent next = started(card);
		VcardStyledActivity styles = build(VcardStyledActivity.class, next);
		phone(styles, "setCardStyle2", "2", "true", "2");
		// The style screen's result is handed to the card by hand, so the card knows the new
		// template before it shares again.
		shadowOf(card).receiveResult(next, Activity.RESULT_OK, shadowOf(styles).getResultIntent());
		card.menuButtonClick(menu);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(1).performClick();
		// The wait requires a QrcodeDialog that is not the first one, so a stale dialog cannot
		// pass.
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrcodeDialog && ShadowDialog.getLatestDialog() != first));
		assertEquals(CONSTANT.APPFONT_URL + "card/home/index2?key=1001_e_2_2", url.get(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void acceptingACardByQrCodeFillsTheCardHolder() throws Exception {
		TestSupport.loggedIn();
		// Scans a key for employee 3, which the opened screen should receive as empId "3".
		Intent shown = scan(CONSTANT.APPFONT_URL + "card/home/index2?key=1001_e_3_1");
		assertEquals(VcardActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("1001_e_3_1", shown.getStringExtra("key"));
		// The card opens in accept mode with the scanned key, and its class extra records the home
		// screen it came from.
		assertTrue(shown.getBooleanExtra("isAcceptVcard", false));
		assertEquals("3", shown.getStringExtra("empId"));
		// the card tells the home screen it came from
		assertEquals(HomeActivity.class.getName(), shown.getStringExtra("class"));

		VcardFolderActivity holder = build(VcardFolderActivity.class, new Intent());
		// The card holder is a local asset page, and its file is checked in the source tree
		// relative to the working directory.
		assertEquals("file:///android_asset/page2/workfile/cardholder.html", TestSupport.page(holder));
		assertTrue(new File("src/main/assets/page2/workfile/cardholder.html").exists());
		String cards = TestSupport.pagePost(holder, "Common/WorkFile/GetCardHolderList", "");
		assertTrue(cards, cards.contains("王芳") && cards.contains("Tom Lee"));
		// Removing ids=3 must drop that seeded entry from the next list.
		TestSupport.pagePost(holder, "Common/WorkFile/RemoveCardHolder", "ids=3");
		assertFalse(TestSupport.pagePost(holder, "Common/WorkFile/GetCardHolderList", "").contains("王芳"));
	}

	@Test
	public void scanRulesAndCompanyCardSettings() throws Exception {
		TestSupport.loggedIn();
		// one's own card opens as the operator's card and is not filed
		Intent own = scan(CONSTANT.APPFONT_URL + "card/home/index2?key=1001_e_1_1");
		assertEquals(VcardActivity.class.getName(), own.getComponent().getClassName());
		assertTrue(own.getBooleanExtra("isOperator", false));
		assertEquals("1", own.getStringExtra("empId"));
		// any other web address opens as a plain page
		Intent other = scan("http://www.appshare.example/news");
		assertEquals(CommonWebViewActivity.class.getName(), other.getComponent().getClassName());
		// without the phone object, which only the app's own pages get
		CommonWebViewActivity plain = build(CommonWebViewActivity.class, other);
		// No "phone" interface is registered for such an outside page.
		assertNull(shadowOf(plain.myWebView.getRefreshableView()).getJavascriptInterface("phone"));

		// card settings: the company tab opens its setting tabs, whose base-info page saves
		SettingActivity settings = build(SettingActivity.class, new Intent().putExtra("class", HomeActivity.class.getName()));
		assertEquals("file:///android_asset/page2/workfile/card/setting.html", TestSupport.page(settings));
		phone(settings, "openSetSimpleView");
		// openSetSimpleView must start the settings tab host.
		assertEquals(SettingTabActivity.class.getName(), started(settings).getComponent().getClassName());
		SettingContactActivity base = build(SettingContactActivity.class, new Intent());
		assertEquals("file:///android_asset/page2/workfile/card/setbaseinfo.html", TestSupport.page(base));
		assertTrue(new File("src/main/assets/page2/workfile/card/setbaseinfo.html").exists());
		// A set followed by a get on the same endpoint pair proves the company phone is stored.
		TestSupport.pagePost(base, "Common/WorkFile/SetCompanyCardInfo", "Phone=010-55500099");
		assertTrue(TestSupport.pagePost(base, "Common/WorkFile/GetCompanyCardInfo", "").contains("010-55500099"));
		// the logo tab, joined from the other version, shows the same card on its page
		SettingLogoActivity logo = build(SettingLogoActivity.class, new Intent());
		assertEquals("file:///android_asset/page2/workfile/card/setlogo.html", TestSupport.page(logo));
		assertTrue(new File("src/main/assets/page2/workfile/card/setlogo.html").exists());
		// The logo page reads the same company data through the same get endpoint.
		assertTrue(TestSupport.pagePost(logo, "Common/WorkFile/GetCompanyCardInfo", "").contains("010-55500099"));
		// only a manager may change it
		TestSupport.login(TestSupport.CORP, "lina", TestSupport.PASSWORD);
		// Login completes asynchronously, so the wait ensures the session has switched before the
		// refused save is checked.
		assertTrue(TestSupport.waitFor(() -> "lina".equals(LoginSession.getInstance().getUserAccount())));
		// The same base-info screen now posts under the non-manager account, and the answer
		// carries the refusal message.
		assertTrue(TestSupport.pagePost(base, "Common/WorkFile/SetCompanyCardInfo", "Phone=1").contains("只有管理员"));
	}
}
