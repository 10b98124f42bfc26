/*
 * Drives the log-in and company sign-up screens under Robolectric against the test server, and
 * checks where each screen leads. Each screen is built from the intent the previous one started.
 * Its web view's bridge object is pulled out by reflection, and calls on it stand in for taps in
 * the HTML page. Server calls go through TestSupport.pagePost on the screen's own page, so the
 * test checks the same answers the page would get. Every test ends by logging out, so the shared
 * LoginSession singleton carries no user into the next test.
 */
package com.sytavia.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.more.customer.InterunitActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;

/** Trial log-in, the first-run screen, and the company registration (wizard and older page). */
@RunWith(RobolectricTestRunner.class)
public class LoginTestActivityTest {

	/**
	 * Runs once before the first test of the class; every flow below posts to this server, so it
	 * must be up before any activity is built.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void logOut() {
		// Without this, a user logged in by one test would still be held by the singleton in the
		// next, and the launch flows would skip straight past the entry screens.
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	@SuppressWarnings("unchecked")
	private static <T> T phone(BaseActivity activity) throws Exception {
		// jsInterface is a private field of the web view's own class, so it is read reflectively
		// from whatever class myWebView has at run time.
		Field field = activity.myWebView.getClass().getDeclaredField("jsInterface");
		field.setAccessible(true);
		// The cast to BaseJSInterface fails here if the field holds something else; the narrower
		// type the caller wants, such as CreateAccountActivity.JavaScriptInterface, is only
		// checked where the result is assigned.
		return (T) (BaseJSInterface) field.get(activity.myWebView);
	}

	private static <T extends BaseActivity> T open(Class<T> cls, Intent intent, String page) {
		// setup() takes the activity through create, start and resume, so its page has already
		// been requested when the URL is compared.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		assertEquals("file:///android_asset/" + page + ".html", TestSupport.page(activity));
		// The path is relative to the working directory, so this expects to run from the module
		// root; it proves the asset the screen asks for is really shipped.
		assertTrue(new File("src/main/assets/" + page + ".html").exists());
		return activity;
	}

	@Test
	public void trialLogsInToTheDemoAccountAndOpensTheTabs() {
		LoginTestActivity trial = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
		trial.enterTestClick(null);
		Intent next = TestSupport.nextStarted(trial);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Before LoginActivity is even built, the trial has already stored user 1 in the session;
		// LoginActivity, built from this intent, goes straight on to the tabs.
		assertTrue(next.getBooleanExtra("enterTest", false));
		assertEquals("1", LoginSession.getInstance().getUserId());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(MainTabActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
	}

	/** A new app process: the session is read again from what the app stored (none on a fresh install). */
	private static void newProcess() throws Exception {
		Field instance = LoginSession.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object passed to set is null; the next getInstance
		// then has to build a new session.
		instance.set(null, null);
	}

