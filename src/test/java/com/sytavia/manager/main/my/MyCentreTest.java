/*
 * Covers the my-centre screens under Robolectric: the more-info profile form with its language,
 * date and province-city pickers, password change, the favourites and company pages, invite links,
 * settings, the department tree, manager-only items, and creating a colleague's account. Each test
 * logs in with demo or as and then builds activities directly. Because no other activity actually
 * runs, the test answers each started-for-result intent itself with receiveResult. Saved values
 * are checked on a fresh moreInfo screen that waits until its entity has loaded again, so a test
 * proves the full save-and-reload round trip and not just the form.
 */
package com.sytavia.manager.main.my;

import static com.sytavia.manager.TestSupport.page;
import static com.sytavia.manager.TestSupport.pagePost;
import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.MyCentreSupport.as;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.TestSupport.dropStarts;
import static com.sytavia.manager.MyCentreSupport.field;
import static com.sytavia.manager.MyCentreSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.DepartEntity;
import com.sytavia.manager.entity.my.CreateAccountEntity;
import com.sytavia.manager.entity.my.MoreInfoEntity;
import com.sytavia.manager.main.common.ChooseDepartActivity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.main.my.set.CreateAccountActivity;
import com.sytavia.manager.main.my.set.CreateAccountOkActivity;
import com.sytavia.manager.main.my.set.EditDepartActivity;
import com.sytavia.manager.main.my.set.InviteJoinActivity;
import com.sytavia.manager.main.my.set.MyCompanyActivity;
import com.sytavia.manager.main.my.set.SetDepartActivity;
import com.sytavia.manager.main.my.set.SettingActivity;
import com.sytavia.manager.tool.custom.LabelValueView;

import java.io.File;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My centre: more profile fields, password, favourites, company, settings, a colleague's account. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

	/**
	 * The form is built, then the helper polls until the private entity field is set, so later
	 * reads see loaded values and not an empty form.
	 */
	private static SettingMoreActivity moreInfo() {
		SettingMoreActivity more = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();
		assertTrue(waitFor(() -> field(more, "entity") != null));
		return more;
	}

	@Test
	public void moreInfoOffersTheAssetsLanguagesAndSavesTheChoice() {
		demo();
		SettingMoreActivity more = moreInfo();
		// started runs the click and returns the intent it caused; the language list arrives as a
		// string array extra.
		Intent pick = started(SettingSpinnerActivity.class, () -> more.findViewById(R.id.set_first_language).performClick());
		String[] names = pick.getStringArrayExtra("array");
		assertEquals("English", names[2]);
		// The test answers as the spinner screen would, with the chosen value and its index 2.
		shadowOf(more).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("value", "English").putExtra("index", 2));
		more.saveButtonClick(new View(more));
		// The form finishes after saving, so the test waits for that before reopening it.
		assertTrue(waitFor(more::isFinishing));
		assertEquals("English", ((LabelValueView) moreInfo().findViewById(R.id.set_first_language)).getValue());
	}

	@Test
	public void moreInfoShowsAndSavesTheBirthday() {
		demo();
		SettingMoreActivity more = moreInfo();
		LabelValueView birthday = (LabelValueView) more.findViewById(R.id.set_birthday);
		assertEquals("1980-05-04", birthday.getValue());
		// the date picker writes the chosen day into the row
		birthday.performClick();
		// The date dialog itself is not driven; the row is set directly to the day it would write.
		birthday.setValue("1981-06-07");
		more.saveButtonClick(new View(more));
		assertTrue(waitFor(more::isFinishing));
		assertEquals("1981-06-07", ((LabelValueView) moreInfo().findViewById(R.id.set_birthday)).getValue());
	}

	/** Picks the entry at index of the address screen's row, as the spinner screen answers. */
	private static void pick(SettingAddressActivity address, int row, String value, int index) {
		// itemClick gets the row view itself, which is how the address screen knows which list to
		// offer.
		Intent spinner = started(SettingSpinnerActivity.class, () -> address.itemClick(address.findViewById(row)));
		shadowOf(address).receiveResult(spinner, Activity.RESULT_OK, new Intent().putExtra("value", value).putExtra("index", index));
	}

	@Test
	public void moreInfoSavesAProvinceAndCity() {
		demo();
		SettingMoreActivity more = moreInfo();
		Intent open = started(SettingAddressActivity.class, () -> more.findViewById(R.id.set_site).performClick());
		SettingAddressActivity address = Robolectric.buildActivity(SettingAddressActivity.class, open).setup().get();
		// cityList is filled asynchronously and must exist before a province can be picked.
		assertTrue(waitFor(() -> field(address, "cityList") != null));
		pick(address, R.id.set_address_province, "Beijing", 1);
		// Picking a province reloads cityList for it; more than one entry shows that the new
		// cities have arrived.
		assertTrue(waitFor(() -> ((List<?>) field(address, "cityList")).size() > 1));
		pick(address, R.id.set_address_city, "Haidian", 1);
		address.sendButtonClick(new View(address));
		// The address screen's own result intent is handed back to the form, as Android would do
		// on return.
		shadowOf(more).receiveResult(open, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		more.saveButtonClick(new View(more));
		assertTrue(waitFor(more::isFinishing));
		// The site row shows country, province and city run together with no separator.
		assertEquals("ChinaBeijingHaidian", ((LabelValueView) moreInfo().findViewById(R.id.set_site)).getValue());
	}

	/**
	 * Fills the old password, then the new one twice for the confirmation, and saves; the screen
	 * is returned so a caller can check the dialog or wait for it to finish.
	 */
	private static SettingPswActivity password(String old, String value) {
		SettingPswActivity psw = Robolectric.buildActivity(SettingPswActivity.class).setup().get();
		((EditText) psw.findViewById(R.id.setting_psw_old)).setText(old);
		((EditText) psw.findViewById(R.id.setting_psw_new)).setText(value);
		((EditText) psw.findViewById(R.id.setting_psw_again)).setText(value);
		psw.saveButtonClick(new View(psw));
		return psw;
	}

	@Test
	public void passwordIsCheckedThenChanged() {
		as("wangfang", "123456");
		// five characters are refused before anything is sent
		SettingPswActivity shortOne = password("123456", "12345");
		// The refusal appears as an alert dialog carrying the length error text.
		assertEquals(shortOne.getString(R.string.psw_error_length), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A valid change finishes the screen; logging in with the new password proves it took, and
		// the last change sets it back so other tests can still log in with the old one.
		assertTrue(waitFor(password("123456", "654321")::isFinishing));
		as("wangfang", "654321");
		assertTrue(waitFor(password("654321", "123456")::isFinishing));
	}

	@Test
	public void favouritesAndCompanyShowTheirData() throws Exception {
		demo();
		FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		assertEquals("file:///android_asset/page2/favorite/myfavorite_weibo.html", page(favorite));
		// Each list is fetched with pagePost, once per object type.
		String weibos = pagePost(favorite, "Common/Favorite/GetFavoriteList", "coObjectType=WeiBo&pageIndex=1&pageSize=100");
		assertTrue(weibos, weibos.contains("Signed Acme Trading today!"));
		String topics = pagePost(favorite, "Common/Favorite/GetFavoriteList", "coObjectType=Bbs&pageIndex=1&pageSize=100");
		// The Bbs list must not contain the WeiBo post, which shows the type parameter filters the
		// favourites.
		assertTrue(topics, topics.contains("Office move") && !topics.contains("Signed Acme"));

		MyCompanyActivity company = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
		assertEquals("file:///android_asset/page2/baseinfo/mycompany.html", page(company));
		String info = pagePost(company, "Common/BaseInfo/GetCompanyInfo", "");
		// The company info must name the demo company and one of its seeded people.
		assertTrue(info, info.contains("Sytavia Demo Co.") && info.contains("张伟"));

	}

	@Test
	public void companyPageShowsTheUsersOwnCompany() throws Exception {
		as("bbbb", "lei", "654321");
		MyCompanyActivity company = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
		String info = pagePost(company, "Common/BaseInfo/GetCompanyInfo", "");
		// The count is matched with its JSON spacing and trailing comma, so it must read exactly 1
		// and not, say, 10.
		assertTrue(info, info.contains("Sytavia Branch Co.") && info.contains("\"EmployeeCount\": 1,"));
	}

	@Test
	public void anInviteLinkOpensThePageOfItsCompanyAndInviter() throws Exception {
		demo();
		InviteJoinActivity invite = Robolectric.buildActivity(InviteJoinActivity.class,
				new Intent().putExtra("corpId", "1001").putExtra("userName", "张伟")).setup().get();
		// url is the private link the screen builds; the test fetches it over plain HTTP.
		String url = (String) field(invite, "url");
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("张伟 invites you to join Sytavia Demo Co."));
		// an invite of someone the company does not have is missing
		InviteJoinActivity other = Robolectric.buildActivity(InviteJoinActivity.class,
				new Intent().putExtra("corpId", "1001").putExtra("userName", "Nobody")).setup().get();
		// An inviter the company does not have gets a 404 from the same kind of link.
		assertEquals(404, ((HttpURLConnection) new URL((String) field(other, "url")).openConnection()).getResponseCode());
	}

	@Test
	public void settingsOpenHelpPagesCheckTheVersionAndLetTheManagerIn() {
		demo();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent help = started(CommonWebViewActivity.class, () -> settings.findViewById(R.id.set_manage_account).performClick());
		// The help extra is a path under the assets folder without its .html suffix; the test
		// checks that the file exists in the source tree.
		assertTrue(new File("src/main/assets/" + help.getStringExtra("url") + ".html").isFile());
		// the installed 2.2 is the latest
		settings.findViewById(R.id.set_version_check).performClick();
		assertTrue(waitFor(() -> settings.getString(R.string.set_version_newest_toast).equals(ShadowToast.getTextOfLatestToast())));
		// without the extra the screen learns the manager flag from the server
		assertTrue(waitFor(() -> started(SetDepartActivity.class, () -> settings.findViewById(R.id.set_depart).performClick()) != null));
	}

	@Test
	public void aDepartmentAddedInASubDepartmentGoesUnderIt() {
		demo();
		SetDepartActivity root = Robolectric.buildActivity(SetDepartActivity.class).setup().get();
		ListView rows = root.findViewById(android.R.id.list);
		assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
		int sales = 0;
		// Scans from the top for the row named Sales.
		while (!"Sales".equals(((DepartEntity) rows.getAdapter().getItem(sales)).getName())) {
			sales++;
		}
		// at is an effectively final copy, since the lambda below cannot capture the changing
		// sales counter.
		int at = sales;
		Intent open = started(SetDepartActivity.class, () -> rows.performItemClick(null, at, 0));
		SetDepartActivity depart = Robolectric.buildActivity(SetDepartActivity.class, open).setup().get();
		// The test waits for the add button to show before pressing it.
		assertTrue(waitFor(() -> depart.findViewById(R.id.toolbar_btn_add).getVisibility() == View.VISIBLE));
		Intent add = started(EditDepartActivity.class, () -> depart.addButtonClick(null));
		// The add intent names Sales, id 12, as the parent, so the new department goes under it
		// and not under the root.
		assertEquals("12", add.getStringExtra("parentId"));
		assertEquals("Sales", add.getStringExtra("parentName"));
	}

	@Test
	public void managerItemsAreRefusedToOthers() {
		as("wangfang", "123456");
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		// isLoading and entity are read directly, and both must settle before the manager flag is
		// used.
		assertTrue(waitFor(() -> !centre.isLoading && centre.entity != null));
		// Earlier starts are dropped, so the check at the end sees only what these clicks start.
		dropStarts();
		centre.findViewById(R.id.my_invite).performClick();
		assertEquals(centre.getString(R.string.set_invite_no_right), ShadowToast.getTextOfLatestToast());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent().putExtra("isSystemManager", centre.entity.isIsSystemManager())).setup().get();
		settings.findViewById(R.id.set_depart).performClick();
		assertEquals(settings.getString(R.string.set_depart_no_right), ShadowToast.getTextOfLatestToast());
		// After the refusal toast, no activity may have been started.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void managerOpensAnAccountTheColleagueLogsInWith() {
		demo();
		CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		((LabelValueView) create.findViewById(R.id.set_account_name)).setValue("Zhao Yun");
		((LabelValueView) create.findViewById(R.id.set_account_longin)).setValue("zhaoyun");
		((LabelValueView) create.findViewById(R.id.set_account_phone)).setValue("13800000099");
		((LabelValueView) create.findViewById(R.id.set_account_email)).setValue("zhaoyun@demo.example");
		Intent depart = started(ChooseDepartActivity.class, () -> create.itemClick(create.findViewById(R.id.set_account_depart)));
		// The department picker is answered with id 13 and its name; typeId carries the same id.
		shadowOf(create).receiveResult(depart, Activity.RESULT_OK,
				new Intent().putExtra("id", "13").putExtra("name", "R&D").putExtra("typeId", "13"));
		// The save and the wait run inside started, so the captured intent is the success screen
		// opened before the form finished.
		Intent ok = started(CreateAccountOkActivity.class, () -> {
			create.saveButtonClick(new View(create));
			assertTrue(waitFor(create::isFinishing));
		});
		// The success screen receives the new account as a serializable extra holding the login
		// name and the password to log in with.
		CreateAccountEntity account = (CreateAccountEntity) ok.getSerializableExtra("data");
		assertEquals("zhaoyun", account.getLoginName());
		// Logging in as the new colleague and reading their profile shows that the email given at
		// creation became the office email.
		as("zhaoyun", account.getPassword());
		assertEquals("zhaoyun@demo.example", ((MoreInfoEntity) field(moreInfo(), "entity")).getOfficeEmail());
	}
}