	@Test
	public void freshInstallOpensTheEntryScreenWhereACompanyIsCreatedAndLogsInAgainByItself() throws Exception {
		newProcess();
		LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With nothing stored, the launcher finishes itself and hands over to the first-run
		// screen.
		assertTrue(launcher.isFinishing());
		Intent entry = TestSupport.nextStarted(launcher);
		assertEquals(ExperienceActivity.class.getName(), entry.getComponent().getClassName());
		ActivityController<ExperienceActivity> first = Robolectric.buildActivity(ExperienceActivity.class, entry).setup();
		View create = new View(first.get());
		// itemClick is driven by a bare view that only carries the create button's id, so no
		// layout lookup is needed.
		create.setId(R.id.loading_experience_create);
		first.get().itemClick(create);
		CreateAccountActivity step1 = open(CreateAccountActivity.class, TestSupport.nextStarted(first.get()), "page2/login/createcompany1");
		// The suffix differs from run to run, so a fresh account name is registered each time; the
		// modulo keeps it to at most eight digits, e.g. co12345678.
		String account = "co" + System.nanoTime() % 100000000;
		assertTrue(TestSupport.pagePost(step1, "Common/Account/CheckCorpAccount", "corpAccount=" + account).contains("\"error\": null"));
		CreateAccountActivity.JavaScriptInterface phone1 = phone(step1);
		// This is the bridge call the page makes once the name is free, and it starts step two
		// with that account.
		phone1.configurationData(account);

		CreateAccount2Activity step2 = open(CreateAccount2Activity.class, TestSupport.nextStarted(step1), "page2/login/createcompany2");
		// Step two receives the account as its page's URL parameters, e.g. account=co12345678.
		assertEquals("account=" + account, ((BaseJSInterface) phone(step2)).getUrlParams());
		String saved = TestSupport.pagePost(step2, "Common/Account/RegisterCompany", "corpAccount=" + account
				+ "&companyName=Acme&userName=boss&name=Boss&mobile=13900000000&pwd=secret1");
		// The server answer is the assertion message, so a failed registration shows why.
		assertTrue(saved, saved.contains("\"LoginName\": \"boss\""));
		CreateAccount2Activity.JavaScriptInterface phone2 = phone(step2);
		phone2.registerSuccess(account, "Acme");

		CreateAccountOkActivity done = open(CreateAccountOkActivity.class, TestSupport.nextStarted(step2), "page2/login/createsuccess");
		assertTrue(TestSupport.pagePost(done, "Common/Account/GetRegisterInfo", "corpAccount=" + account).contains("boss"));
		CreateAccountOkActivity.JavaScriptInterface phone3 = phone(done);
		phone3.openLogin(account, "boss", "secret1");
		// openLogin's intent is delivered to the still-open first-run activity as a new intent,
		// and that activity then starts LoginActivity with the new credentials.
		first.newIntent(TestSupport.nextStarted(done));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestSupport.nextStarted(first.get())).setup().get();
		assertEquals(MainTabActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
		assertEquals("boss", LoginSession.getInstance().getUserAccount());
		assertEquals(account, LoginSession.getInstance().getCorpAccount());

		// its admin is one of its people in every module: my centre shows his phone, the CRM list answers him
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		TextView tag = (TextView) centre.findViewById(R.id.my_center_tag);
		// The phone number given at registration shows up only after my centre's data arrives, so
		// the label is polled instead of being read once.
		assertTrue(TestSupport.waitFor(() -> tag.getText().toString().equals("13900000000")));
		InterunitActivity crm = Robolectric.buildActivity(InterunitActivity.class).setup().get();
		String customers = TestSupport.pagePost(crm, "Common/Customer/GetInterunitList", "myCreate=false&keyword=");
		assertTrue(customers, customers.contains("\"error\": null"));

		// the next start logs in by itself with the stored account
		newProcess();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainTabActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void takenAccountIsRefusedAndTheReasonShown() throws Exception {
		// Step two is opened directly with an account the seeded server already holds, without
		// step one's availability check.
		CreateAccount2Activity step2 = open(CreateAccount2Activity.class, new Intent().putExtra("account", "aaaa"),
				"page2/login/createcompany2");
		String answer = TestSupport.pagePost(step2, "Common/Account/RegisterCompany",
				"corpAccount=aaaa&companyName=X&userName=x&name=X&pwd=secret1");
		assertTrue(answer, answer.contains("企业账号已被使用"));
		CreateAccount2Activity.JavaScriptInterface phone2 = phone(step2);
		phone2.registerError("企业账号已被使用");
		CreateAccountErrorActivity error = open(CreateAccountErrorActivity.class, TestSupport.nextStarted(step2),
				"page2/login/createfail");
		// The refusal text reaches the error page URL-encoded in its msg parameter, so the
		// non-ASCII message survives the query string.
		assertEquals("msg=" + android.net.Uri.encode("企业账号已被使用"), ((BaseJSInterface) phone(error)).getUrlParams());
	}

	@Test
	public void olderRegisterPageChecksTheAccountAndOffersOtherSignUps() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The older page uses a plain WebView field rather than myWebView, so its loaded URLs are
		// read from that view's shadow.
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("file:///android_asset/page2/register/register.html", web.getLastLoadedUrl());
		assertTrue(new File("src/main/assets/page2/register/register.html").exists());
		// jsHandler is private to WebViewActivity, the class that declares it, so the field is
		// looked up there rather than on RegisterActivity.
		Field field = WebViewActivity.class.getDeclaredField("jsHandler");
		field.setAccessible(true);
		RegisterWebCallback phone = (RegisterWebCallback) field.get(activity);
		// The answer comes back asynchronously as a script call,
		// javascript:Bridge.done('h1','<payload>'), with the handle and callback named here.
		phone.asynPost("Common/Account/RegisterCompany", "corpAccount=aaaa", "h1", "Bridge.done");
		assertTrue(TestSupport.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:Bridge.done('h1','")));
		String url = web.getLastLoadedUrl();
		// The prefix javascript:Bridge.done('h1',' is 29 characters and the trailing ') is 2, so
		// the substring is exactly the payload, which is base64 text.
		assertTrue(Util.base64Decode(url.substring(29, url.length() - 2)).contains("企业账号已被使用"));
		phone.showThirdPartyDialog();
		assertTrue(TestSupport.waitFor(() -> activity.dialog != null));
	}
}
